/* Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
 * members this app calls. It answers unpaid; see BillingClient. */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
