/*
 * Builds a button background: a rounded rectangle shaded from a darker version of a color to the
 * color itself, wrapped in a ripple.
 */
package com.dalsavan.medicinequiz.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.core.content.ContextCompat;

import com.dalsavan.medicinequiz.R;

public final class DrawableUtils {
    public static final Drawable createRippleBackground(Context context, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The bottom-left corner starts at 80% of each channel and blends to the full color at the
        // top-right.
        gradientDrawable.setColors(new int[]{darkenColor(color, 0.8f), color});
        gradientDrawable.setCornerRadius((float) DisplayUtils.dpToPx(context, 4));
        // A single empty state set matches every state, so the ripple always uses the highlight
        // color. The corner radius is 4 dp converted to pixels.
        return new RippleDrawable(new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(context, R.color.colorControlHighlightBlack)}), gradientDrawable, null);
    }

    public static final int darkenColor(int color, float factor) {
        // Scales red, green and blue by factor and keeps alpha; for example, a channel of 200 at
        // factor 0.8 gives 160. The min caps each channel at 255 when factor is above 1.
        return Color.argb(Color.alpha(color), Math.min(Math.round(((float) Color.red(color)) * factor), 255), Math.min(Math.round(((float) Color.green(color)) * factor), 255), Math.min(Math.round(((float) Color.blue(color)) * factor), 255));
    }
}
