package com.dalsavan.medicinequiz.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: SKU details and verified purchases, by product id.
 */
public class Inventory {
    Map<String, SkuDetails> skuMap = new HashMap<>();
    Map<String, Purchase> purchaseMap = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public List<SkuDetails> getAllSkuDetails() {
        return new ArrayList<>(skuMap.values());
    }
}
