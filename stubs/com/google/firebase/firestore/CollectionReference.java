// Stand-in for Firebase's Firestore CollectionReference: a folder of JSON document files;
// add() writes a new file with a generated id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;

public class CollectionReference extends Query {

    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    CollectionReference(String collection) {
        super(collection, Collections.emptyList(), Collections.emptyList());
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        return FirebaseFirestore.run(() -> {
            // Server timestamps take this device's clock here, while Firestore sets them on its
            // servers.
            String json = Json.toJson(data, System.currentTimeMillis()).toString();
            File dir = new File(FirebaseFirestore.rootDir(), collection);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            String id;
            File file;
            do {
                id = newId();
                file = new File(dir, id + ".json");
            } while (file.exists());
            File tmp = new File(dir, id + ".tmp");
            Files.write(tmp.toPath(), json.getBytes(StandardCharsets.UTF_8));
            // Unlike Firestore, which sends the document to its servers, this writes a local file;
            // moving it from a temporary name means a reader never sees half a file.
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
            return new DocumentReference(id);
        });
    }

    private static String newId() {
        StringBuilder sb = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }
}
