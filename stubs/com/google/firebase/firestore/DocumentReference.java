// Stand-in for Firebase's Firestore DocumentReference: names a stored document by its id.
package com.google.firebase.firestore;

public class DocumentReference {

    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
