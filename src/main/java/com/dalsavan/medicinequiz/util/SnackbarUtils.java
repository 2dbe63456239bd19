/*
 * Static helpers that build and show a Material `Snackbar` anchored at a given view, with a
 * background colour resource applied to the snackbar's view; one variant also adds an action
 * button whose text is always white.
 */
package com.dalsavan.medicinequiz.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarUtils {
    /**
     * Resolves the string resource through the context, then delegates, so both text variants
     * share the same styling.
     */
    public static final void showSnackbarRes(Context context, View view, int textRes, int length, int colorRes) {
        showSnackbarText(context, view, context.getString(textRes), length, colorRes);
    }

    public static final void showSnackbarText(Context context, View view, String text, int length, int colorRes) {
        Snackbar snackbar = Snackbar.make(view, text, length);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, colorRes));
        snackbar.show();
    }

    /**
     * The action text colour is fixed to the platform white whatever `colorRes` is; `length` is
     * passed straight to `Snackbar.make`.
     */
    public static final void showSnackbarAction(Context context, View view, int textRes, int length, int colorRes, int actionRes, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(view, textRes, length);
        snackbar.setAction(actionRes, listener);
        snackbar.setActionTextColor(ContextCompat.getColor(context, android.R.color.white));
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, colorRes));
        snackbar.show();
    }
}
