// Stand-in for the external storage service's LoadInfo: the file a load stored.
package com.external.storage;

import java.io.File;

public class LoadInfo {

    private final File file;

    public LoadInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
