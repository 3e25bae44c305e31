// Stand-in for the Play Billing Library's QueryPurchasesParams: holds no settings; every query
// returns all purchases the stand-in BillingClient holds.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /** Accepted and ignored: the stand-in holds in-app purchases only. */
        public Builder setProductType(String productType) {
            return this;
        }

        /**
         * Builds with no product type set, where the real builder throws.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
