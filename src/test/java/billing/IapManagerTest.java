/*
 * Drives the billing code through LDJniHelper's entry points and reads what the game is told from
 * ShadowLDJniHelper.calls, which records each call as its name with arguments in parentheses. Each
 * failure reaches the game as one recorded call carrying the product, the library's debug message
 * and a numeric code.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.belvirex.Solitaire.GameTest;
import com.belvirex.Solitaire.LDJniHelper;
import com.belvirex.Solitaire.ShadowLDJniHelper;

import org.junit.Test;

/** The store's billing service is not on this machine: the library answers that billing is unavailable. */
public class IapManagerTest extends GameTest {
    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    @Test
    public void withoutTheStoresBillingServiceEveryRequestFails() throws Exception {
        // Starting billing alone sends the game nothing; only the later requests report the
        // unavailable service.
        LDJniHelper.initIAP();
        settle();
        assertTrue(ShadowLDJniHelper.calls.isEmpty());

        LDJniHelper.requestLocalizedPrice(new String[]{"coins_100", "remove_ads"}, new String[]{"1", "2"});
        settle();
        assertEquals("[updateAllLocalizedPriceFailed(" + UNAVAILABLE + ")]", ShadowLDJniHelper.calls.toString());

        // Cleared so that the next assertion sees only the purchase's report.
        ShadowLDJniHelper.calls.clear();
        LDJniHelper.purchaseProduct("coins_100", true);
        settle();
        assertEquals("[purchaseProductFailed(coins_100, " + UNAVAILABLE + ", 3)]", ShadowLDJniHelper.calls.toString());
    }

    @Test
    public void aPurchaseBeforeConnectingAndACancelledOneAreReportedAsFailed() throws Exception {
        LDJniHelper.purchaseProduct("remove_ads", false);
        settle();
        assertTrue(received("purchaseProductFailed(remove_ads, Not connected to the billing service., -1)"));

        ShadowLDJniHelper.calls.clear();
        // Feeds a cancelled result with no purchases straight into the listener; it is reported
        // against remove_ads, the product of the last purchase request, with the code set on the
        // result.
        IapManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.USER_CANCELED).setDebugMessage("Cancelled").build(), null);
        settle();
        assertEquals("[purchaseProductFailed(remove_ads, Cancelled, 1)]", ShadowLDJniHelper.calls.toString());
    }
}
