package com.dalsavan.medicinequiz.model.stats;

import io.realm.RealmObject;
import io.realm.ay;
import io.realm.internal.RealmObjectProxy;

public class TotalCorrect extends RealmObject implements ay {
    public static final Companion companion = new Companion();
    private int correct;
    private String id;
    private int total;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * id defaults to "" because it is the required primary key. total and correct start at 0.
     */
    public TotalCorrect() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId("");
    }

    public final String getId() {
        return d();
    }

    public final int getTotal() {
        return e();
    }

    /**
     * setTotal and setCorrect write through c(int) and d(int). d() with no argument reads id, not
     * correct.
     */
    public final void setTotal(int total) {
        c(total);
    }

    public final int getCorrect() {
        return f();
    }

    public final void setCorrect(int correct) {
        d(correct);
    }

    /**
     * Values are stored as given, and no relation between total and correct is checked here.
     */
    public TotalCorrect(String id, int total, int correct) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(id);
        c(total);
        d(correct);
    }

    public void setId(String id) {
        this.id = id;
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void c(int total) {
        this.total = total;
    }

    @Override
    public void d(int correct) {
        this.correct = correct;
    }

    @Override
    public String d() {
        return this.id;
    }

    @Override
    public int e() {
        return this.total;
    }

    @Override
    public int f() {
        return this.correct;
    }
}
