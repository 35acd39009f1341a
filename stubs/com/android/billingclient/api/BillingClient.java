/* Stand-in for Google Play Billing (com.android.billingclient), which is not served here: only the
 * members this app calls. No store is reached and nothing is ever paid: setup succeeds, a product
 * query returns the asked product, launchBillingFlow ends with USER_CANCELED, and the only owned
 * purchases are those a test adds with addOwnedPurchase. Owned purchases are kept in the app's
 * own preferences, as a store account would keep them across launches. Answers come
 * asynchronously on the main thread, as from the real service. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static final String PREFS = "billing_stand_in";
    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** For tests only: records an owned, not yet acknowledged purchase of productId. */
    public static void addOwnedPurchase(Context context, String productId) {
        Set<String> owned = new HashSet<>(prefs(context).getStringSet("owned", Collections.emptySet()));
        owned.add(productId);
        prefs(context).edit().putStringSet("owned", owned).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always reports OK and onBillingServiceDisconnected is never called; the library
        // can fail setup and drop the connection.
        handler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /**
     * Nothing checks that startConnection finished, where the library answers
     * SERVICE_DISCONNECTED; any type but INAPP gets an empty list here.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (ProductType.INAPP.equals(params.productType)) {
            Set<String> acknowledged = prefs(context).getStringSet("acknowledged", Collections.emptySet());
            for (String productId : prefs(context).getStringSet("owned", Collections.emptySet())) {
                purchases.add(new Purchase(productId, acknowledged.contains(productId)));
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(ok(), purchases));
    }

    /**
     * Every asked product comes back, known to a store or not, and its type is not checked.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            details.add(new ProductDetails(product.productId));
        }
        handler.post(() -> responseListener.onProductDetailsResponse(ok(), details));
    }

    /** The purchase screen is never shown: the flow ends as if the user had cancelled it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "stand-in: nothing is paid"), null));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        Set<String> acknowledged = new HashSet<>(prefs(context).getStringSet("acknowledged", Collections.emptySet()));
        for (String productId : prefs(context).getStringSet("owned", Collections.emptySet())) {
            if (params.purchaseToken.equals("token." + productId)) {
                acknowledged.add(productId);
            }
        }
        prefs(context).edit().putStringSet("acknowledged", acknowledged).commit();
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * The params are ignored, and build does not throw, as the library does, when this call or
         * a listener is missing.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }
}
