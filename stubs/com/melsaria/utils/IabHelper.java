// Stand-in for the store's billing helper: it answers unpaid. Only a test's own call
// (payForTest) pays for a product; answers come on the main thread.
package com.melsaria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {

    private static final String TAG = "IabHelper";
    private static final String DEFAULT_PRICE = "$0.99";

    // Set only by the test-only calls below; nothing else pays for or owns a product.
    private static final Set<String> paid = new HashSet<String>();
    private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
    private static final Map<String, String> prices = new HashMap<String, String>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLog = false;
    private boolean purchaseLaunched = false;
    private int purchaseRequestCode;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Context and key are ignored: nothing binds to the billing service and no signature is
     * verified with the key, as the imitated helper does.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        final IabResult result = new IabResult(true, "Setup successful.");
        logDebug("startSetup: " + result);
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (Purchase purchase : owned.values()) {
            inventory.addPurchase(purchase);
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                String price = prices.containsKey(sku) ? prices.get(sku) : DEFAULT_PRICE;
                inventory.addSkuDetails(sku, new SkuDetails(price));
            }
        }
        final IabResult result = new IabResult(true, "Inventory refresh successful.");
        logDebug("queryInventoryAsync: " + result);
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * No purchase screen is started; the answer is posted at once rather than after the screen
     * returns.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        purchaseLaunched = true;
        purchaseRequestCode = requestCode;
        final IabResult result;
        final Purchase purchase;
        if (paid.contains(sku)) {
            purchase = new Purchase(sku, extraData);
            owned.put(sku, purchase);
            result = new IabResult(true, "Purchase successful: " + sku);
        } else {
            purchase = null;
            result = new IabResult(false, "Purchase not paid: " + sku);
        }
        logDebug("launchPurchaseFlow: " + result);
        mainHandler.post(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /**
     * Only the request code counts; the result and data go unread, since the listener was answered
     * at launch.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return purchaseLaunched && requestCode == purchaseRequestCode;
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    // Test-only: a purchase flow for this product answers paid from now on.
    public static void payForTest(String sku) {
        paid.add(sku);
    }

    // Test-only: the price listed for this product instead of the placeholder.
    public static void setPriceForTest(String sku, String price) {
        prices.put(sku, price);
    }

    // Test-only: forget every payment, owned product and price.
    public static void resetForTest() {
        paid.clear();
        owned.clear();
        prices.clear();
    }
}
