/*
 * Sells in-app products through Google Play Billing and reports every outcome to the game by
 * queuing LDJniHelper calls on the game thread. init connects once and then finishes any owned
 * purchases that still need it, through updateOwnedPurchases. purchaseProduct looks the product up
 * with launchPurchase, trying one-time products first and subscriptions second, and then starts
 * the store flow. The store answers in onPurchasesUpdated. finishPurchase then consumes or
 * acknowledges the purchase, and deliverPurchase hands it to the game only after the store
 * confirms that step. The client, the setup result and the purchase in progress are shared
 * instance state, so init must run before the other calls can succeed.
 */
package billing;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belvirex.Solitaire.LDJniHelper;
import com.belvirex.Solitaire.R;
import com.belvirex.Solitaire.Solitaire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-app purchases through Google Play Billing. Every answer reaches the game through
 * LDJniHelper's natives, queued on the game thread.
 */
public class IapManager implements PurchasesUpdatedListener {
    /**
     * Single shared manager, created lazily under the class lock by getInstance.
     */
    private static IapManager instance = null;

    private BillingClient billingClient = null;
    /**
     * Result of the latest connection attempt, kept so that calls made while the client is not
     * ready can report why.
     */
    private BillingResult setupResult = null;
    // The purchase flow in progress, which onPurchasesUpdated reports on.
    private String purchasingProduct = null;
    /**
     * Set by purchaseProduct and read in onPurchasesUpdated; a second purchaseProduct call
     * overwrites this and purchasingProduct before the first flow answers.
     */
    private boolean purchasingWithSystemUI = false;

    public static synchronized IapManager getInstance() {
        if (instance == null) {
            instance = new IapManager();
        }
        return instance;
    }

