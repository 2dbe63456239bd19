/*
 * Wraps the billing helper calls that fetch the inventory, start a purchase and handle its result,
 * and copies the inventory into the stored Product records. A purchase carries a developer payload
 * made of the product id plus a fixed suffix. launchPurchaseFlow sets that payload and
 * isPayloadValid checks it, so syncPurchases marks a product purchased only when the two agree.
 * Each helper call that throws IllegalStateException is retried once after endAsyncOperation.
 */
package com.dalsavan.medicinequiz.util;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsavan.medicinequiz.PurchaseProducts;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.billing.BillingHelper;
import com.dalsavan.medicinequiz.billing.BillingResult;
import com.dalsavan.medicinequiz.billing.Inventory;
import com.dalsavan.medicinequiz.billing.Purchase;
import com.dalsavan.medicinequiz.billing.SkuDetails;
import com.dalsavan.medicinequiz.model.Product;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BillingUtils {
    /**
     * Setup must finish before the inventory is queried, so the query runs inside the setup
     * callback and is skipped when setup fails. If startSetup throws IllegalStateException, the
     * pending async operation is ended and the inventory is queried without running setup again.
     * Any other exception is dropped, and nothing is queried.
     */
    public static final void refreshInventory(BillingHelper billingHelper, BillingHelper.BillingSetupListener billingSetupListener) {
        List<String> skus = PurchaseProducts.INSTANCE.getAdFreeSkus();
        try {
            billingHelper.startSetup((BillingHelper.SetupFinishedListener) new BillingHelper.SetupFinishedListener() {
                @Override
                public final void onSetupFinished(BillingResult billingResult) {
                    if (billingHelper == null) {
                        return;
                    }
                    if (!billingResult.isSuccess()) {
                        return;
                    }
                    billingHelper.queryInventoryAsync(true, skus, billingSetupListener);
                }
            });
        } catch (IllegalStateException e) {
            billingHelper.endAsyncOperation();
            billingHelper.queryInventoryAsync(true, skus, billingSetupListener);
        } catch (Exception ignored) {
        }
    }

    // A purchase is valid when its developer payload is the product id plus the fixed suffix
    public static final boolean isPayloadValid(Purchase purchase) {
        return Intrinsics.areEqual((Object) purchase.getDeveloperPayload(), (Object) (purchase.getSku() + "RWOvZCgTI99SscCrlzqN"));
    }

    // Marks every stored product as purchased or not, according to the inventory
    public static final void syncPurchases(BillingResult billingResult, Inventory inventory) {
        if (billingResult == null || billingResult.isFailure() || inventory == null) {
            return;
        }
        // Runs first, each save in its own transaction. Products newly listed in the inventory
        // therefore exist in Realm before this method collects ids and opens its own transaction.
        for (SkuDetails skuDetails : inventory.getAllSkuDetails()) {
            ContentUtils.saveSkuDetails(skuDetails);
        }
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Product> products = realm.where(Product.class).findAll();
        Iterable<Product> iterable = products;
        // Copies the ids out before the write transaction starts; the capacity hint is the result
        // size.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator<Product> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getId());
        }
        List<String> list = (List) arrayList;
        realm.beginTransaction();
        for (String str : list) {
            Purchase purchase = inventory.getPurchase(str);
            // Example: an inventory purchase for ad_free whose payload is ad_free plus the suffix
            // sets purchased to true. A product with no purchase in the inventory, or with any
            // other payload, is set to false, so the flag can also be cleared.
            boolean purchased = purchase != null && isPayloadValid(purchase);
            Product product = (Product) realm.where(Product.class).equalTo("id", str).findFirst();
            if (product != null) {
                product.setPurchased(purchased);
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The activity is cast to PurchaseFinishedListener, so it must implement that interface. The
     * request code is 1, and the payload is the same product id plus suffix that isPayloadValid
     * expects. Other exceptions show a generic error dialog.
     */
    public static final void launchPurchaseFlow(AppCompatActivity activity, BillingHelper billingHelper, String productId) {
        try {
            billingHelper.launchPurchaseFlow((Activity) activity, productId, 1, (BillingHelper.PurchaseFinishedListener) activity, productId + "RWOvZCgTI99SscCrlzqN");
        } catch (IllegalStateException e) {
            billingHelper.endAsyncOperation();
            billingHelper.launchPurchaseFlow((Activity) activity, productId, 1, (BillingHelper.PurchaseFinishedListener) activity, productId + "RWOvZCgTI99SscCrlzqN");
        } catch (Exception e) {
            new MaterialDialog(activity).cancelable(true).title(R.string.error, null).message(R.string.error_unknown, null, false, 1.0f).positiveButton(R.string.ok, null, null).show();
        }
    }

    /**
     * Does nothing once the activity is finishing. Otherwise it queries the inventory again for
     * just the returned purchase's SKU, or for all ad-free SKUs when purchase is null. The
     * activity acts as the listener for the result.
     */
    public static final void handlePurchaseResult(AppCompatActivity activity, BillingHelper billingHelper, BillingResult billingResult, Purchase purchase) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            billingHelper.queryInventoryAsync(true, purchase != null ? CollectionsKt.listOf(purchase.getSku()) : PurchaseProducts.INSTANCE.getAdFreeSkus(), (BillingHelper.BillingSetupListener) activity);
        } catch (IllegalStateException e) {
            billingHelper.endAsyncOperation();
            billingHelper.queryInventoryAsync(true, purchase != null ? CollectionsKt.listOf(purchase.getSku()) : PurchaseProducts.INSTANCE.getAdFreeSkus(), (BillingHelper.BillingSetupListener) activity);
        } catch (Exception ignored) {
        }
    }
}
