/*
 * Realm transaction that deletes every AnsweredItem record, run by GameActivity when a fresh game
 * starts.
 */
package com.dalsavan.medicinequiz.activity;

import com.dalsavan.medicinequiz.model.AnsweredItem;

import io.realm.Realm;

final class RealmInitializer implements Realm.Transaction {
    public static final RealmInitializer INSTANCE = new RealmInitializer();

    RealmInitializer() {
    }

    @Override
    public final void execute(Realm realm) {
        realm.delete(AnsweredItem.class);
    }
}
