/*
 * Realm-stored record of one answered quiz question: the session id, its position, the question
 * `Item`, the `Line` list given as the answer and whether that answer was correct. The public
 * getters and the full constructor go through the `realmGet$`/`realmSet$` accessors, so a Realm
 * proxy subclass that overrides them serves reads and writes instead of the plain fields. Nothing
 * here derives `correctAnswer` from the answer lines; callers decide it and pass it in.
 */
package com.dalsavan.medicinequiz.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_dalsavan_medicinequiz_model_AnsweredItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AnsweredItem extends RealmObject implements com_dalsavan_medicinequiz_model_AnsweredItemRealmProxyInterface {
    /**
     * Stored exactly as the caller passed it; this class never compares `answer` against the
     * item's answer lines.
     */
    private boolean correctAnswer;
    private RealmList<Line> answer;
    private Item item;
    private int position;
    private long sessionId;

    /**
     * No-arg form for Realm; when the instance is a generated proxy, the context is injected
     * before any field is touched.
     */
    public AnsweredItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final long getSessionId() {
        return realmGet$sessionId();
    }

    public final Item getItem() {
        return realmGet$item();
    }

    public final boolean isCorrectAnswer() {
        return realmGet$correctAnswer();
    }

    public final RealmList<Line> getAnswer() {
        return realmGet$answer();
    }

    /**
     * `this()` already injects the proxy context once, and the check below repeats it before any
     * field is written. The answer list is stored through `setAnswer`, which writes the field
     * directly, while the other values go through the proxy accessors.
     */
    public AnsweredItem(long sessionId, int position, Item item, RealmList<Line> answer, boolean correctAnswer) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$sessionId(sessionId);
        realmSet$position(position);
        realmSet$item(item);
        setAnswer(answer);
        realmSet$correctAnswer(correctAnswer);
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$sessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void realmSet$item(Item item) {
        this.item = item;
    }

    public void setAnswer(RealmList answer) {
        this.answer = answer;
    }

    @Override
    public void realmSet$correctAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    @Override
    public long realmGet$sessionId() {
        return this.sessionId;
    }

    @Override
    public int realmGet$position() {
        return this.position;
    }

    @Override
    public Item realmGet$item() {
        return this.item;
    }

    @Override
    public boolean realmGet$correctAnswer() {
        return this.correctAnswer;
    }

    @Override
    public RealmList realmGet$answer() {
        return this.answer;
    }
}
