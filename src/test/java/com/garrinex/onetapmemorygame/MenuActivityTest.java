/*
 * Robolectric tests of the menu. Picks must be framed, saved to the game_options preferences and
 * shown again after the shared options are dropped. A bought upgrade reported through the menu's
 * BillingManager must hide the locks.
 */
package com.garrinex.onetapmemorygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void pickedSubjectAndCardsAreFramedSavedAndStillPickedAfterARestart() throws Exception {
        StartActivity start = Screens.start();
        MenuActivity menu = Screens.open(start, R.id.ivStartMenu);
        menu.findViewById(R.id.ivSubjectCats).performClick();
        menu.findViewById(R.id.ivCards24).performClick();

        // Orange is expected because no other colour was chosen in this test.
        int selected = Screens.color(R.color.color_scan_orange_selected);
        int idle = Screens.color(R.color.color_scan_orange_idle);
        assertEquals(selected, Screens.frameColor(menu, R.id.ivSubjectCats));
        assertEquals(idle, Screens.frameColor(menu, R.id.ivSubjectAnimals));
        assertEquals(selected, Screens.frameColor(menu, R.id.ivCards24));
        assertEquals(idle, Screens.frameColor(menu, R.id.ivCards16));

        // The subject is stored as its int value and the card count as the plain number.
        SharedPreferences saved = menu.getSharedPreferences("game_options", Context.MODE_PRIVATE);
        assertEquals(OptionsManager.CardSubjects.CATS.getValue(), saved.getInt("subject", -1));
        assertEquals(24, saved.getInt("number_of_cards", -1));

        // With the shared OptionsManager dropped, the frames checked below can only come from the
        // saved preferences.
        OneTapMemoryGame.optionsManager = null;
        MenuActivity restarted = Screens.open(Screens.start(), R.id.ivStartMenu);
        assertEquals(selected, Screens.frameColor(restarted, R.id.ivSubjectCats));
        assertEquals(selected, Screens.frameColor(restarted, R.id.ivCards24));
        assertEquals(idle, Screens.frameColor(restarted, R.id.ivCards16));

        restarted.findViewById(R.id.ivMenuBack).performClick();
        assertTrue(restarted.isFinishing());
    }

    @Test
    public void boughtUpgradeHandedToTheMenuLiftsTheLocks() throws Exception {
        MenuActivity menu = Screens.open(Screens.start(), R.id.ivStartMenu);
        // The lock is shown first, so its hiding can only come from the purchase.
        menu.findViewById(R.id.ivSubjectCatsLock).setVisibility(View.VISIBLE);

        // This is the call the billing client makes after a purchase flow, here with an OK result
        // and the upgrade's purchase.
        menu.getBillingManager().onPurchasesUpdated(BillingClient.BillingResponse.OK,
                Collections.singletonList(new Purchase("full_game_upgrade")));

        assertEquals(View.GONE, menu.findViewById(R.id.ivSubjectCatsLock).getVisibility());
    }
}
