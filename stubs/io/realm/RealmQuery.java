// Stand-in for Realm's RealmQuery (own code, data kept as JSON): AND-ed conditions checked by
// reflection against the store's current rows (including uncommitted changes).
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, "String", v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, "number", v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, "number", v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, "boolean", v -> Objects.equals(v, value));
    }

    /** Matches rows whose field equals one of the values; an empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> allowed = Arrays.asList(values.clone());
        return add(fieldName, "String", allowed::contains);
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        realm.checkOpen();
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        realm.checkOpen();
        return run().size();
    }

    /** Runs the query against the store's current rows. */
    List<E> run() {
        List<E> out = new ArrayList<>();
        for (Object row : realm.store.use(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                out.add(clazz.cast(row));
            }
        }
        return out;
    }

    /** Adds a condition on a field, checking that the field exists and has a fitting type. */
    private RealmQuery<E> add(String fieldName, String kind, Predicate<Object> test) {
        JsonStore.Prop prop = JsonStore.prop(clazz, fieldName);
        boolean fits = kind.equals("number") ? prop.kind.equals("int") || prop.kind.equals("long") : prop.kind.equals(kind);
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is of type " + prop.kind);
        }
        conditions.add(row -> test.test(prop.get(row)));
        return this;
    }

    private static boolean sameNumber(Object fieldValue, Number value) {
        if (value == null || fieldValue == null) {
            return value == fieldValue;
        }
        return ((Number) fieldValue).longValue() == value.longValue();
    }
}
