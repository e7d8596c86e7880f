/*
 * Lets code that knows only this interface reach a screen's BillingManager and its premium state.
 */
package com.garrinex.onetapmemorygame.billingmodule.billing;

/**
 * A screen that owns a BillingManager and knows whether the premium upgrade is bought.
 */
public interface BillingProvider {
    BillingManager getBillingManager();

    boolean isPremiumPurchased();
}
