package com.dalsavan.medicinequiz.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public final class DisplayUtils {
    public static final int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();
        return (int) ((resources.getDisplayMetrics().density * ((float) dp)) + 0.5d);
    }

    public static final void setTransparentStatusBar(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            window.setStatusBarColor(0);
        }
    }
}
