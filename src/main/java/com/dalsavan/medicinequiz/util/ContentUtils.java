/*
 * Picks question text in the chosen language and writes billing product details into Realm,
 * inserting or updating one Product per product id.
 */
package com.dalsavan.medicinequiz.util;

import android.content.SharedPreferences;

import com.dalsavan.medicinequiz.App;
import com.dalsavan.medicinequiz.billing.SkuDetails;
import com.dalsavan.medicinequiz.model.Line;
import com.dalsavan.medicinequiz.model.Product;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ContentUtils {
    // Returns the text in the chosen question language, falling back to English
    public static final String getLocalizedText(RealmList<Line> field) {
        SharedPreferences preferences = App.Companion.getInstance().getPreferences();
        // Defaults to the device's language code when no question language has been chosen.
        String language = preferences.getString("Constants.Prefs.LANGUAGE_OF_QUESTIONS", Locale.getDefault().getLanguage());
        Line line = null;
        // Returns the first line whose locale equals the chosen language. While scanning, it
        // remembers the last English line seen, which is returned only when no line matches.
        // Example: locales en and de with language de give the de text; with language fr they give
        // the en text.
        for (Line candidate : field) {
            if (Intrinsics.areEqual(candidate.getLocale(), "en")) {
                line = candidate;
            }
            if (Intrinsics.areEqual(candidate.getLocale(), language)) {
                return candidate.getText();
            }
        }
        return line.getText();
    }

    public static final void saveSkuDetails(SkuDetails skuDetails) {
        Realm realm = Realm.getDefaultInstance();
        // The lookup runs before the transaction opens. An existing product is updated in place
        // through setDetails, and a missing one is inserted as a new Product.
        Product product = (Product) realm.where(Product.class).equalTo("id", skuDetails.getProductId()).findFirst();
        realm.beginTransaction();
        if (product == null) {
            String productId = skuDetails.getProductId();
            String title = skuDetails.getTitle();
            String description = skuDetails.getDescription();
            String price = skuDetails.getPrice();
            String type = skuDetails.getType();
            realm.insert(new Product(productId, title, description, price, type));
        } else {
            String title2 = skuDetails.getTitle();
            String description2 = skuDetails.getDescription();
            String price2 = skuDetails.getPrice();
            String type2 = skuDetails.getType();
            product.setDetails(title2, description2, price2, type2);
        }
        realm.commitTransaction();
        realm.close();
    }
}
