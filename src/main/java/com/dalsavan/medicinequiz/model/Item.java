package com.dalsavan.medicinequiz.model;

import com.dalsavan.medicinequiz.util.ContentUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.aq;
import io.realm.internal.RealmObjectProxy;

/**
 * Quiz question whose text parts are each a list of Line entries, and each entry carries a locale
 * and a text.
 */
public class Item extends RealmObject implements aq {
    private RealmList<Line> answers;
    private RealmList<Line> comments;
    private RealmList<Line> descriptions;
    private RealmList<Line> explanations;
    private RealmList<Line> hints;
    private int id;
    private String label;
    private RealmList<Line> titles;

    /**
     * All six lists start empty, so the list getters never return null on a fresh unmanaged Item.
     * id stays 0 and label stays null until set.
     */
    public Item() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setTitleLines(new RealmList());
        setDescriptionLines(new RealmList());
        setHintLines(new RealmList());
        setAnswerLines(new RealmList());
        setCommentLines(new RealmList());
        setExplanationLines(new RealmList());
    }

    public final int getId() {
        return i();
    }

    public final RealmList<Line> getHintLines() {
        return m();
    }

    public final RealmList<Line> getAnswerLines() {
        return n();
    }

    public final RealmList<Line> getCommentLines() {
        return o();
    }

    public final RealmList<Line> getExplanationLines() {
        return p();
    }

    /**
     * The localized getters pass the whole Line list. Picking the entry is left to ContentUtils.
     */
    public final String getTitle() {
        return ContentUtils.getLocalizedText(k());
    }

    public final String getDescription() {
        return ContentUtils.getLocalizedText(l());
    }

    public final String getHint() {
        return ContentUtils.getLocalizedText(m());
    }

    public void setTitleLines(RealmList titles) {
        this.titles = titles;
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void a(String label) {
        this.label = label;
    }

    public void setDescriptionLines(RealmList descriptions) {
        this.descriptions = descriptions;
    }

    public void setHintLines(RealmList hints) {
        this.hints = hints;
    }

    public void setAnswerLines(RealmList answers) {
        this.answers = answers;
    }

    public void setCommentLines(RealmList comments) {
        this.comments = comments;
    }

    public void setExplanationLines(RealmList explanations) {
        this.explanations = explanations;
    }

    @Override
    public int i() {
        return this.id;
    }

    @Override
    public String j() {
        return this.label;
    }

    @Override
    public RealmList k() {
        return this.titles;
    }

    @Override
    public RealmList l() {
        return this.descriptions;
    }

    @Override
    public RealmList m() {
        return this.hints;
    }

    @Override
    public RealmList n() {
        return this.answers;
    }

    @Override
    public RealmList o() {
        return this.comments;
    }

    @Override
    public RealmList p() {
        return this.explanations;
    }
}
