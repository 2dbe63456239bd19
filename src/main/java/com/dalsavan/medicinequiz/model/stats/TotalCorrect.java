/*
 * Realm-stored pair of counters, `total` and `correct`, keyed by a string id that `QuizMigration`
 * declares as a required primary key. The setters store values as given: nothing keeps `correct`
 * at or below `total` or rejects negatives, and no ratio is computed here. `companion` is the only
 * `Companion` instance, since its constructor is private, and the class holds no members.
 */
package com.dalsavan.medicinequiz.model.stats;

import io.realm.RealmObject;
import io.realm.com_dalsavan_medicinequiz_model_stats_TotalCorrectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class TotalCorrect extends RealmObject implements com_dalsavan_medicinequiz_model_stats_TotalCorrectRealmProxyInterface {
    public static final Companion companion = new Companion();
    private int correct;
    private String id;
    private int total;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * The id starts as "" so the required id column never receives null; both counters start at 0.
     */
    public TotalCorrect() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId("");
    }

    public final String getId() {
        return realmGet$id();
    }

    public final int getTotal() {
        return realmGet$total();
    }

    public final void setTotal(int total) {
        realmSet$total(total);
    }

    public final int getCorrect() {
        return realmGet$correct();
    }

    public final void setCorrect(int correct) {
        realmSet$correct(correct);
    }

    /**
     * Example: `new TotalCorrect("x", 10, 7)` stores total 10 and correct 7 exactly, with no check
     * that 7 is at most 10.
     */
    public TotalCorrect(String id, int total, int correct) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(id);
        realmSet$total(total);
        realmSet$correct(correct);
    }

    public void setId(String id) {
        this.id = id;
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void realmSet$total(int total) {
        this.total = total;
    }

    @Override
    public void realmSet$correct(int correct) {
        this.correct = correct;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$total() {
        return this.total;
    }

    @Override
    public int realmGet$correct() {
        return this.correct;
    }
}
