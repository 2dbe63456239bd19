/*
 * Parses one purchase's JSON into its product id and developer payload; invalid JSON makes the
 * constructor throw JSONException, and a missing key gives an empty string.
 */
package com.dalsavan.medicinequiz.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, parsed from the store's purchase data.
 */
public class Purchase {
    String sku;
    String developerPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
