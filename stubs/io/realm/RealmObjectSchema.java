// Stand-in for Realm's RealmObjectSchema (own code, data kept as JSON): edits one class's field
// types in the stored schema.
package io.realm;

import java.util.Map;

public class RealmObjectSchema {
    final String className;
    private final Map<String, String> fields;

    RealmObjectSchema(String className, Map<String, String> fields) {
        this.className = className;
        this.fields = fields;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        String kind = JsonStore.scalarKind(fieldType);
        if (kind == null) {
            throw new IllegalArgumentException("Unsupported field type: " + fieldType);
        }
        return put(fieldName, kind);
    }

    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return put(fieldName, "link:" + objectSchema.className);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return put(fieldName, "list:" + objectSchema.className);
    }

    /** Required-ness is not recorded in the JSON schema; only the field's existence is checked. */
    public RealmObjectSchema setRequired(String fieldName, boolean required) {
        if (!fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field does not exist: " + className + "." + fieldName);
        }
        return this;
    }

    private RealmObjectSchema put(String fieldName, String kind) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists: " + className + "." + fieldName);
        }
        fields.put(fieldName, kind);
        return this;
    }
}
