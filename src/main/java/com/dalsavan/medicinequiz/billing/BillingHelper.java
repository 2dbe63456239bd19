/*
 * startSetup binds the service and must run first: until onServiceConnected stores the binder,
 * queries and purchases report RESULT_BILLING_UNAVAILABLE. queryInventoryAsync and
 * launchPurchaseFlow share the asyncOperation slot. A purchase keeps that slot from launch until
 * handleActivityResult consumes the result, matched by the saved request code and listener. Both
 * paths pass purchase JSON through verify before they build a Purchase from it.
 */
package com.dalsavan.medicinequiz.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service: setup, inventory queries with SKU details, and the
 * purchase flow. Purchases count only when their signature verifies with the app's public key.
 * One asynchronous operation runs at a time; results arrive on the main thread.
 */
public class BillingHelper {
    /**
     * The store's success code: BillingResult.isSuccess compares against it, and each
     * RESPONSE_CODE read from the service is checked against it.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;
    /**
     * Reported only by handleActivityResult when a returned purchase fails to verify;
     * queryInventory drops such purchases without any code.
     */
    public static final int RESULT_VERIFICATION_FAILED = -1003;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface BillingSetupListener {
        void billingSetupFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void purchaseResult(BillingResult result, Purchase purchase);
    }

    private final Context context;
    private final String base64PublicKey;
    /**
     * Bound to the main looper: queryInventoryAsync posts its whole query here, so the query runs
     * after the caller returns and not on a background thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until onServiceConnected and again after a disconnect; each operation checks it and
     * reports RESULT_BILLING_UNAVAILABLE while it is null.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    private boolean ready;
    private String asyncOperation;
    /**
     * Saved by a successful launchPurchaseFlow so handleActivityResult can tell the purchase
     * result apart from the activity's other results.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void startSetup(final SetupFinishedListener listener) {
        // serviceConnection is assigned before bindService, so even after a failed bind, any later
        // call throws here.
        if (serviceConnection != null) throw new IllegalStateException("Billing is already set up.");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                ready = response == RESULT_OK;
                listener.onSetupFinished(new BillingResult(response));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // When binding fails no connection callback comes, so the listener is told at once;
        // otherwise it hears from onServiceConnected.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(RESULT_BILLING_UNAVAILABLE));
        }
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus, final BillingSetupListener listener) {
        startAsyncOperation("refresh inventory");
        handler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                BillingResult result = queryInventory(inventory, querySkuDetails, skus);
                // The slot is freed before the listener runs, so the listener may start the next
                // operation without an exception.
                endAsyncOperation();
                listener.billingSetupFinished(result, result.isSuccess() ? inventory : null);
            }
        });
    }

    private BillingResult queryInventory(Inventory inventory, boolean querySkuDetails, List<String> skus) {
        if (service == null) return new BillingResult(RESULT_BILLING_UNAVAILABLE);
        try {
            // Owned items come back as two lists read by the same index: the purchase JSON and its
            // signature.
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) return new BillingResult(response);
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < data.size(); i++) {
                // A purchase whose signature fails is skipped without changing the result, so the
                // inventory simply lacks it.
                if (verify(data.get(i), signatures.get(i))) {
                    Purchase purchase = new Purchase(data.get(i));
                    // Keyed by SKU, so a later purchase of the same SKU replaces an earlier one.
                    inventory.purchaseMap.put(purchase.getSku(), purchase);
                }
            }
            if (querySkuDetails) {
                Bundle query = new Bundle();
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                response = details.getInt("RESPONSE_CODE");
                // Failing here also discards the purchases found above, because
                // queryInventoryAsync passes on the inventory only with success.
                if (response != RESULT_OK) return new BillingResult(response);
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    SkuDetails skuDetails = new SkuDetails(ITEM_TYPE_INAPP, json);
                    inventory.skuMap.put(skuDetails.getProductId(), skuDetails);
                }
            }
            return new BillingResult(RESULT_OK);
        } catch (JSONException e) {
            return new BillingResult(RESULT_ERROR);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String developerPayload) {
        startAsyncOperation("launch purchase flow");
        if (service == null) {
            endAsyncOperation();
            listener.purchaseResult(new BillingResult(RESULT_BILLING_UNAVAILABLE), null);
            return;
        }
        Bundle buyIntent = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
        int response = buyIntent.getInt("RESPONSE_CODE");
        if (response != RESULT_OK) {
            endAsyncOperation();
            listener.purchaseResult(new BillingResult(response), null);
            return;
        }
        // Saved only once a buy intent exists, so results of failed launches are never matched
        // later.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
        try {
            // Opens the store's purchase screen; its outcome returns to the activity's
            // onActivityResult under requestCode, where handleActivityResult consumes it.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endAsyncOperation();
            listener.purchaseResult(new BillingResult(RESULT_ERROR), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes or when no purchase is pending, which leaves the
        // result to the caller.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        endAsyncOperation();
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        // A missing RESPONSE_CODE extra counts as zero; no data at all counts as RESULT_ERROR.
        int response = data == null ? RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != RESULT_OK || purchaseData == null) {
            // A zero code here means the activity did not return RESULT_OK or gave no purchase
            // data, so it is reported as RESULT_ERROR and never as success. For example,
            // RESULT_CANCELED with response 0 gives BillingResult(6), while a non-zero response
            // passes through unchanged.
            listener.purchaseResult(new BillingResult(response == RESULT_OK ? RESULT_ERROR : response), null);
            return true;
        }
        if (!verify(purchaseData, signature)) {
            listener.purchaseResult(new BillingResult(RESULT_VERIFICATION_FAILED), null);
            return true;
        }
        try {
            listener.purchaseResult(new BillingResult(RESULT_OK), new Purchase(purchaseData));
        } catch (JSONException e) {
            listener.purchaseResult(new BillingResult(RESULT_ERROR), null);
        }
        return true;
    }

    public void endAsyncOperation() {
        asyncOperation = null;
    }

    private void startAsyncOperation(String operation) {
        if (asyncOperation != null) {
            throw new IllegalStateException("Can't start " + operation + ": " + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    // True only when the signature of the purchase data verifies with the app's RSA public key.
    private boolean verify(String signedData, String signature) {
        // Any exception, such as a null or non-Base64 signature or a key that cannot be parsed,
        // makes verification fail rather than throw.
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
