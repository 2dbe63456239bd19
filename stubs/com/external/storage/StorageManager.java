// Stand-in for the external storage service that delivers the bundled database: copies the asset
// <dir>/<name> into the app's files dir once, then reports the stored file on the main thread.
package com.external.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageManager {

    private static final String TAG = "StorageManager";

    private final Context context;

    private StorageManager(Context context) {
        this.context = context;
    }

    /** A new manager per call, so nothing outlives the Application it was made for. */
    public static StorageManager getInstance(Context context) {
        return new StorageManager(context.getApplicationContext());
    }

    public void load(String dir, String name, LoadCallback callback) {
        File target = new File(context.getFilesDir(), name);
        try {
            if (!target.exists()) {
                File tmp = new File(context.getFilesDir(), name + ".tmp");
                try (InputStream in = context.getAssets().open(dir + "/" + name)) {
                    Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.ATOMIC_MOVE);
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not store asset " + dir + "/" + name, e);
            return;
        }
        LoadInfo info = new LoadInfo(target);
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoaded(name, info));
    }
}
