// Stand-in for Realm's RealmModel (own code, data kept as JSON): marker for storable model classes.
package io.realm;

public interface RealmModel {
}
