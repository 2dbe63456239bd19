// Stand-in for Realm's RealmMigration (own code, data kept as JSON).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
