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
import com.dalsavan.medicinequiz.model.Product;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BillingUtils {
    public static final void refreshInventory(BillingHelper billingHelper, BillingHelper.BillingSetupListener billingSetupListener) {
        List<String> skus = PurchaseProducts.Companion.getAdFreeSkus();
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
        Realm realm = Realm.l();
        RealmResults<Product> products = realm.where(Product.class).b();
        Iterable<Product> iterable = products;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator<Product> it = iterable.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getId());
        }
        List<String> list = (List) arrayList;
        realm.b();
        for (String str : list) {
            Purchase purchase = inventory.getPurchase(str);
            boolean purchased = purchase != null && isPayloadValid(purchase);
            Product product = (Product) realm.where(Product.class).a("id", str).d();
            if (product != null) {
                product.setPurchased(purchased);
            }
        }
        realm.c();
        realm.close();
    }

    public static final void launchPurchaseFlow(AppCompatActivity activity, BillingHelper billingHelper, String productId) {
        try {
            billingHelper.launchPurchaseFlow((Activity) activity, productId, 1, (BillingHelper.PurchaseFinishedListener) activity, productId + "RWOvZCgTI99SscCrlzqN");
        } catch (IllegalStateException e) {
            billingHelper.endAsyncOperation();
            billingHelper.launchPurchaseFlow((Activity) activity, productId, 1, (BillingHelper.PurchaseFinishedListener) activity, productId + "RWOvZCgTI99SscCrlzqN");
        } catch (Exception e) {
            MaterialDialog.a(MaterialDialog.a(MaterialDialog.a(new MaterialDialog(activity).a(true), Integer.valueOf(R.string.error), null, 2, null), Integer.valueOf(R.string.error_unknown), null, false, 0.0f, 14, null), Integer.valueOf(R.string.ok), null, null, 6, null).show();
        }
    }

    public static final void handlePurchaseResult(AppCompatActivity activity, BillingHelper billingHelper, BillingResult billingResult, Purchase purchase) {
        if (activity.isFinishing()) {
            return;
        }
        try {
            billingHelper.queryInventoryAsync(true, purchase != null ? CollectionsKt.b(purchase.getSku()) : PurchaseProducts.Companion.getAdFreeSkus(), (BillingHelper.BillingSetupListener) activity);
        } catch (IllegalStateException e) {
            billingHelper.endAsyncOperation();
            billingHelper.queryInventoryAsync(true, purchase != null ? CollectionsKt.b(purchase.getSku()) : PurchaseProducts.Companion.getAdFreeSkus(), (BillingHelper.BillingSetupListener) activity);
        } catch (Exception ignored) {
        }
    }
}
