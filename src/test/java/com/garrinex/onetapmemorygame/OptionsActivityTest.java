/*
 * Robolectric tests of the options screen. Choosing a colour and turning sounds off must be framed
 * and saved, and shown again on the start, menu and options screens after the shared
 * OptionsManager is dropped. Unknown stored values must fall back to animals and orange.
 */
package com.garrinex.onetapmemorygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {

    private static int checkBox(OptionsActivity options) {
        // The check box state is read from the resource id its drawable was created from.
        return shadowOf(((ImageView) options.findViewById(R.id.ivOptionsOtherPlaySoundsCheckBox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void colourAndSoundsAreSavedShownAgainAndFrameTheOtherScreens() throws Exception {
        StartActivity start = Screens.start();
        OptionsActivity options = Screens.open(start, R.id.ivStartOptions);
        // Sounds start switched on.
        assertEquals(R.drawable.icon_checkbox_checked, checkBox(options));

        options.findViewById(R.id.ivButtonColorGreenBorder).performClick();
        options.findViewById(R.id.ivOptionsOtherPlaySoundsBorder).performClick();

        // The chosen colour's frame is in its selected shade, and the other frames use that
        // colour's idle shade.
        assertEquals(Screens.color(R.color.color_scan_green_selected), Screens.frameColor(options, R.id.ivButtonColorGreenBorder));
        assertEquals(Screens.color(R.color.color_scan_green_idle), Screens.frameColor(options, R.id.ivButtonColorRedBorder));
        assertEquals(R.drawable.icon_checkbox_unchecked, checkBox(options));
        assertEquals(OptionsManager.ScanColors.GREEN.getValue(), options.getSharedPreferences("game_options", Context.MODE_PRIVATE).getInt("scan_color", -1));
        assertFalse(options.getSharedPreferences("game_options", Context.MODE_PRIVATE).getBoolean("play_sounds", true));
        options.findViewById(R.id.ivOptionsBack).performClick();
        assertTrue(options.isFinishing());

        // With the shared OptionsManager dropped, the checks below depend only on the saved
        // values.
        OneTapMemoryGame.optionsManager = null;
        StartActivity restarted = Screens.start();
        assertEquals(Screens.color(R.color.color_scan_green_idle), Screens.frameColor(restarted, R.id.ivStartMenu));
        MenuActivity menu = Screens.open(restarted, R.id.ivStartMenu);
        // Animals is framed because no subject was picked, and the frame is green.
        assertEquals(Screens.color(R.color.color_scan_green_selected), Screens.frameColor(menu, R.id.ivSubjectAnimals));
        OptionsActivity reopened = Screens.open(restarted, R.id.ivStartOptions);
        assertEquals(Screens.color(R.color.color_scan_green_selected), Screens.frameColor(reopened, R.id.ivButtonColorGreenBorder));
        assertEquals(R.drawable.icon_checkbox_unchecked, checkBox(reopened));
    }

    @Test
    public void unknownStoredSubjectOrColourFallsBackToAnimalsAndOrange() {
        Screens.start();
        // Neither stored value matches a known subject or colour. commit writes them at once,
        // before the new OptionsManager reads them.
        OneTapMemoryGame.getContext().getSharedPreferences("game_options", Context.MODE_PRIVATE).edit()
                .putInt("subject", 99).putInt("scan_color", 99).commit();

        OptionsManager optionsManager = new OptionsManager();

        assertEquals(OptionsManager.CardSubjects.ANIMALS, optionsManager.getSelectedSubject());
        assertEquals(OptionsManager.ScanColors.ORANGE, optionsManager.getScanColor());
        // scanColorIdle holds a colour resource id, not a resolved colour.
        assertEquals(R.color.color_scan_orange_idle, optionsManager.scanColorIdle);
    }
}
