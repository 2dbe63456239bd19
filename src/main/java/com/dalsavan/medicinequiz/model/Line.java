package com.dalsavan.medicinequiz.model;

import io.realm.RealmObject;
import io.realm.as;
import io.realm.internal.RealmObjectProxy;

public class Line extends RealmObject implements as {
    private String locale;
    private String text;

    /**
     * Both fields start as empty strings, so an unmanaged Line holds null only if null is passed
     * in.
     */
    public Line() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a("");
        b("");
    }

    public final String getLocale() {
        return c();
    }

    public final String getText() {
        return d();
    }

    /**
     * this() sets the empty defaults first, and the arguments then overwrite them.
     */
    public Line(String locale, String text) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        a(locale);
        b(text);
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void a(String locale) {
        this.locale = locale;
    }

    @Override
    public void b(String text) {
        this.text = text;
    }

    @Override
    public String c() {
        return this.locale;
    }

    @Override
    public String d() {
        return this.text;
    }
}
