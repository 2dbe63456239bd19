/*
 * Holds one static list with the single SKU string "ad_free", shared through the INSTANCE
 * singleton; getAdFreeSkus returns that same list object, not a copy.
 */
package com.dalsavan.medicinequiz;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class PurchaseProducts {

    public static final PurchaseProducts INSTANCE = new PurchaseProducts();

    private final static ArrayList<String> adFreeSkus = CollectionsKt.arrayListOf("ad_free");

    private PurchaseProducts() {

    }

    public final ArrayList<String> getAdFreeSkus() {
        return adFreeSkus;
    }

}
