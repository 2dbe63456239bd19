/*
 * Exercises the main screen under Robolectric through QuizRobot. Each test launches MainActivity,
 * drives it through the drawer, back presses, dialogs, the promo banner or connectivity
 * broadcasts, and then checks the fragment in R.id.container, the activity title, the checked
 * drawer item and the back-stack depth. Time only moves when a test idles the main looper, so
 * every wait is an explicit idleFor: banner steps, drawer slides and snackbar timeouts. The
 * rate-dialog test launches the app many times in one test and relies on what each launch leaves
 * stored in the app preferences.
 */
package com.dalsavan.medicinequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.WhichButton;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.fragment.FeedbackFragment;
import com.dalsavan.medicinequiz.fragment.OtherQuizzesFragment;
import com.dalsavan.medicinequiz.fragment.PlayFragment;
import com.dalsavan.medicinequiz.fragment.SettingsFragment;
import com.dalsavan.medicinequiz.fragment.StatisticsFragment;
import com.dalsavan.medicinequiz.fragment.SuggestQuestionFragment;
import com.dalsavan.medicinequiz.util.AdsUtils;
import com.dalsavan.medicinequiz.util.FragmentUtils;
import com.dalsavan.medicinequiz.view.Drawer;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Lets a shown snackbar time out, or the next test's would queue behind it. */
    @After
    public void letSnackbarsTimeOut() {
        QuizRobot.idleFor(4000);
    }

    /**
     * The fragment now in the activity's container is the screen the user sees; assertScreen uses
     * it, and slide() uses its child fragment manager to reach the banner pages.
     */
    private static Fragment screen(MainActivity main) {
        return FragmentUtils.findFragment(main, R.id.container);
    }

    /**
     * Returns the id of the first checked drawer item, or 0 when none is checked, so a test
     * expecting an id fails on the comparison instead of throwing.
     */
    private static int checkedItem(MainActivity main) {
        Menu menu = main.navView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isChecked()) return menu.getItem(i).getItemId();
        }
        return 0;
    }

    /**
     * Play is the root screen, so a depth of 0 means Play is shown with nothing above it.
     */
    private static int backStack(MainActivity main) {
        return main.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * The assertion message shows the fragment actually found, which makes a wrong screen easy to
     * read in the failure.
     */
    private static void assertScreen(MainActivity main, Class<?> screen, int title, int item) {
        assertTrue(String.valueOf(screen(main)), screen.isInstance(screen(main)));
        assertEquals(main.getString(title), main.getTitle().toString());
        assertEquals(item, checkedItem(main));
    }

    @Test
    public void drawerItemsOpenTheirScreensOnceUnderTheirTitlesAndPlayReturnsToTheRoot() {
        MainActivity main = QuizRobot.launch();
        // The version text sits in the drawer header view, not in the menu.
        assertEquals("Version 3.0.1", QuizRobot.texts(main.navView.getHeaderView(0).findViewById(R.id.nav_header_version)));
        assertScreen(main, PlayFragment.class, R.string.app_name, R.id.nav_play);
        int[] items = {R.id.nav_statistics, R.id.nav_suggest_question, R.id.nav_settings, R.id.nav_other_quizzes, R.id.nav_feedback};
        Class<?>[] screens = {StatisticsFragment.class, SuggestQuestionFragment.class, SettingsFragment.class,
                OtherQuizzesFragment.class, FeedbackFragment.class};
        int[] titles = {R.string.statistics, R.string.suggest_question, R.string.settings, R.string.other_quizzes, R.string.feedback};
        for (int i = 0; i < items.length; i++) {
            QuizRobot.navigate(main, items[i]);
            // A second tap on the item already shown must leave both the screen and the back stack
            // as they were.
            QuizRobot.navigate(main, items[i]);
            assertScreen(main, screens[i], titles[i], items[i]);
            // One entry is added per distinct screen visited: after Statistics the depth is 1,
            // after Suggest it is 2, and after Feedback it is 5.
            assertEquals(i + 1, backStack(main));
        }
        // Play pops the whole stack rather than pushing, so the depth returns to 0.
        QuizRobot.navigate(main, R.id.nav_play);
        assertScreen(main, PlayFragment.class, R.string.app_name, R.id.nav_play);
        assertEquals(0, backStack(main));
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenWalksTheBackStackToPlay() {
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_statistics);
        QuizRobot.navigate(main, R.id.nav_suggest_question);
        QuizRobot.navigate(main, R.id.nav_statistics);
        // Statistics, Suggest, Statistics leaves a single entry, so a revisit does not stack the
        // same screen again.
        assertEquals(1, backStack(main));

        Drawer drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // no frames are drawn on this host: one frame after the slide's time ends it
        QuizRobot.idleFor(1000);
        // computeScroll lets the drawer finish the close slide once its time has passed; idle then
        // runs the work the close posted.
        drawer.computeScroll();
        QuizRobot.idle();
        assertFalse(drawer.isStartDrawerOpen());
        // The first back press only closed the drawer and left the screen unchanged.
        assertScreen(main, StatisticsFragment.class, R.string.statistics, R.id.nav_statistics);

        // The second back press pops the one entry to Play, and a third back press with an empty
        // stack finishes the activity.
        main.onBackPressed();
        QuizRobot.idle();
        assertScreen(main, PlayFragment.class, R.string.app_name, R.id.nav_play);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Comparing the shown-dialog count before and after one launch isolates this launch from
     * dialogs that earlier launches left in Robolectric's list.
     */
    private static boolean launchShowsRateDialog() {
        int shown = ShadowDialog.getShownDialogs().size();
        QuizRobot.launch();
        return ShadowDialog.getShownDialogs().size() > shown;
    }

    @Test
    public void rateUsDialogComesEveryFifthLaunchUntilAnswered() {
        // Launches 1 to 4 show nothing and the fifth launch shows the dialog.
        for (int launch = 1; launch < 5; launch++) {
            assertFalse(launchShowsRateDialog());
        }
        assertTrue(launchShowsRateDialog());
        // The neutral answer restarts the cycle, so launches 6 to 9 are quiet and the tenth launch
        // shows the dialog again.
        QuizRobot.tap(WhichButton.NEUTRAL);
        for (int launch = 6; launch < 10; launch++) {
            assertFalse(launchShowsRateDialog());
        }
        assertTrue(launchShowsRateDialog());
        // The negative answer stops the dialog: ten more launches, 11 to 20, show none.
        QuizRobot.tap(WhichButton.NEGATIVE);
        for (int launch = 11; launch <= 20; launch++) {
            assertFalse(launchShowsRateDialog());
        }

        // Writing 4 under the rate-dialog key makes the next launch show the dialog again, even
        // after the negative answer.
        App.Companion.getInstance().getPreferences().edit().putLong("Constants.Prefs.RATE_US_DIALOG", 4).apply();
        assertTrue(launchShowsRateDialog());
        // The dialog's window context is the activity that showed it, and it is needed to read the
        // intent the positive button starts.
        MainActivity main = (MainActivity) QuizRobot.dialog().getWindowContext();
        QuizRobot.tap(WhichButton.POSITIVE);
        assertEquals("market://details?id=com.dalsavan.medicinequiz", shadowOf(main).getNextStartedActivity().getDataString());
        // After the positive answer, five further launches show no dialog.
        for (int launch = 6; launch <= 10; launch++) {
            assertFalse(launchShowsRateDialog());
        }
    }

    private static ViewPager banner(MainActivity main) {
        return main.findViewById(R.id.banner_pager);
    }

    /** The slide shown at the banner's current position. */
    private static TextView slide(MainActivity main) {
        ViewPager pager = banner(main);
        // FragmentPagerAdapter tags each page fragment as android:switcher plus the pager id plus
        // the item id, inside the hosting fragment's child manager, so the slide is found by
        // rebuilding that tag for the current position.
        long itemId = ((FragmentPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem());
        Fragment slide = screen(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + itemId);
        return slide.getView().findViewById(R.id.text);
    }

    private static ViewGroup dots(MainActivity main) {
        // The dots row is the second child of the pager's parent, with one RadioButton per slide
        // kind.
        return (ViewGroup) ((ViewGroup) banner(main).getParent()).getChildAt(1);
    }

    /**
     * Returns the index of the checked dot, or -1 when none is checked.
     */
    private static int checkedDot(MainActivity main) {
        ViewGroup dots = dots(main);
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (((RadioButton) dots.getChildAt(i)).isChecked()) return i;
        }
        return -1;
    }

    /** Follows the banner for a number of 7 s steps: the slide kinds in turn by position, with their dots. */
    private static void assertBannerSteps(MainActivity main, int steps, int... slides) {
        ViewPager pager = banner(main);
        int start = pager.getCurrentItem();
        assertEquals(slides.length, dots(main).getChildCount());
        for (int step = 0; step < steps; step++) {
            // The position rises by one each step and is never wrapped, while the kind cycles;
            // with three kinds and a start of p, step 4 expects kind (p + 4) % 3.
            assertEquals(start + step, pager.getCurrentItem());
            int kind = (start + step) % slides.length;
            // Slide texts are formatted with 4, as the settings titles are; arguments a string
            // does not use are ignored.
            assertEquals(main.getString(slides[kind], 4), slide(main).getText().toString());
            assertEquals(kind, checkedDot(main));
            QuizRobot.idleFor(7000);
        }
    }

    @Test
    public void promoBannerStepsEverySevenSecondsUntilTouchedWithTheDotsFollowing() {
        MainActivity main = QuizRobot.launch();
        ViewPager pager = banner(main);
        int start = pager.getCurrentItem();
        assertBannerSteps(main, 5, R.string.try_other_quizzes, R.string.watch_a_video_to_disable_ads, R.string.make_app_better_suggest_question);
        // One touch-down stops the auto-stepping: after five steps the position is start + 5, and
        // it stays there through 21 s, three steps' worth.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        QuizRobot.idleFor(21000);
        assertEquals(start + 5, pager.getCurrentItem());

        // Ads off for 4 hours as the Settings row does it (the video is watched), then back to Play.
        QuizRobot.navigate(main, R.id.nav_settings);
        // Calls the same method the Settings row uses and then taps the dialog's positive button,
        // which turns ads off; the rebuilt Play screen then cycles two kinds without the video
        // slide.
        AdsUtils.showAdOrLoadingMessage(main);
        QuizRobot.tap(WhichButton.POSITIVE);
        QuizRobot.navigate(main, R.id.nav_play);
        assertBannerSteps(main, 3, R.string.try_other_quizzes, R.string.make_app_better_suggest_question);

        // Once the time is over, a Play screen made anew has the three kinds again.
        App.Companion.getInstance().getPreferences().edit().putLong("Constants.Prefs.WITHOUT_ADS_UNTIL", 0).apply();
        // Going to Settings and back builds a new Play screen, which reads the cleared time and
        // shows three kinds again.
        QuizRobot.navigate(main, R.id.nav_settings);
        QuizRobot.navigate(main, R.id.nav_play);
        assertBannerSteps(main, 3, R.string.try_other_quizzes, R.string.watch_a_video_to_disable_ads, R.string.make_app_better_suggest_question);
    }

    @Test
    public void suggestSlideOpensTheFormAndBackReturnsToPlay() {
        MainActivity main = QuizRobot.launch();
        // 14 s is two 7 s steps, which moves the banner from the first kind to the third, the
        // suggest slide.
        QuizRobot.idleFor(14000);
        slide(main).performClick();
        QuizRobot.idle();
        assertScreen(main, SuggestQuestionFragment.class, R.string.suggest_question, R.id.nav_suggest_question);
        main.onBackPressed();
        QuizRobot.idle();
        assertScreen(main, PlayFragment.class, R.string.app_name, R.id.nav_play);
        assertFalse(main.isFinishing());
    }

    /**
     * Sets the active network in the ConnectivityManager shadow and broadcasts the change so the
     * app's receivers react; idle delivers the broadcast.
     */
    private static void connect(MainActivity main, NetworkInfo network) {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        main.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        QuizRobot.idle();
    }

    @Test
    public void offlineVideoSlideSaysThereIsNoConnectionAndTheAdReloadsWhenItReturns() {
        MainActivity main = QuizRobot.launch();
        // Keeps the network reported at launch so it can be restored later.
        NetworkInfo online = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A fresh instance starts unloaded, as the check before reconnecting confirms.
        main.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(main);
        connect(main, null);
        // One step moves the banner to the second kind, the video slide.
        QuizRobot.idleFor(7000);
        slide(main).performClick();
        QuizRobot.idle();

        View snackbar = main.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.error_no_internet), ((TextView) snackbar).getText().toString());

        assertFalse(main.rewardedVideoAd.isLoaded());
        connect(main, online);
        // The reconnect broadcast alone is enough for the ad to become loaded.
        assertTrue(main.rewardedVideoAd.isLoaded());
    }
}
