// Stand-in for Realm's RealmConfiguration (own code, data kept as JSON). The encryption key is
// checked and kept, but the stand-in stores plain JSON.
package io.realm;

public class RealmConfiguration {
    final String name;
    final byte[] encryptionKey;
    final RealmMigration migration;
    final long schemaVersion;

    private RealmConfiguration(Builder b) {
        name = b.name;
        encryptionKey = b.encryptionKey;
        migration = b.migration;
        schemaVersion = b.schemaVersion;
    }

    public static class Builder {
        private String name = "default.realm";
        private byte[] encryptionKey;
        private RealmMigration migration;
        private long schemaVersion;

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: "
                        + (key == null ? "null" : String.valueOf(key.length)));
            }
            encryptionKey = key.clone();
            return this;
        }

        public Builder migration(RealmMigration migration) {
            // A null migration is accepted here, unlike Realm, which throws
            // IllegalArgumentException for it.
            this.migration = migration;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            // Negative versions are accepted here, unlike Realm, which throws
            // IllegalArgumentException for a schema version below zero.
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
