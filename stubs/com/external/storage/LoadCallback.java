// Stand-in for the external storage service's callback, told when a stored file is ready.
package com.external.storage;

public interface LoadCallback {

    void onLoaded(String name, LoadInfo info);
}
