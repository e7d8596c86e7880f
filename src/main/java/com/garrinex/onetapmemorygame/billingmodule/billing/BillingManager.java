/*
 * Wraps one BillingClient for one activity. The constructor starts the connection at once, and the
 * response code stays SERVICE_DISCONNECTED until the service answers. The listener hears
 * onBillingClientSetupFinished only after a setup that returns OK. Purchases reach
 * onPurchasesUpdated both from the purchase flow and from queryPurchases, and only OK results are
 * passed on to the listener.
 */
package com.garrinex.onetapmemorygame.billingmodule.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Keeps the connection to the billing service for one screen and hands the purchases it reports
 * to that screen's BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingClient.BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private final Activity mActivity;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final BillingClient mBillingClient;
    /**
     * Starts as disconnected and is updated from the setup callbacks, so callers can check it
     * before querying or buying.
     */
    private int mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode) {
                mBillingClientResponseCode = responseCode;
                // Any other setup answer only stores its code; the listener is not told.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the stored code changes here; nothing starts the connection again.
                mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
            }
        });
    }

    /**
     * The response of the billing client's setup; BillingResponse.OK once it is connected.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    @Override
    public void onPurchasesUpdated(@BillingClient.BillingResponse int resultCode, List<Purchase> purchases) {
        // Cancelled flows and other codes are only logged, so the listener never sees a failed
        // result.
        if (resultCode == BillingClient.BillingResponse.OK) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases);
        } else if (resultCode == BillingClient.BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - the purchase flow was cancelled");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /**
     * Hands the in-app purchases that the billing client holds to the listener.
     */
    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // Routing through onPurchasesUpdated gives queried purchases the same OK check and the
        // same path to the listener as a finished purchase flow.
        onPurchasesUpdated(result.getResponseCode(), result.getPurchasesList());
    }

    public void initiatePurchaseFlow(String skuId, @BillingClient.SkuType String billingType) {
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        // The flow is shown over the activity this manager was built for, and its result comes
        // back later through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity, purchaseParams);
    }

    public void destroy() {
        mBillingClient.endConnection();
    }
}
