/*
 * Stateless static helpers: a whole-number check, a lookup of drawable ids by resource-name
 * prefix, and a minutes-and-seconds formatter.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers that the screens share.
 */
public class GarrinexTools {

    /**
     * True for a whole number such as "16", which callers then read with Integer.parseInt.
     */
    static boolean isNumeric(String text) {
        // The pattern allows one leading minus and then only digits, so null, "", "+3" and "1.5"
        // all give false.
        return text != null && text.matches("-?\\d+");
    }

    /**
     * The ids of the app's drawables whose resource name starts with the prefix, e.g. "cats".
     */
    static List<Integer> getDrawableIdsNameStartsWith(Context context, String prefix) {
        List<Integer> ids = new ArrayList<>();
        // Reflection over the generated R.drawable fields finds every drawable whose name has the
        // prefix. The order of getFields is not specified, so callers should not rely on the order
        // of the ids.
        for (Field field : R.drawable.class.getFields()) {
            if (field.getName().startsWith(prefix)) {
                ids.add(context.getResources().getIdentifier(field.getName(), "drawable", context.getPackageName()));
            }
        }
        return ids;
    }

    /**
     * Minutes and seconds, e.g. 75000 ms gives "1:15".
     */
    static String millisToTimeString(long millis) {
        // Minutes are not wrapped at an hour, so 3600000 ms gives "60:00".
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
