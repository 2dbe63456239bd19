// Stand-in for Firebase's FirebaseAuth: anonymous sign-in only. The signed-in user's uid is kept
// in the current application's SharedPreferences file "firebase_auth", so it survives a restart.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String KEY_UID = "uid";
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs().getString(KEY_UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    /** Keeps the current user if there is one, else creates a new anonymous user. */
    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user = getCurrentUser();
        if (user == null) {
            StringBuilder uid = new StringBuilder(28);
            for (int i = 0; i < 28; i++) {
                uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            }
            prefs().edit().putString(KEY_UID, uid.toString()).commit();
            user = new FirebaseUser(uid.toString());
        }
        AuthResult result = new AuthResult();
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(result));
        return source.getTask();
    }

    /** Resolved on every call, since each Robolectric test has its own Application. */
    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication()
                .getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }
}
