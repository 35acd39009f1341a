/* Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
 * members this app calls. It answers unpaid; see BillingClient. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String productId;
    private final boolean acknowledged;

    Purchase(String productId, boolean acknowledged) {
        this.productId = productId;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Always PURCHASED here; the library can also report PENDING.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        // Derived from the product id, unlike the store's opaque token.
        return "token." + productId;
    }

    @Override
    public String toString() {
        return "Purchase. Json: {\"productIds\":[\"" + productId + "\"],\"purchaseToken\":\""
                + getPurchaseToken() + "\",\"acknowledged\":" + acknowledged + "}";
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
