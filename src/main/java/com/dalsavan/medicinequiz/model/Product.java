/*
 * Realm-stored store product with a string id, title, description, price, type and a purchased
 * flag. Every string starts as "" so the non-null columns declared for `Product` in
 * `QuizMigration` are always filled. `setDetails` refreshes only the descriptive fields, so the id
 * and the purchase state survive an update; `purchased` is set only through `setPurchased` and
 * starts false.
 */
package com.dalsavan.medicinequiz.model;

import io.realm.RealmObject;
import io.realm.com_dalsavan_medicinequiz_model_ProductRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Product extends RealmObject implements com_dalsavan_medicinequiz_model_ProductRealmProxyInterface {
    private boolean purchased;
    private String type;
    /**
     * Kept as display text rather than a number, so no arithmetic is done on it here.
     */
    private String price;
    private String id;
    private String title;
    private String description;

    /**
     * All five strings start as "", matching the required columns; `purchased` keeps the default
     * false.
     */
    public Product() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setId("");
        realmSet$title("");
        realmSet$description("");
        realmSet$price("");
        realmSet$type("");
    }

    public final String getId() {
        return realmGet$id();
    }

    public final String getPrice() {
        return realmGet$price();
    }

    public final void setPurchased(boolean purchased) {
        realmSet$purchased(purchased);
    }

    /**
     * The purchased flag is not a constructor argument, so a new product always starts
     * unpurchased.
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
     * Leaves `id` and `purchased` untouched; for example, updating an owned product's price keeps
     * `purchased` true.
     */
    public final void setDetails(String title, String descr, String price, String type) {
        realmSet$title(title);
        realmSet$description(descr);
        realmSet$price(price);
        realmSet$type(type);
    }

    public void setId(String id) {
        this.id = id;
    }

    // Field accessors declared by the Realm proxy interface.
    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$purchased(boolean purchased) {
        this.purchased = purchased;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public String realmGet$price() {
        return this.price;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public boolean realmGet$purchased() {
        return this.purchased;
    }
}
