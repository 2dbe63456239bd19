/*
 * Decides whether ads are off and, for the main screen, either says so, plays a loaded rewarded
 * video, or reports that one is still loading. Ads count as off while a time stored in preferences
 * lies in the future, or while a stored product with id ad_free is marked purchased.
 */
package com.dalsavan.medicinequiz.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.snackbar.Snackbar;
import com.dalsavan.medicinequiz.App;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.model.Product;

import io.realm.Realm;

public final class AdsUtils {
    public static final boolean isAdsDisabled() {
        // The stored value is compared as epoch milliseconds, and the default 0 is always in the
        // past. The Realm count runs only when this time check is false.
        return App.Companion.getInstance().getPreferences().getLong("Constants.Prefs.WITHOUT_ADS_UNTIL", 0L) > System.currentTimeMillis() || isAdFreePurchased();
    }

    public static final boolean isAdFreePurchased() {
        Realm realm = Realm.getDefaultInstance();
        boolean purchased = realm.where(Product.class).equalTo("id", "ad_free").equalTo("purchased", true).count() > 0L;
        realm.close();
        return purchased;
    }

    public static final void showAdOrLoadingMessage(MainActivity activity) {
        if (isAdsDisabled()) {
            new MaterialDialog(activity).cancelable(true).message(R.string.ads_are_currently_disabled, null, false, 1.0f).positiveButton(R.string.ok, null, null).show();
        } else if (activity.getRewardedVideoAd().isLoaded()) {
            activity.getRewardedVideoAd().show();
        } else if (NetworkChecker.checkConnectionAndNotify(activity, activity.findViewById(R.id.content_root), MessageType.SNACK)) {
            // The loading message appears only when the connection check returns true.
            SnackbarUtils.showSnackbarRes(activity, activity.findViewById(R.id.content_root), R.string.ad_is_currently_loading, Snackbar.LENGTH_SHORT, R.color.colorAccent);
        }
    }
}
