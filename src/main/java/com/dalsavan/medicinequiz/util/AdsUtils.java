package com.dalsavan.medicinequiz.util;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsavan.medicinequiz.App;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.model.Product;

import io.realm.Realm;

public final class AdsUtils {
    public static final boolean isAdsDisabled() {
        return App.Companion.getInstance().getPreferences().getLong("Constants.Prefs.WITHOUT_ADS_UNTIL", 0L) > System.currentTimeMillis() || isAdFreePurchased();
    }

    public static final boolean isAdFreePurchased() {
        Realm realm = Realm.l();
        boolean purchased = realm.where(Product.class).a("id", "ad_free").a("purchased", true).a() > 0L;
        realm.close();
        return purchased;
    }

    public static final void showAdOrLoadingMessage(MainActivity activity) {
        if (isAdsDisabled()) {
            MaterialDialog.a(MaterialDialog.a(new MaterialDialog(activity).a(true), Integer.valueOf(R.string.ads_are_currently_disabled), null, false, 0.0f, 14, null), Integer.valueOf(R.string.ok), null, null, 6, null).show();
        } else if (activity.getRewardedVideoAd().a()) {
            activity.getRewardedVideoAd().b();
        } else if (NetworkChecker.checkConnectionAndNotify(activity, activity.findViewById(R.id.content_root), MessageType.SNACK)) {
            View findViewById = activity.findViewById(R.id.content_root);
            SnackbarUtils.showSnackbarRes(activity, findViewById, R.string.ad_is_currently_loading, -1, R.color.colorAccent);
        }
    }
}
