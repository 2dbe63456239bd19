/*
 * Tests the Settings screen under Robolectric with QuizRobot. Each test launches MainActivity,
 * opens Settings from the drawer, finds a preference by its title and taps its row, then checks
 * the result in preference summaries, dialogs, the app preferences, the ad_free Product row in
 * Realm, the banner's slide count, or the activity started next. Two sources decide whether ads
 * are off: the WITHOUT_ADS_UNTIL time in preferences and the purchased flag of ad_free, which the
 * store sync on a later launch sets back to false.
 */
package com.dalsavan.medicinequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.activity.WebActivity;
import com.dalsavan.medicinequiz.fragment.SettingsFragment;
import com.dalsavan.medicinequiz.model.Item;
import com.dalsavan.medicinequiz.model.Product;
import com.dalsavan.medicinequiz.util.AdsUtils;
import com.dalsavan.medicinequiz.util.FragmentUtils;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Lets a shown snackbar time out, or the next test's would queue behind it. */
    @After
    public void letSnackbarsTimeOut() {
        QuizRobot.idleFor(4000);
    }

    /**
     * The tests read this preference as epoch milliseconds, compared against
     * System.currentTimeMillis, and treat 0 as unset.
     */
    private static final String WITHOUT_ADS_UNTIL = "Constants.Prefs.WITHOUT_ADS_UNTIL";

    private static SettingsFragment settings(MainActivity main) {
        // Navigates first, so the fragment found is the Settings screen that was just shown.
        QuizRobot.navigate(main, R.id.nav_settings);
        return (SettingsFragment) FragmentUtils.findFragment(main, R.id.container);
    }

    /** The preference titled by a string (formatted with 4 where it takes the hour count). */
    private static Preference preference(SettingsFragment settings, int title) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            // Only the direct children of the screen are searched; a title matching none of them
            // throws the AssertionError below.
            if (settings.getString(title, 4).equals(String.valueOf(screen.getPreference(i).getTitle()))) {
                return screen.getPreference(i);
            }
        }
        throw new AssertionError("no preference " + settings.getString(title, 4));
    }

    /** Scrolls the settings list to a preference and taps its row. */
    private static void click(SettingsFragment settings, int title) {
        Preference preference = preference(settings, title);
        RecyclerView list = settings.getListView();
        // The preference list's adapter implements PreferencePositionCallback, which maps a
        // preference to its row. Idling after the scroll lets the RecyclerView bind that row;
        // otherwise findViewHolderForAdapterPosition could return null for a row that was off
        // screen.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(preference);
        list.scrollToPosition(position);
        QuizRobot.idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        QuizRobot.idle();
    }

    private static String dialogText() {
        // Joins every text in the last dialog's window, so the message and the button label read
        // as one string ending in OK.
        return QuizRobot.texts(QuizRobot.dialog().getWindow().getDecorView());
    }

    /** The promo banner's dots, one per slide kind. */
    private static int slides(MainActivity main) {
        // As on the main screen, the dots row is the second child of the pager's parent.
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.banner_pager).getParent();
        return ((ViewGroup) banner.getChildAt(1)).getChildCount();
    }

    private static void setAdFreePurchased(boolean purchased) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // findFirst gives null when no ad_free row exists, so this relies on the app having stored
        // that product.
        realm.where(Product.class).equalTo("id", "ad_free").findFirst().setPurchased(purchased);
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void choosingRussianMakesTheNextGameRussian() {
        MainActivity main = QuizRobot.launch();
        SettingsFragment settings = settings(main);
        assertEquals("Settings", main.getTitle().toString());
        assertEquals("English", String.valueOf(preference(settings, R.string.language_of_questions).getSummary()));

        click(settings, R.string.language_of_questions);
        // Item 1 of the language list is the one the next summary reports as Russian.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        QuizRobot.idle();
        assertEquals("Russian", String.valueOf(preference(settings, R.string.language_of_questions).getSummary()));

        QuizRobot.navigate(main, R.id.nav_play);
        View page = QuizRobot.currentPage(QuizRobot.play(main, R.id.q_10));
        // The pattern matches any text that contains at least one Cyrillic letter, which the
        // question and the fourth answer must both have.
        String cyrillic = ".*\\p{IsCyrillic}.*";
        assertTrue(((TextView) page.findViewById(R.id.question)).getText().toString().matches(cyrillic));
        assertTrue(QuizRobot.texts(page.findViewById(R.id.answer_4)).matches(cyrillic));
    }

    @Test
    public void wrongAnswerVibratesAndHidesTheCorrectOneWhenSoSet() {
        MainActivity main = QuizRobot.launch();
        SettingsFragment settings = settings(main);
        // Both rows are tapped before any game starts; the checks below show the effect: a 300 ms
        // vibration and only the wrong answer marked.
        click(settings, R.string.show_correct_answer);
        click(settings, R.string.vibration);

        QuizRobot.navigate(main, R.id.nav_play);
        GameActivity game = QuizRobot.play(main, R.id.q_20);
        View page = QuizRobot.currentPage(game);
        Realm realm = Realm.getDefaultInstance();
        // The item is read before answering, while the page still shows its question.
        Item item = realm.where(Item.class).equalTo("id", QuizRobot.itemId(game)).findFirst();
        QuizRobot.answer(game, false);

        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        int colored = 0;
        for (int id : new int[]{R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4}) {
            ViewGroup answer = page.findViewById(id);
            // An answer counts as marked when its first child has a background. Exactly one is
            // marked, and its tag differs from the item's hint lines, so the correct answer stays
            // hidden.
            if (answer.getChildAt(0).getBackground() != null) {
                colored++;
                assertFalse(item.getHintLines().equals(answer.getTag()));
            }
        }
        assertEquals(1, colored);
        realm.close();
    }

    @Test
    public void disableForeverShowsTheStorePriceAndTheStoreLeavesTheAdsOn() {
        MainActivity main = QuizRobot.launch();
        SettingsFragment settings = settings(main);
        Preference forever = preference(settings, R.string.disable_forever);
        assertEquals("For $1.99", String.valueOf(forever.getSummary()));

        // With no purchase made in the store, the tap changes nothing: ads stay on and both ad
        // rows stay visible.
        click(settings, R.string.disable_forever);
        assertFalse(AdsUtils.isAdFreePurchased());
        assertFalse(AdsUtils.isAdsDisabled());
        assertTrue(forever.isVisible());
        assertTrue(preference(settings, R.string.disable_for_number_hours).isVisible());
    }

    @Test
    public void disableForFourHoursRewardsTheVideoThenSaysAdsAreOff() {
        MainActivity main = QuizRobot.launch();
        // With ads on, the banner has three dots.
        assertEquals(3, slides(main));
        SettingsFragment settings = settings(main);
        long before = System.currentTimeMillis();
        click(settings, R.string.disable_for_number_hours);
        assertEquals("You got ad-free access for 4 hours OK", dialogText());
        long until = App.Companion.getInstance().getPreferences().getLong(WITHOUT_ADS_UNTIL, 0);
        // 4 hours is 14 400 000 ms, so the stored time must lie between the click's start plus
        // that and now plus that.
        assertTrue(until >= before + 4 * 3600_000L && until <= System.currentTimeMillis() + 4 * 3600_000L);

        click(settings, R.string.disable_for_number_hours);
        assertEquals("Ads are currently disabled OK", dialogText());
        // A new launch reads the stored time and builds a banner of two kinds.
        assertEquals(2, slides(QuizRobot.launch()));
    }

    @Test
    public void disableForFourHoursSaysTheVideoIsLoadingWhenNoneIsReady() {
        MainActivity main = QuizRobot.launch();
        SettingsFragment settings = settings(main);
        // A fresh rewarded-video instance is not loaded, so the row shows the loading message and
        // stores no time.
        main.setRewardedVideoAd(MobileAds.getRewardedVideoAdInstance(main));
        click(settings, R.string.disable_for_number_hours);
        // endsWith works because the message is the last text in the window's layout order.
        assertTrue(QuizRobot.texts(main.getWindow().getDecorView()).endsWith(main.getString(R.string.ad_is_currently_loading)));
        assertEquals(0, App.Companion.getInstance().getPreferences().getLong(WITHOUT_ADS_UNTIL, 0));
    }

    @Test
    public void adsStayOffWhileTheTimeLastsOrAdFreeIsPurchasedAndTheStoreSyncUndoesAnUnpaidPurchase() {
        // A time 1 ms in the past counts as expired, so ads are on and three slide kinds show.
        App.Companion.getInstance().getPreferences().edit().putLong(WITHOUT_ADS_UNTIL, System.currentTimeMillis() - 1).apply();
        MainActivity main = QuizRobot.launch();
        assertFalse(AdsUtils.isAdsDisabled());
        assertEquals(3, slides(main));

        // The purchased flag alone hides all three ad rows and drops the banner to two kinds.
        setAdFreePurchased(true);
        SettingsFragment settings = settings(main);
        assertFalse(preference(settings, R.string.ads).isVisible());
        assertFalse(preference(settings, R.string.disable_forever).isVisible());
        assertFalse(preference(settings, R.string.disable_for_number_hours).isVisible());
        QuizRobot.navigate(main, R.id.nav_play);
        assertEquals(2, slides(main));

        // The store owns no purchase, so the sync on the next start marks ad_free not purchased.
        MainActivity next = QuizRobot.launch();
        assertFalse(AdsUtils.isAdFreePurchased());
        assertTrue(preference(settings(next), R.string.disable_forever).isVisible());
    }

    @Test
    public void termsAndPrivacyOpenTheWebScreenWhichShowsProgressRefreshesAndGoesBack() throws Exception {
        MainActivity main = QuizRobot.launch();
        SettingsFragment settings = settings(main);
        click(settings, R.string.privacy_policy);
        // next() builds the WebActivity from the intent the tap started and fails if another
        // activity started.
        WebActivity privacy = QuizRobot.next(main, WebActivity.class);
        assertEquals("Privacy policy", privacy.getTitle().toString());
        assertEquals("https://app.example/privacypolicy.html", shadowOf((WebView) privacy.findViewById(R.id.web)).getLastLoadedUrl());

        click(settings, R.string.terms_of_use);
        WebActivity web = QuizRobot.next(main, WebActivity.class);
        assertEquals("Terms of use", web.getTitle().toString());
        WebView webView = web.findViewById(R.id.web);
        assertEquals("https://app.example/termsofuse.html", shadowOf(webView).getLastLoadedUrl());

        ProgressBar progress = web.findViewById(R.id.progress);
        // Progress below 100 shows the bar with that value, and 100 hides it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // The user followed a link, then pulls the page down: the page shown is loaded again.
        shadowOf(webView).pushEntryToHistory("https://app.example/page2");
        SwipeRefreshLayout refresh = web.findViewById(R.id.refresh);
        QuizRobot.pullToRefresh(refresh);
        assertEquals("https://app.example/page2", shadowOf(webView).getLastLoadedUrl());
        assertFalse(refresh.isRefreshing());

        // The toolbar's home button finishes the web screen.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }
}
