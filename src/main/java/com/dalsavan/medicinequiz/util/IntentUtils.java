/*
 * Starts other apps to open Wi-Fi settings, a link, the store page, a given package or a text
 * share. Links and the store page open with NO_HISTORY and NEW_TASK. When no app handles a link or
 * a package launch, an error dialog is shown; the store page first falls back to its web address.
 */
package com.dalsavan.medicinequiz.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ShareCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsavan.medicinequiz.R;

public final class IntentUtils {
    public static final void openWifiSettings(Activity activity) {
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        // NO_HISTORY keeps the launched screen out of the history once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static final void openUrl(Activity activity, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            new MaterialDialog(activity).title(R.string.error, null).message(R.string.error_couldnot_find_apps_for_this_action, null, false, 1.0f).positiveButton(R.string.ok, null, null).show();
        }
    }

    public static void openMarketPageDefault$default(Activity activity, String packageName, int mask, Object obj) {
        // Bit 2 marks packageName as omitted, and it then becomes this app's own package.
        if ((mask & 2) != 0) {
            packageName = "com.dalsavan.medicinequiz";
        }
        openMarketPage(activity, packageName);
    }

    public static final void openMarketPage(Activity activity, String packageName) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Tries the market scheme first. With no app for it, openUrl opens the web page, and
            // if that also has no handler it shows the error dialog.
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static final void launchPackage(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            // Does nothing when the package has no launch intent, for example when it is not
            // installed.
            if (launchIntent != null) {
                launchIntent.addCategory("android.intent.category.LAUNCHER");
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            new MaterialDialog(context).title(R.string.error, null).message(R.string.error_couldnot_find_apps_for_this_action, null, false, 1.0f).positiveButton(R.string.ok, null, null).show();
        }
    }

    public static final void shareText(Activity activity, String text) {
        Intent intent = ShareCompat.IntentBuilder.from(activity).setChooserTitle(R.string.share_question).setType("text/plain").setText(text).createChooserIntent();
        // Starts the chooser only when some activity resolves it, so nothing happens when no app
        // can share text.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
