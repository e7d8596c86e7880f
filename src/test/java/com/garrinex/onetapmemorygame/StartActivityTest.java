package com.garrinex.onetapmemorygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
            assertEquals(words[i], ((TextView) ((ViewGroup) button.getParent()).getChildAt(1)).getText().toString());
        }
        start.findViewById(R.id.ivStartMenu).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.ivStartOptions).performClick();
        assertEquals(OptionsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.ivStartQuit).performClick();
        assertTrue(start.isFinishing());
    }
}
