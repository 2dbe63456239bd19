// Stand-in for Firebase's Firestore FieldValue: serverTimestamp() is a sentinel that is replaced
// with the write time (milliseconds since the epoch) when the document is stored.
package com.google.firebase.firestore;

public final class FieldValue {

    static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
