// Stand-in for Realm's RealmChangeListener (own code, data kept as JSON).
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
