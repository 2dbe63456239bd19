// Stand-in for Realm's RealmSchema (own code, data kept as JSON): a view of the stored schema
// (class name -> field name -> type such as "int", "String", "link:Item", "list:Line").
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, Map<String, String>> classes;

    RealmSchema(Map<String, Map<String, String>> classes) {
        this.classes = classes;
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        classes.put(className, fields);
        return new RealmObjectSchema(className, fields);
    }

    /** Returns null when the class is not in the schema. */
    public RealmObjectSchema get(String className) {
        Map<String, String> fields = classes.get(className);
        return fields == null ? null : new RealmObjectSchema(className, fields);
    }
}
