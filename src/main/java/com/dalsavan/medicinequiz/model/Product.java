package com.dalsavan.medicinequiz.model;

import io.realm.RealmObject;
import io.realm.aw;
import io.realm.internal.RealmObjectProxy;

public class Product extends RealmObject implements aw {
    private boolean purchased;
    private String type;
    private String price;
    private String id;
    private String title;
    private String description;

    /**
     * id, title, description, price and type start as empty strings because QuizMigration marks
     * them required. A null there would be rejected when the object is stored.
     */
    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId("");
        b("");
        c("");
        d("");
        e("");
    }

    public final String getId() {
        return c();
    }

    public final String getPrice() {
        return f();
    }

    public final void setPurchased(boolean purchased) {
        b(purchased);
    }

    /**
     * descr is stored as the description field.
     */
    public Product(String id, String title, String descr, String price, String type) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId(id);
        setDetails(title, descr, price, type);
    }

    /**
     * The setter letters do not follow field order: b sets title, c description, d price, e type.
     * c() and d() with no argument read id and title, not description and price.
     */
    public final void setDetails(String title, String descr, String price, String type) {
        b(title);
        c(descr);
        d(price);
        e(type);
    }

    public void setId(String id) {
        this.id = id;
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void b(String title) {
        this.title = title;
    }

    @Override
    public void b(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public String c() {
        return this.id;
    }

    @Override
    public void c(String description) {
        this.description = description;
    }

    @Override
    public String d() {
        return this.title;
    }

    @Override
    public String e() {
        return this.description;
    }

    @Override
    public String f() {
        return this.price;
    }

    @Override
    public void d(String price) {
        this.price = price;
    }

    @Override
    public String g() {
        return this.type;
    }

    @Override
    public void e(String type) {
        this.type = type;
    }

    @Override
    public boolean h() {
        return this.purchased;
    }
}
