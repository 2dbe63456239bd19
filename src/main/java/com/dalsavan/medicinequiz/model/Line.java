/*
 * Realm-stored pair of a locale tag and a text; `Item` and `AnsweredItem` keep lists of these so
 * one piece of content can exist once per language.
 */
package com.dalsavan.medicinequiz.model;

import io.realm.RealmObject;
import io.realm.com_dalsavan_medicinequiz_model_LineRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Line extends RealmObject implements com_dalsavan_medicinequiz_model_LineRealmProxyInterface {
    private String locale;
    private String text;

    /**
     * Both fields start as empty strings, so an object built this way never holds null.
     */
    public Line() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$locale("");
        realmSet$text("");
    }

    public final String getLocale() {
        return realmGet$locale();
    }

    public final String getText() {
        return realmGet$text();
    }

    /**
     * Overwrites the empty defaults from `this()`; passing null here stores null, since no check
     * is made.
     */
    public Line(String locale, String text) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$locale(locale);
        realmSet$text(text);
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public String realmGet$locale() {
        return this.locale;
    }

    @Override
    public String realmGet$text() {
        return this.text;
    }
}
