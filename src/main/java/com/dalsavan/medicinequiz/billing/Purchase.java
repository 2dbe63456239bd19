package com.dalsavan.medicinequiz.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, parsed from the store's purchase data.
 */
public class Purchase {
    String itemType;
    String sku;
    String developerPayload;
    String json;
    String signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        json = jsonPurchaseInfo;
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase:" + json;
    }
}
