// Stand-in for Firebase's Firestore Query: equality filters over the JSON document files of one
// collection; results come back ordered by document id.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final String collection;
    private final List<String> fields;
    private final List<Object> values;

    Query(String collection, List<String> fields, List<Object> values) {
        this.collection = collection;
        this.fields = fields;
        this.values = values;
    }

    public Query whereEqualTo(String field, Object value) {
        List<String> newFields = new ArrayList<>(fields);
        List<Object> newValues = new ArrayList<>(values);
        newFields.add(field);
        newValues.add(value);
        return new Query(collection, newFields, newValues);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(() -> {
            List<QueryDocumentSnapshot> docs = new ArrayList<>();
            File[] files = new File(FirebaseFirestore.rootDir(), collection).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) {
                    String name = file.getName();
                    if (!file.isFile() || !name.endsWith(".json")) {
                        continue;
                    }
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    Map<String, Object> data = Json.toMap(new JSONObject(text));
                    if (matches(data)) {
                        docs.add(new QueryDocumentSnapshot(name.substring(0, name.length() - 5), data));
                    }
                }
            }
            return new QuerySnapshot(docs);
        });
    }

    private boolean matches(Map<String, Object> data) {
        for (int i = 0; i < fields.size(); i++) {
            // A dotted field name is matched here only as one top-level key, unlike Firestore,
            // which reads it as a path into nested maps.
            if (!data.containsKey(fields.get(i)) || !same(data.get(fields.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            if (integral(x) && integral(y)) {
                return x.longValue() == y.longValue();
            }
            return x.doubleValue() == y.doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static boolean integral(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
