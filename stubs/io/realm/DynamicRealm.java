// Stand-in for Realm's DynamicRealm (own code, data kept as JSON): handed to RealmMigration.migrate.
package io.realm;

public class DynamicRealm {
    private final JsonStore store;

    DynamicRealm(JsonStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store.schema);
    }
}
