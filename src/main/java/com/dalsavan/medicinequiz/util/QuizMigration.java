/*
 * Upgrades the stored Realm schema by adding the `AnsweredItem`, `TotalCorrect`, `Topic` and
 * `Product` classes. It acts only when the old version is exactly 1; any other old version, and
 * the value of `newVersion`, leave the schema unchanged.
 */
package com.dalsavan.medicinequiz.util;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;

public final class QuizMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Schema version 1 lacks these classes, so they are created here.
        if (oldVersion == 1L) {
            // `item` links to the existing `Item` class and `answer` is a list of `Line`, so both
            // classes must already be in the version-1 schema; `get` looks them up by name.
            realm.getSchema().create("AnsweredItem").addField("sessionId", Long.TYPE, new FieldAttribute[0]).addField("correctAnswer", Boolean.TYPE, new FieldAttribute[0]).addField("position", Integer.TYPE, new FieldAttribute[0]).addRealmObjectField("item", realm.getSchema().get("Item")).addRealmListField("answer", realm.getSchema().get("Line"));

            // The id is both primary key and required, which is why `TotalCorrect` starts its id
            // as "" instead of null.
            realm.getSchema().create("TotalCorrect").addField("id", String.class, FieldAttribute.PRIMARY_KEY).addField("total", Integer.TYPE, new FieldAttribute[0]).addField("correct", Integer.TYPE, new FieldAttribute[0]).setRequired("id", true);

            // `iconUrl` is left optional, so it may be null, while `id` is required and `names` is
            // a list of `Line`.
            realm.getSchema().create("Topic").addField("id", String.class, FieldAttribute.PRIMARY_KEY).addField("iconUrl", String.class, new FieldAttribute[0]).addRealmListField("names", realm.getSchema().get("Line")).setRequired("id", true);

            // Every string column is marked required, matching the "" defaults in `Product`;
            // `purchased` is a primitive boolean and needs no flag.
            realm.getSchema().create("Product").addField("id", String.class, FieldAttribute.PRIMARY_KEY).addField("title", String.class, new FieldAttribute[0]).addField("description", String.class, new FieldAttribute[0]).addField("price", String.class, new FieldAttribute[0]).addField("type", String.class, new FieldAttribute[0]).addField("purchased", Boolean.TYPE, new FieldAttribute[0]).setRequired("id", true).setRequired("title", true).setRequired("description", true).setRequired("price", true).setRequired("type", true);
        }
    }
}
