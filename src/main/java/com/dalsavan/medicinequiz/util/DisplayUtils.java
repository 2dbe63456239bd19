/*
 * Converts density-independent pixels to pixels and makes an activity's status bar transparent.
 */
package com.dalsavan.medicinequiz.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public final class DisplayUtils {
    public static final int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel. Density 2.75 and 4 dp give
        // 11.0 + 0.5, so 11; density 1.5 and 3 dp give 4.5 + 0.5, so 5.
        return (int) ((resources.getDisplayMetrics().density * ((float) dp)) + 0.5d);
    }

    public static final void setTransparentStatusBar(AppCompatActivity activity) {
        // Below Lollipop this does nothing. The translucent flag is cleared and system bar
        // backgrounds are enabled so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
