// Stand-in for Google Mobile Ads' MobileAds: nothing to set up; hands out rewarded video ads that
// load at once and play instantly.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing here, unlike the library, which starts the ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new LocalRewardedVideoAd();
    }

    /** Loading succeeds at once; show() plays the whole ad synchronously. */
    private static final class LocalRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Unlike the library, which plays a video in its own activity, this runs every callback at
         * once, granting a fixed reward of type "reward" and amount 1.
         */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            RewardedVideoAdListener l = listener;
            if (l == null) {
                return;
            }
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
            l.onRewarded(new RewardItem() {
                @Override
                public String getType() {
                    return "reward";
                }

                @Override
                public int getAmount() {
                    return 1;
                }
            });
            l.onRewardedVideoCompleted();
            l.onRewardedVideoAdClosed();
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
        }
    }
}
