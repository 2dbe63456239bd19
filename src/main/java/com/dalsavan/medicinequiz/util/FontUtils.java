/*
 * Loads three app fonts on first request and keeps them in static fields for the rest of the
 * process. It can also replace the platform monospace typeface with the regular one. The context
 * passed to the first call of each getter is the one used for loading; later calls return the
 * cached typeface.
 */
package com.dalsavan.medicinequiz.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.dalsavan.medicinequiz.R;

import java.lang.reflect.Field;

public final class FontUtils {
    /**
     * Each field stays null until its matching getter loads it.
     */
    private static Typeface lightTypeface = null;
    private static Typeface regularTypeface = null;
    private static Typeface mediumTypeface = null;

    public static final Typeface getLightTypeface(Context context) {
        if (lightTypeface == null) {
            lightTypeface = ResourcesCompat.getFont(context, R.font.lig);
        }
        return lightTypeface;
    }

    public static final Typeface getRegularTypeface(Context context) {
        if (regularTypeface == null) {
            regularTypeface = ResourcesCompat.getFont(context, R.font.reg);
        }
        return regularTypeface;
    }

    public static final Typeface getMediumTypeface(Context context) {
        if (mediumTypeface == null) {
            mediumTypeface = ResourcesCompat.getFont(context, R.font.med);
        }
        return mediumTypeface;
    }

    /**
     * Writes the static MONOSPACE field by reflection, so later lookups of monospace get the
     * regular app font. If the field is missing or not accessible, the stack trace is printed and
     * the platform font stays.
     */
    public static final void overrideMonospaceTypeface(Context context) {
        try {
            Field monospaceField = Typeface.class.getDeclaredField("MONOSPACE");
            monospaceField.setAccessible(true);
            monospaceField.set(null, getRegularTypeface(context));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
