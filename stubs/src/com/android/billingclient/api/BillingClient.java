// Stand-in for the Play Billing Library's BillingClient: connects at once and holds no purchases
// (the app is unpaid) unless a test adds one. Every callback is posted to the main looper, as
// the real service answers asynchronously.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> purchases = new ArrayList<>();
    private static BillingClient lastBuilt;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Never calls onBillingServiceDisconnected, whereas the real client calls it when its service
     * connection is lost.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /** Answers OK with the purchases held at the time of the call. */
    public void queryPurchasesAsync(QueryPurchasesParams params,
            PurchasesResponseListener responseListener) {
        List<Purchase> held = new ArrayList<>(purchases);
        post(() -> responseListener.onQueryPurchasesResponse(ok(), held));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Leaves the purchase in the held list, so later queries still return it, whereas the real
        // library stops returning a consumed purchase.
        post(() -> responseListener.onConsumeResponse(ok(), params.getPurchaseToken()));
    }

    /**
     * For tests only; nothing in the app calls it. Adds a purchase that later
     * queryPurchasesAsync calls return.
     */
    public static void addPurchaseForTest(Purchase purchase) {
        purchases.add(purchase);
    }

    /** For tests only; nothing in the app calls it. Removes all purchases added by tests. */
    public static void clearPurchasesForTest() {
        purchases.clear();
    }

    /**
     * For tests only; nothing in the app calls it. Hands OK and a list holding the purchase to
     * the PurchasesUpdatedListener of the most recently built client, posted to the main looper.
     *
     * @throws IllegalStateException if no client has been built
     */
    public static void deliverPurchaseUpdateForTest(Purchase purchase) {
        if (lastBuilt == null) {
            throw new IllegalStateException("No BillingClient has been built");
        }
        PurchasesUpdatedListener target = lastBuilt.listener;
        post(() -> target.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds even without a listener or enablePendingPurchases, where the real builder throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            lastBuilt = new BillingClient(listener);
            return lastBuilt;
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }
}
