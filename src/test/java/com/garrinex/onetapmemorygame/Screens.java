/*
 * Moves through the app's screens as a player would: start() builds the start screen through its
 * whole lifecycle, and open() taps a control, then builds whichever activity the recorded intent
 * names and hands that intent on so its extras arrive. The frame helpers read back a tint that
 * tests compare with colour resources.
 */
package com.garrinex.onetapmemorygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import org.robolectric.Robolectric;

/**
 * Test helper: starts the app and follows its screens as a player taps through them.
 */
class Screens {

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Taps the control and starts the screen that the tap asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        // Takes the next recorded start off the shadow's queue; if the tap started nothing this is
        // null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The colour that a control's frame is tinted with. */
    static int frameColor(Activity activity, int viewId) {
        return frameColor(((ImageView) activity.findViewById(viewId)).getDrawable());
    }

    static int frameColor(Drawable frame) {
        // Throws ClassCastException unless the frame is a nine-patch tinted with a
        // LightingColorFilter, whose added colour is the tint.
        return ((LightingColorFilter) ((NinePatchDrawable) frame).getPaint().getColorFilter()).getColorAdd();
    }

    static int color(int colorId) {
        return OneTapMemoryGame.getContext().getResources().getColor(colorId);
    }
}
