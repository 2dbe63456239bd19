package com.dalsavan.medicinequiz.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ao;
import io.realm.internal.RealmObjectProxy;

/**
 * Stored answer record. Its field set must match the AnsweredItem schema that QuizMigration
 * creates.
 */
public class AnsweredItem extends RealmObject implements ao {
    private boolean correctAnswer;
    private RealmList<Line> answer;
    private Item item;
    private int position;
    private long sessionId;

    public AnsweredItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The public getters call the interface accessors instead of reading fields. A managed proxy
     * overrides those accessors to read from the database, so a direct field read would only see
     * defaults.
     */
    public final long getSessionId() {
        return e();
    }

    public final Item getItem() {
        return g();
    }

    public final boolean isCorrectAnswer() {
        return h();
    }

    public final RealmList<Line> getAnswer() {
        return i();
    }

    /**
     * this() already injects the object context, and the check repeats it before any setter runs.
     * The setters go through the accessors so that a proxy writes the values through.
     */
    public AnsweredItem(long sessionId, int position, Item item, RealmList<Line> answer, boolean correctAnswer) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a(sessionId);
        a(position);
        a(item);
        setAnswer(answer);
        a(correctAnswer);
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void a(int position) {
        this.position = position;
    }

    @Override
    public void a(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void a(Item item) {
        this.item = item;
    }

    public void setAnswer(RealmList answer) {
        this.answer = answer;
    }

    @Override
    public void a(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    @Override
    public long e() {
        return this.sessionId;
    }

    @Override
    public int f() {
        return this.position;
    }

    @Override
    public Item g() {
        return this.item;
    }

    @Override
    public boolean h() {
        return this.correctAnswer;
    }

    @Override
    public RealmList i() {
        return this.answer;
    }
}
