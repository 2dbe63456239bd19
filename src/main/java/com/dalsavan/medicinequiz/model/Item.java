/*
 * Realm-stored quiz question holding six lists of locale-tagged `Line` objects (titles,
 * descriptions, hints, answers, comments, explanations) plus an int id and a string label. Title,
 * description and hint are offered as single strings by passing the matching list to
 * `ContentUtils.getLocalizedText`. Answers, comments, explanations and hints are offered as the
 * raw `RealmList`, so callers can read every locale's entry themselves.
 */
package com.dalsavan.medicinequiz.model;

import com.dalsavan.medicinequiz.util.ContentUtils;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_dalsavan_medicinequiz_model_ItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Item extends RealmObject implements com_dalsavan_medicinequiz_model_ItemRealmProxyInterface {
    private RealmList<Line> answers;
    private RealmList<Line> comments;
    private RealmList<Line> descriptions;
    private RealmList<Line> explanations;
    private RealmList<Line> hints;
    /**
     * Has no setter in this class; it keeps the default 0 unless a Realm proxy supplies a stored
     * value.
     */
    private int id;
    private String label;
    private RealmList<Line> titles;

    /**
     * Each of the six lists starts as its own new empty `RealmList`, so a fresh `Item` never
     * returns null from a line getter and no two `Item`s made here share a list. `id` and `label`
     * keep their Java defaults, 0 and null.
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
        return realmGet$id();
    }

    public final RealmList<Line> getHintLines() {
        return realmGet$hints();
    }

    public final RealmList<Line> getAnswerLines() {
        return realmGet$answers();
    }

    public final RealmList<Line> getCommentLines() {
        return realmGet$comments();
    }

    public final RealmList<Line> getExplanationLines() {
        return realmGet$explanations();
    }

    /**
     * How one string is chosen from the title lines, including the result for an empty list, is
     * decided by `ContentUtils.getLocalizedText`, not here.
     */
    public final String getTitle() {
        return ContentUtils.getLocalizedText(realmGet$titles());
    }

    public final String getDescription() {
        return ContentUtils.getLocalizedText(realmGet$descriptions());
    }

    /**
     * Hints are exposed twice: as this single resolved string and, through `getHintLines`, as the
     * full list.
     */
    public final String getHint() {
        return ContentUtils.getLocalizedText(realmGet$hints());
    }

    /**
     * These list setters take raw `RealmList` and write the field directly, bypassing the
     * `realmSet$` accessors used for `label`.
     */
    public void setTitleLines(RealmList titles) {
        this.titles = titles;
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void realmSet$label(String label) {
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
    public int realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$label() {
        return this.label;
    }

    @Override
    public RealmList realmGet$titles() {
        return this.titles;
    }

    @Override
    public RealmList realmGet$descriptions() {
        return this.descriptions;
    }

    @Override
    public RealmList realmGet$hints() {
        return this.hints;
    }

    @Override
    public RealmList realmGet$answers() {
        return this.answers;
    }

    @Override
    public RealmList realmGet$comments() {
        return this.comments;
    }

    @Override
    public RealmList realmGet$explanations() {
        return this.explanations;
    }
}
