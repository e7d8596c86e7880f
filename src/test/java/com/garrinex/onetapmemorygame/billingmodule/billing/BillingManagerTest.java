/*
 * Builds a BillingManager on a started StartActivity, with a listener that records setup and each
 * purchases list it is handed, and checks what reaches that listener from a query, a purchase flow
 * and a direct update. It runs against the billing stub, whose connection and purchase flow answer
 * synchronously.
 */
package com.garrinex.onetapmemorygame.billingmodule.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.garrinex.onetapmemorygame.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private static class Recorder implements BillingManager.BillingUpdatesListener {
        boolean setUp;
        final List<List<Purchase>> updates = new ArrayList<>();

        @Override
        public void onBillingClientSetupFinished() { setUp = true; }

        @Override
        public void onConsumeFinished(String token, int result) { }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) { updates.add(purchases); }
    }

    @Test
    public void managerHandsOnPurchasesAndAPurchaseFlowEndsUnpaid() {
        Recorder recorder = new Recorder();
        BillingManager manager = new BillingManager(Robolectric.buildActivity(StartActivity.class).setup().get(), recorder);
        // True straight after construction, since the stub's connection reports OK before
        // returning.
        assertTrue(recorder.setUp);
        assertEquals(BillingClient.BillingResponse.OK, manager.getBillingClientResponseCode());

        manager.queryPurchases();
        manager.initiatePurchaseFlow("full_game_upgrade", BillingClient.SkuType.INAPP);
        // Exactly one update, an empty list, reaches the listener from the query and the cancelled
        // flow together.
        assertEquals(Collections.singletonList(Collections.emptyList()), recorder.updates);

        List<Purchase> bought = Collections.singletonList(new Purchase("full_game_upgrade"));
        manager.onPurchasesUpdated(BillingClient.BillingResponse.OK, bought);
        // An OK result with a list is handed on as the second recorded update.
        assertEquals(bought, recorder.updates.get(1));
    }
}