    /**
     * Connects to the billing service. Once connected, owned purchases that are not consumed or
     * acknowledged yet are finished and delivered, and the game is told which subscriptions it
     * still owns.
     */
    public void init() {
        // The client is built only once and reused by later init calls; registering this object as
        // listener is what routes purchase-flow results to onPurchasesUpdated.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(Solitaire.sharedInstance())
                    .setListener(this)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        // A connected client returns here, so owned purchases are re-checked only when a new
        // connection is set up.
        if (billingClient.isReady()) {
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                setupResult = billingResult;
                // Owned purchases are only looked at after a successful setup; a failed result is
                // just stored for unavailableResult.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    updateOwnedPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void updateOwnedPurchases() {
        // One-time products: a consumable that is still owned is finished again whatever its
        // acknowledged state, while a non-consumable is finished only if not yet acknowledged. For
        // example, an acknowledged non-consumable is skipped and is not delivered a second time.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }
                        // Only PURCHASED entries count; pending purchases are left alone here.
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                    && (LDJniHelper.isConsumableProduct(purchase.getProducts().get(0)) || !purchase.isAcknowledged())) {
                                // Passing false means no success alert is shown for purchases
                                // recovered at start-up.
                                finishPurchase(purchase, false);
                            }
                        }
                    }
                });
        // Runs alongside the one-time query; the two answers may arrive in either order.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            return;
                        }
                        // Collects every product id of each purchased subscription, acknowledged
                        // or not, so the game gets the full owned set.
                        List<String> owned = new ArrayList<String>();
                        for (Purchase purchase : purchases) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                owned.addAll(purchase.getProducts());
                                if (!purchase.isAcknowledged()) {
                                    finishPurchase(purchase, false);
                                }
                            }
                        }
                        // The list is sent even when empty, so the game also hears when no
                        // subscription is owned.
                        final String[] products = owned.toArray(new String[0]);
                        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                            public void run() {
                                LDJniHelper.checkSubscriptionExpired(products);
                            }
                        });
                    }
                });
    }

    /**
     * Answers the prices of the products in productIdentifier, in that order; a product the store
     * does not know gets empty strings.
     */
    public void requestLocalizedPrice(final String[] productIdentifier, String[] productId) {
        // A missing or disconnected client fails at once with the setup reason instead of
        // querying.
        if (billingClient == null || !billingClient.isReady()) {
            reportPriceFailed(unavailableResult().getDebugMessage());
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
        // Every identifier is queried as a one-time product, so a subscription id never gets a
        // one-time offer and keeps empty strings below.
        for (String identifier : productIdentifier) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(identifier).setProductType(BillingClient.ProductType.INAPP).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> detailsList) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            reportPriceFailed(billingResult.getDebugMessage());
                            return;
                        }
                        // Both arrays are index-aligned with productIdentifier. For example, ids
                        // {"a","b"} where the store knows only "b" give prices {"", formatted
                        // price of b}, and the currency codes follow the same pattern.
                        final String[] prices = new String[productIdentifier.length];
                        final String[] currencyCodes = new String[productIdentifier.length];
                        for (int i = 0; i < productIdentifier.length; i++) {
                            prices[i] = "";
                            currencyCodes[i] = "";
                            for (ProductDetails details : detailsList) {
                                // A product is priced only when it has a one-time offer; if the
                                // store returned the same id twice, the last match wins.
                                if (details.getProductId().equals(productIdentifier[i]) && details.getOneTimePurchaseOfferDetails() != null) {
                                    prices[i] = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    currencyCodes[i] = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                }
                            }
                        }
                        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
                            public void run() {
                                LDJniHelper.didUpdateAllLocalizedPrice(prices, currencyCodes);
                            }
                        });
                    }
                });
    }

    private void reportPriceFailed(final String reason) {
        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
            public void run() {
                LDJniHelper.updateAllLocalizedPriceFailed(reason);
            }
        });
    }

    /**
     * Starts the store's purchase flow for the product, looked up as a one-time product and then
     * as a subscription. The outcome arrives in onPurchasesUpdated.
     */
    public void purchaseProduct(String productIdentifier, boolean useSystemUI) {
        // Stored before the ready check so the eventual onPurchasesUpdated answer can be tied to
        // this product.
        purchasingProduct = productIdentifier;
        purchasingWithSystemUI = useSystemUI;
        if (billingClient == null || !billingClient.isReady()) {
            reportPurchaseFailed(productIdentifier, unavailableResult());
            return;
        }
        // Subscriptions are only tried once the one-time lookup comes back empty.
        launchPurchase(productIdentifier, BillingClient.ProductType.INAPP);
    }

    private void launchPurchase(final String productIdentifier, final String productType) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productIdentifier).setProductType(productType).build();
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> detailsList) {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            reportPurchaseFailed(productIdentifier, billingResult);
                        } else if (!detailsList.isEmpty()) {
                            ProductDetails details = detailsList.get(0);
                            BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(details);
                            // Subscriptions need an offer token and the first offer is taken;
                            // one-time products have no subscription offers, so no token is set.
                            if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                                params.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
                            }
                            BillingResult launchResult = billingClient.launchBillingFlow(Solitaire.sharedInstance(),
                                    BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
                            // Only a failed launch is reported here; a launched flow answers
                            // through onPurchasesUpdated.
                            if (launchResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                reportPurchaseFailed(productIdentifier, launchResult);
                            }
                        } else if (productType.equals(BillingClient.ProductType.INAPP)) {
                            launchPurchase(productIdentifier, BillingClient.ProductType.SUBS);
                        } else {
                            reportPurchaseFailed(productIdentifier, BillingResult.newBuilder()
                                    .setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                                    .setDebugMessage("Unknown product: " + productIdentifier).build());
                        }
                    }
                });
    }

    /**
     * The store's answer to a purchase flow. A completed purchase is finished; a cancelled or
     * failed one is reported as failed.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancellation, errors and a null list are all reported against the last product passed to
        // purchaseProduct, with the response code passed on so the game can tell a cancel from a
        // failure.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            reportPurchaseFailed(purchasingProduct, billingResult);
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are not finished here.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                finishPurchase(purchase, purchasingWithSystemUI);
            }
        }
    }

    /**
     * Consumes the purchase where isConsumableProduct says so and acknowledges it otherwise, then
     * delivers it.
     */
    private void finishPurchase(final Purchase purchase, final boolean useSystemUI) {
        // Only the first product id of the purchase is used, both to choose consume or acknowledge
        // and to report to the game.
        final String productIdentifier = purchase.getProducts().get(0);
        // Both paths are asynchronous and the game hears nothing until the store confirms. If the
        // step fails, the purchase stays unconsumed or unacknowledged, so updateOwnedPurchases
        // picks it up again on a later connection.
        if (LDJniHelper.isConsumableProduct(productIdentifier)) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            deliverPurchase(billingResult, productIdentifier, purchase, useSystemUI);
                        }
                    });
        } else {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            deliverPurchase(billingResult, productIdentifier, purchase, useSystemUI);
                        }
                    });
        }
    }

    private void deliverPurchase(BillingResult billingResult, final String productIdentifier, Purchase purchase, boolean useSystemUI) {
        // A failed consume or acknowledge is reported as a failed purchase of that product.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            reportPurchaseFailed(productIdentifier, billingResult);
            return;
        }
        // The store's purchase JSON is passed to the game as the receipt.
        final String receipt = purchase.getOriginalJson();
        final Solitaire activity = Solitaire.sharedInstance();
        // Queued on the game thread before the alert is shown, so the purchase is delivered even
        // if the alert never closes.
        activity.runOnGLThread(new Runnable() {
            public void run() {
                LDJniHelper.didPurchaseProduct(productIdentifier, receipt);
            }
        });
        if (useSystemUI) {
            // The game hears of the alert's closing after the purchase itself.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Built inside runOnUiThread because the dialog must be created on the UI
                    // thread.
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getAppName())
                            .setMessage(R.string.purchase_succeeded)
                            .setPositiveButton(android.R.string.ok, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    activity.runOnGLThread(new Runnable() {
                                        public void run() {
                                            LDJniHelper.didPurchasedAlertDismiss();
                                        }
                                    });
                                }
                            })
                            .show();
                }
            });
        }
    }

    private void reportPurchaseFailed(final String productIdentifier, BillingResult billingResult) {
        // Read here, outside the runnable, so the game thread gets plain values rather than the
        // result object.
        final String reason = billingResult.getDebugMessage();
        final int errorCode = billingResult.getResponseCode();
        Solitaire.sharedInstance().runOnGLThread(new Runnable() {
            public void run() {
                LDJniHelper.purchaseProductFailed(productIdentifier, reason, errorCode);
            }
        });
    }

    /** The answer of a connection that failed, or of one that was never made. */
    private BillingResult unavailableResult() {
        // A stored setup result gives the store's own reason. Without one, because init was never
        // called or its setup has not finished, a built SERVICE_DISCONNECTED result is returned.
        if (setupResult != null) {
            return setupResult;
        }
        return BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                .setDebugMessage("Not connected to the billing service.").build();
    }
}
