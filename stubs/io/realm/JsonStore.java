// Own helper of the io.realm stand-in (Realm has no class of this name; own code, data kept as
// JSON): the shared in-memory store of one realm file. Rows are the model objects themselves;
// classes whose Java class is not known yet stay as raw JSON until first used.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class JsonStore {
    /** Open stores by absolute file path: every Realm on the same file shares one store. */
    private static final Map<String, JsonStore> OPEN = new HashMap<>();
    private static final Map<Class<?>, List<Prop>> PROPS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, String> SCALARS = Map.of(String.class, "String", int.class, "int",
            Integer.class, "int", long.class, "long", Long.class, "long", boolean.class, "boolean", Boolean.class, "boolean");

    private final File file;
    long schemaVersion;
    /** Class name -> field name -> type ("int", "long", "boolean", "String", "link:Cls", "list:Cls"). */
    final Map<String, Map<String, String>> schema = new LinkedHashMap<>();
    /** Rows of classes not materialized yet, exactly as read from the file. */
    private final Map<String, JSONArray> raw = new LinkedHashMap<>();
    /** Rows of materialized classes, by class simple name. */
    private final Map<String, List<Object>> rows = new LinkedHashMap<>();
    private final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<RealmResults<?>> watched = new ArrayList<>();
    /** Bumped on every change of the row sets, so live results know to re-run their query. */
    volatile long changes;

    private JsonStore(File file) {
        this.file = file;
    }

    /** Returns the shared store of the file, running the configuration's migration if needed. */
    static JsonStore open(File file, RealmConfiguration config) {
        JsonStore store;
        synchronized (OPEN) {
            // A second open of the same path with a different configuration reuses this store,
            // unlike Realm, which throws IllegalArgumentException when configurations for one file
            // differ.
            store = OPEN.get(file.getAbsolutePath());
            if (store == null) {
                store = new JsonStore(file);
                store.schemaVersion = config.schemaVersion; // a missing file starts at the configured version
                store.load();
                OPEN.put(file.getAbsolutePath(), store);
            }
        }
        store.upgrade(config);
        return store;
    }

    private synchronized void upgrade(RealmConfiguration config) {
        // A file whose stored version is above the configured one opens without error here, unlike
        // Realm, which throws IllegalArgumentException when the configured schema version is lower
        // than the stored one.
        if (schemaVersion >= config.schemaVersion) {
            return;
        }
        if (file.exists()) {
            // Without a migration this throws IllegalStateException, unlike Realm, which throws
            // RealmMigrationNeededException.
            if (config.migration == null) {
                throw new IllegalStateException("migration needed: " + file.getName() + " has schema version "
                        + schemaVersion + ", configuration has " + config.schemaVersion);
            }
            config.migration.migrate(new DynamicRealm(this), schemaVersion, config.schemaVersion);
        }
        schemaVersion = config.schemaVersion;
        save();
    }

    /** Makes sure the class (and every class reachable from it) is materialized; returns its rows. */
    synchronized List<Object> use(Class<?> clazz) {
        String name = clazz.getSimpleName();
        List<Object> list = rows.get(name);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        rows.put(name, list);
        List<Prop> props = props(clazz);
        // An existing schema entry is not compared with the class's fields, so changed model
        // fields need no migration here, unlike Realm, which demands one.
        if (!schema.containsKey(name)) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (Prop p : props) {
                fields.put(p.name, p.kind);
            }
            schema.put(name, fields);
        }
        // Create the objects first, so links (even cyclic ones) can point at them while filling.
        JSONArray json = raw.remove(name);
        int count = json == null ? 0 : json.length();
        for (int i = 0; i < count; i++) {
            add(list, create(clazz));
        }
        for (Prop p : props) {
            if (p.target != null) {
                use(p.target);
            }
        }
        for (int i = 0; i < count; i++) {
            fill(list.get(i), json.optJSONObject(i));
        }
        return list;
    }

    synchronized void insert(Object object) {
        // Rows are the given objects themselves, so inserting the same object again is ignored and
        // later field changes on it are saved by the next commit; Realm's insert copies the values
        // and leaves the caller's object unmanaged.
        if (object == null || stored.contains(object)) {
            return;
        }
        add(use(object.getClass()), object);
        changes++;
        for (Prop p : props(object.getClass())) {
            Object value = p.get(object);
            if (p.list && value != null) {
                for (Object element : (List<?>) value) {
                    insert(element);
                }
            } else if (p.target != null) {
                insert(value);
            }
        }
    }

    synchronized void delete(Class<?> clazz) {
        List<Object> list = use(clazz);
        // Objects of other materialized classes still hold Java references to the deleted rows;
        // only the saved JSON turns them into null links or drops them from lists, whereas Realm
        // clears such links at once.
        stored.removeAll(list);
        list.clear();
        changes++;
        // Raw rows of other classes may hold indices into the deleted rows: drop those links.
        String name = clazz.getSimpleName();
        for (Map.Entry<String, JSONArray> entry : raw.entrySet()) {
            schema.getOrDefault(entry.getKey(), Collections.emptyMap()).forEach((field, type) -> {
                if (!type.equals("link:" + name) && !type.equals("list:" + name)) {
                    return;
                }
                for (int i = 0; i < entry.getValue().length(); i++) {
                    JSONObject row = entry.getValue().optJSONObject(i);
                    Object value = row == null ? null : row.opt(field);
                    if (value instanceof Number) {
                        row.remove(field);
                    }
                    for (int j = value instanceof JSONArray ? ((JSONArray) value).length() - 1 : -1; j >= 0; j--) {
                        if (((JSONArray) value).opt(j) instanceof Number) {
                            ((JSONArray) value).remove(j);
                        }
                    }
                }
            });
        }
    }

    /** Saves the store and tells watched results (of open Realms) to check for changed rows. */
    synchronized void commit() {
        changes++;
        save();
        for (RealmResults<?> results : new ArrayList<>(watched)) {
            if (results.realm.isClosed()) {
                watched.remove(results);
            } else {
                results.checkForChanges();
            }
        }
    }

    /** Throws away all in-memory rows and reads the file again. */
    synchronized void reload() {
        // Objects handed out before the reload keep their changed values and are no longer rows of
        // the store, unlike Realm, where cancelling rolls managed objects back in place.
        schema.clear();
        raw.clear();
        rows.clear();
        stored.clear();
        load();
        changes++;
    }

    synchronized void watch(RealmResults<?> results) {
        watched.add(results);
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            schemaVersion = root.optLong("schemaVersion", 0);
            JSONObject classes = root.optJSONObject("schema");
            for (Iterator<String> it = classes == null ? Collections.emptyIterator() : classes.keys(); it.hasNext(); ) {
                String name = it.next();
                JSONObject fields = classes.getJSONObject(name);
                Map<String, String> types = new LinkedHashMap<>();
                for (Iterator<String> f = fields.keys(); f.hasNext(); ) {
                    String field = f.next();
                    types.put(field, fields.getString(field));
                }
                schema.put(name, types);
            }
            JSONObject data = root.optJSONObject("classes");
            for (Iterator<String> it = data == null ? Collections.emptyIterator() : data.keys(); it.hasNext(); ) {
                String name = it.next();
                raw.put(name, data.getJSONArray(name));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    /** Writes the whole store; a link to an object that is not stored is written as null. */
    private void save() {
        try {
            JSONObject root = new JSONObject();
            root.put("schemaVersion", schemaVersion);
            JSONObject schemaJson = new JSONObject();
            for (Map.Entry<String, Map<String, String>> entry : schema.entrySet()) {
                schemaJson.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
            root.put("schema", schemaJson);
            Map<Object, Integer> index = new IdentityHashMap<>();
            for (List<Object> list : rows.values()) {
                for (int i = 0; i < list.size(); i++) {
                    index.put(list.get(i), i);
                }
            }
            Set<String> names = new LinkedHashSet<>(schema.keySet());
            names.addAll(raw.keySet());
            names.addAll(rows.keySet());
            JSONObject classes = new JSONObject();
            for (String name : names) {
                if (raw.containsKey(name)) {
                    classes.put(name, raw.get(name));
                } else if (rows.containsKey(name)) {
                    JSONArray array = new JSONArray();
                    for (Object row : rows.get(name)) {
                        array.put(toJson(row, index));
                    }
                    classes.put(name, array);
                }
            }
            root.put("classes", classes);
            Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject toJson(Object row, Map<Object, Integer> index) throws JSONException {
        JSONObject json = new JSONObject();
        for (Prop p : props(row.getClass())) {
            Object value = p.get(row);
            if (p.list) {
                JSONArray array = new JSONArray();
                for (Object element : value == null ? Collections.emptyList() : (List<?>) value) {
                    Integer i = index.get(element);
                    if (i != null) {
                        array.put(i);
                    }
                }
                value = array;
            } else if (p.target != null) {
                value = index.get(value);
            }
            json.put(p.name, value == null ? JSONObject.NULL : value);
        }
        return json;
    }

    /** Sets the object's fields from a JSON row; fields missing from the row keep their defaults. */
    private void fill(Object object, JSONObject row) {
        if (row == null) {
            return;
        }
        for (Prop p : props(object.getClass())) {
            if (!row.has(p.name)) {
                continue;
            }
            Object json = row.opt(p.name);
            Object value;
            if (p.list) {
                RealmList<Object> list = new RealmList<>();
                JSONArray array = json instanceof JSONArray ? (JSONArray) json : new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    Object element = resolve(p.target, array.opt(i));
                    if (element != null) {
                        list.add(element);
                    }
                }
                value = list;
            } else if (p.target != null) {
                value = resolve(p.target, json);
            } else if (json == null || json == JSONObject.NULL) {
                value = null;
            } else if (p.kind.equals("String")) {
                value = json.toString();
            } else if (p.kind.equals("int")) {
                value = ((Number) json).intValue();
            } else {
                value = p.kind.equals("long") ? (Object) ((Number) json).longValue() : json;
            }
            if (value != null || !p.field.getType().isPrimitive()) {
                p.set(object, value);
            }
        }
    }

    /** A JSON link: a row index into the target's rows, or an inline object that becomes a new row. */
    private Object resolve(Class<?> target, Object json) {
        List<Object> list = rows.get(target.getSimpleName());
        if (json instanceof Number) {
            int i = ((Number) json).intValue();
            return i >= 0 && i < list.size() ? list.get(i) : null;
        }
        if (json instanceof JSONObject) {
            Object object = create(target);
            add(list, object);
            fill(object, (JSONObject) json);
            return object;
        }
        return null;
    }

    private void add(List<Object> list, Object object) {
        list.add(object);
        stored.add(object);
    }

    private static Object create(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    /** A string that changes when the rows, or their own field values, change. */
    static String fingerprint(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object row : list) {
            sb.append(System.identityHashCode(row)).append('{');
            for (Prop p : props(row.getClass())) {
                Object value = p.get(row);
                if (value instanceof List) {
                    for (Object element : (List<?>) value) {
                        sb.append(System.identityHashCode(element)).append(',');
                    }
                } else {
                    sb.append(p.target != null ? System.identityHashCode(value) : value);
                }
                sb.append(';');
            }
            sb.append('}');
        }
        return sb.toString();
    }

    /** Schema type of a scalar Java type, or null. */
    static String scalarKind(Class<?> type) {
        return SCALARS.get(type);
    }

    static Prop prop(Class<?> clazz, String name) {
        for (Prop p : props(clazz)) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in class " + clazz.getSimpleName());
    }

    /** Stored fields: non-static, non-transient fields of the class and its superclasses below RealmObject. */
    static List<Prop> props(Class<?> clazz) {
        return PROPS.computeIfAbsent(clazz, c -> {
            List<Prop> props = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                List<Prop> own = new ArrayList<>();
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                        own.add(new Prop(f));
                    }
                }
                props.addAll(0, own);
            }
            return props;
        });
    }

    /** One stored field: its schema type and, for links and lists, the linked model class. */
    static final class Prop {
        final Field field;
        final String name;
        final String kind;
        final Class<?> target;
        final boolean list;

        Prop(Field field) {
            field.setAccessible(true);
            this.field = field;
            this.name = field.getName();
            Class<?> type = field.getType();
            Type generic = field.getGenericType();
            Type element = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : null;
            list = RealmList.class.isAssignableFrom(type);
            if (scalarKind(type) != null) {
                kind = scalarKind(type);
                target = null;
            } else if (RealmModel.class.isAssignableFrom(type)) {
                kind = "link:" + type.getSimpleName();
                target = type;
            } else if (list && element instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) element)) {
                kind = "list:" + ((Class<?>) element).getSimpleName();
                target = (Class<?>) element;
            } else {
                // Types such as double, float or Date end here, though Realm stores fields of
                // those types.
                throw new IllegalStateException("Unsupported field type: " + field);
            }
        }

        Object get(Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
