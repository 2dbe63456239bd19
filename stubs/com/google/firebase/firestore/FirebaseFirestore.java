// Stand-in for Firebase's FirebaseFirestore: documents are kept as JSON files on local disk
// under <root>/<collection>/<id>.json, where <root> is the folder named by the system property
// "firestore.dir", or else <app files dir>/firestore.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.util.concurrent.Callable;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }

    /** Resolved on every call, since each Robolectric test has its own Application. */
    static File rootDir() {
        String dir = System.getProperty("firestore.dir");
        if (dir != null) {
            return new File(dir);
        }
        return new File(ActivityThread.currentApplication().getFilesDir(), "firestore");
    }

    /** Runs the work now and completes the returned task on the main thread. */
    static <T> Task<T> run(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        try {
            T result = work.call();
            main.post(() -> source.setResult(result));
        } catch (Exception e) {
            main.post(() -> source.setException(e));
        }
        return source.getTask();
    }
}
