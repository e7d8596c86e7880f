/*
 * Checks the start screen under Robolectric: its labelled buttons and the screens they start, the
 * upgrade dialog that blocks those buttons while it is open, the Facebook share intent and how it
 * survives recreation, and the About screen reached through Screens.open. Started screens are read
 * from the shadow's queue of started intents, and finishing is checked with isFinishing.
 */
package com.garrinex.onetapmemorygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void startScreenShowsItsButtonsAndRunsMenuOptionsAndQuit() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        int[] ids = {R.id.ivStartMenu, R.id.ivStartUpgrade, R.id.ivStartHighScores, R.id.ivStartOptions, R.id.ivStartAbout, R.id.ivStartQuit};
        String[] words = {"Menu", "Upgrade", "High scores", "Options", "About", "Quit"};
        for (int i = 0; i < ids.length; i++) {
            View button = start.findViewById(ids[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            // Each button's label is the second child of the button's parent.
            assertEquals(words[i], ((TextView) ((ViewGroup) button.getParent()).getChildAt(1)).getText().toString());
        }
        start.findViewById(R.id.ivStartMenu).performClick();
        // getNextStartedActivity removes the intent it returns, so the Options check below sees
        // only the next tap's intent.
        assertEquals(MenuActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.ivStartOptions).performClick();
        assertEquals(OptionsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.ivStartQuit).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void upgradeDialogHoldsTheStartButtonsUntilClosedAndItsPurchaseEndsUnpaid() {
        StartActivity start = Screens.start();
        View dialog = start.findViewById(R.id.dialogWindowUpgrade);
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        start.findViewById(R.id.ivStartUpgrade).performClick();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        start.findViewById(R.id.ivStartMenu).performClick();
        // Null here means the Menu tap started nothing while the dialog was open.
        assertNull(shadowOf(start).getNextStartedActivity());
        start.findViewById(R.id.btUpgradeClose).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());

        start.findViewById(R.id.ivStartUpgrade).performClick();
        // The billing stub cancels every purchase flow at once, so the dialog closes and
        // BillingManager logs a cancellation.
        start.findViewById(R.id.btUpgradeUpgrade).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("BillingManager").get(0).msg.contains("cancelled"));
    }

    @Test
    public void shareOnFacebookOpensItsShareDialogWithTheStoreLinkAndSurvivesRecreation() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.INTERNET);

        controller.get().findViewById(R.id.ivStartShareOnFacebook).performClick();

        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        // The share arguments sit in a params bundle inside the METHOD_ARGS extra of the intent
        // started for FacebookActivity.
        Bundle params = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://play.google.com/store/apps/details?id=com.garrinex.onetapmemorygame", params.getString("link"));
        // Rebuilds the activity as on a configuration change, and the share button must still show
        // on the new instance.
        controller.recreate();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.ivStartShareOnFacebook).getVisibility());
    }

    @Test
    public void aboutShowsTheGameAndBackCloses() throws Exception {
        AboutActivity about = Screens.open(Screens.start(), R.id.ivStartAbout);
        // The title and text views are the first two children of the back button's grandparent.
        ViewGroup content = (ViewGroup) about.findViewById(R.id.ivAboutBack).getParent().getParent();
        assertEquals(about.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(about.getString(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());

        about.findViewById(R.id.ivAboutBack).performClick();
        assertTrue(about.isFinishing());
    }
}
