/*
 * Runs one quiz game: onCreate reads the Mode from the launching intent, loads every Item from
 * Realm, shuffles them and pages through them one question at a time in a LockedViewPager.
 * onAnswered applies the mode's ending rule after each answer and either advances the pager or
 * calls finishGame. In timed modes a shared static CountdownTimer ticks while the activity is
 * resumed, and TimeReceiver turns its broadcasts into status updates or the end of the game.
 * finishGame shows an interstitial ad if one is ready and otherwise opens ReviewActivity; when an
 * ad is shown, onAdClosed opens the review once isGameOver is set.
 */
package com.dalsavan.medicinequiz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalsavan.medicinequiz.App;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.adapter.ItemPagerAdapter;
import com.dalsavan.medicinequiz.model.Item;
import com.dalsavan.medicinequiz.util.AdsUtils;
import com.dalsavan.medicinequiz.util.FontUtils;
import com.dalsavan.medicinequiz.util.TimeFormatUtils;
import com.dalsavan.medicinequiz.view.FontTextView;
import com.dalsavan.medicinequiz.view.LockedViewPager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * An activity to play questions.
 */
public final class GameActivity extends AppCompatActivity {
    /**
     * Holds the name of a Mode constant; onCreate parses it with Mode.valueOf, which throws
     * IllegalArgumentException for an unknown name.
     */
    public static final String EXTRA_MODE = "activity.GameActivity.EXTRA_MODE";
    /**
     * These keys are written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String STATE_SESSION_ID = "activity.GameActivity.STATE_SESSION_ID";
    private static final String STATE_MISTAKE_COUNT = "activity.GameActivity.STATE_MISTAKE_COUNT";
    private static final String STATE_TIME_LEFT = "activity.GameActivity.STATE_TIME_LEFT";
    private static final String STATE_IS_GAME_OVER = "activity.GameActivity.STATE_IS_GAME_OVER";

    public static final Companion Companion = new Companion(null);

    /**
     * QUESTION_n modes end after n questions, MISTAKE_1 and MISTAKE_3 end after that many
     * mistakes, and MINUTE_n modes end when an n-minute countdown runs out.
     */
    public enum Mode {
        QUESTION_10, QUESTION_20, QUESTION_30,
        MISTAKE_1, MISTAKE_3,
        MINUTE_1, MINUTE_2, MINUTE_3
    }

    private LockedViewPager pager;
    private FontTextView status;
    private Realm realm;
    private Mode mode;
    private RealmResults<Item> items;
    private int mistakeCount;
    /**
     * Defaults to the creation time in milliseconds and is restored on recreation, so
     * ReviewActivity receives the same id for the whole game.
     */
    private long sessionId = System.currentTimeMillis();
    /**
     * Static, so one timer and its remaining time are shared by every instance of this activity
     * rather than created per instance.
     */
    private static final GameActivity.CountdownTimer countdownTimer = new GameActivity.CountdownTimer();
    private TimeReceiver timeReceiver;
    private MaterialDialog dialog;
    private boolean isGameOver;
    private InterstitialAd interstitialAd;
    /**
     * Created lazily by findCachedViewById.
     */
    private HashMap viewCache;

    public GameActivity() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Ticks by sending message 0 to itself once a second; each tick takes 1000 ms off timeLeft and
     * broadcasts either ACTION_CONTINUE with the remaining time or ACTION_TIME_IS_OVER.
     */
    private static final class CountdownTimer extends Handler {
        public static final Companion Companion = new Companion(null);
        private long timeLeft;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public CountdownTimer() {
        }

        public final long getTimeLeft() {
            return this.timeLeft;
        }

        public final void setTimeLeft(long timeLeft) {
            this.timeLeft = timeLeft;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is a tick; anything else is ignored.
            if (msg == null || msg.what != 0) {
                return;
            }
            // Example: MINUTE_1 starts at 61000 ms, and onResume sends the first tick immediately,
            // so the display starts at 60000 ms; after 60 more one-second ticks the value reaches
            // 0 and the game ends.
            this.timeLeft -= 1000;
            if (this.timeLeft <= 0) {
                // Clears any queued tick so no further ACTION_CONTINUE arrives after the time-over
                // broadcast.
                stop();
                Intent intent = new Intent(TimeReceiver.ACTION_TIME_IS_OVER);
                App.Companion.getInstance().sendBroadcast(intent);
                return;
            }
            // The next tick is queued before the broadcast, so the countdown keeps running
            // whatever the receiver does.
            sendEmptyMessageDelayed(0, 1000L);
            Intent intent = new Intent(TimeReceiver.ACTION_CONTINUE);
            intent.putExtra("time", this.timeLeft);
            App.Companion.getInstance().sendBroadcast(intent);
        }

        /**
         * Only removes queued ticks; timeLeft is kept so a later tick continues from the same
         * value.
         */
        public final void stop() {
            removeMessages(0);
        }
    }

    public final long getSessionId() {
        return this.sessionId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtils.overrideMonospaceTypeface(this);
        String modeName = getIntent().getStringExtra(EXTRA_MODE);
        // Throws if the launching intent carried no mode, because the game cannot pick its rules
        // without one.
        Intrinsics.checkExpressionValueIsNotNull(modeName, "intent.getStringExtra(EXTRA_MODE)");
        this.mode = Mode.valueOf(modeName);
        this.realm = Realm.getDefaultInstance();
        // On a fresh start every AnsweredItem is deleted; on recreation this is skipped so the
        // answers already given in this session survive.
        if (savedInstanceState == null) {
            Realm realm = this.realm;
            if (realm == null) {
                Intrinsics.throwNpe();
            }
            realm.executeTransaction(RealmInitializer.INSTANCE);
        } else {
            this.sessionId = savedInstanceState.getLong(STATE_SESSION_ID, 0L);
            this.mistakeCount = savedInstanceState.getInt(STATE_MISTAKE_COUNT, 0);
            this.isGameOver = savedInstanceState.getBoolean(STATE_IS_GAME_OVER, false);
        }
        setContentView(R.layout.activity_game);
        setupToolbar();
        Realm realm2 = this.realm;
        if (realm2 == null) {
            Intrinsics.throwNpe();
        }
        // Every Item in the database is loaded; the question limit of each mode is enforced in
        // onAnswered, not here.
        RealmQuery<Item> query = realm2.where(Item.class);
        Intrinsics.checkExpressionValueIsNotNull(query, "this.where(T::class.java)");
        RealmResults<Item> results = query.findAll();
        Intrinsics.checkExpressionValueIsNotNull(results, "realm!!.where<Item>().findAll()");
        this.items = results;
        // Copies the results into a standalone list so the order can be shuffled without
        // reordering the live query results.
        RealmList<Item> copy = new RealmList<>();
        RealmResults<Item> items = this.items;
        if (items == null) {
            Intrinsics.throwUninitializedPropertyAccessException("items");
            throw null;
        } else{
            copy.addAll(items);
        }
        List<Item> shuffledItems = copy;
        Collections.shuffle(shuffledItems);
        View statusView = findViewById(R.id.status);
        Intrinsics.checkExpressionValueIsNotNull(statusView, "findViewById(R.id.status)");
        this.status = (FontTextView) statusView;
        Mode mode = this.mode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        // Only the timed modes need a receiver; it is registered and unregistered in onResume and
        // onPause.
        if (mode == Mode.MINUTE_1 || mode == Mode.MINUTE_2 || mode == Mode.MINUTE_3) {
            this.timeReceiver = new TimeReceiver();
        }
        View pagerView = findViewById(R.id.pager);
        Intrinsics.checkExpressionValueIsNotNull(pagerView, "findViewById(R.id.pager)");
        this.pager = (LockedViewPager) pagerView;
        LockedViewPager lockedViewPager = this.pager;
        if (lockedViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
        // The adapter receives all shuffled items, so the pager can run until they are used up.
        lockedViewPager.setAdapter(new ItemPagerAdapter(supportFragmentManager, shuffledItems));
        LockedViewPager lockedViewPager2 = this.pager;
        if (lockedViewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        // Each page change refreshes the status line, including the change made by onAnswered.
        lockedViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                updateStatus(position);
            }
        });
        Mode mode2 = this.mode;
        if (mode2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        // Timed modes start from 61, 121 or 181 seconds, or from the saved remaining time after
        // recreation; the other modes stop the shared timer, so no tick left over from an earlier
        // timed game keeps running.
        switch (mode2) {
            case MINUTE_1:
                countdownTimer.setTimeLeft(savedInstanceState != null ? savedInstanceState.getLong(STATE_TIME_LEFT) : 61000L);
                break;
            case MINUTE_2:
                countdownTimer.setTimeLeft(savedInstanceState != null ? savedInstanceState.getLong(STATE_TIME_LEFT) : 121000L);
                break;
            case MINUTE_3:
                countdownTimer.setTimeLeft(savedInstanceState != null ? savedInstanceState.getLong(STATE_TIME_LEFT) : 181000L);
                break;
            default:
                countdownTimer.stop();
                break;
        }
        // Sets the status for the first page, because onPageSelected does not fire for the initial
        // page.
        updateStatus(0);
        loadInterstitial();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Mode mode = this.mode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        // Registers for both timer actions and sends a tick at once, so the countdown and the
        // status start as soon as the screen is visible.
        if (mode == Mode.MINUTE_1 || mode == Mode.MINUTE_2 || mode == Mode.MINUTE_3) {
            IntentFilter intentFilter = new IntentFilter(TimeReceiver.ACTION_TIME_IS_OVER);
            intentFilter.addAction(TimeReceiver.ACTION_CONTINUE);
            registerReceiver(this.timeReceiver, intentFilter);
            countdownTimer.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onPause() {
        Mode mode = this.mode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        // Mirrors onResume; without the unregister call the receiver would outlive the visible
        // activity, and stopping the timer pauses the countdown with timeLeft kept.
        if (mode == Mode.MINUTE_1 || mode == Mode.MINUTE_2 || mode == Mode.MINUTE_3) {
            unregisterReceiver(this.timeReceiver);
            countdownTimer.stop();
        }
        super.onPause();
    }

    /**
     * Builds the status text for the given zero-based page; for example, QUESTION_20 at position 4
     * formats question_i_out_of_j with 5 and 20.
     */
    private final void updateStatus(int position) {
        FontTextView fontTextView = this.status;
        if (fontTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("status");
            throw null;
        }
        CharSequence statusText;
        Mode mode = this.mode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        if (mode == Mode.QUESTION_10) {
            statusText = getString(R.string.question_i_out_of_j, new Object[]{Integer.valueOf(position + 1), 10});
        } else {
            Mode mode2 = this.mode;
            if (mode2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mode");
                throw null;
            }
            if (mode2 == Mode.QUESTION_20) {
                statusText = getString(R.string.question_i_out_of_j, new Object[]{Integer.valueOf(position + 1), 20});
            } else {
                Mode mode3 = this.mode;
                if (mode3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                }
                if (mode3 == Mode.QUESTION_30) {
                    statusText = getString(R.string.question_i_out_of_j, new Object[]{Integer.valueOf(position + 1), 30});
                } else {
                    Mode mode4 = this.mode;
                    if (mode4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mode");
                        throw null;
                    }
                    // MISTAKE_3 shows the mistake count only after the first mistake; before that,
                    // and always in MISTAKE_1, the text falls through to the plain question_i
                    // form.
                    if (mode4 == Mode.MISTAKE_3 && this.mistakeCount > 0) {
                        statusText = getString(R.string.question_i_mistakes_j, new Object[]{Integer.valueOf(position + 1), Integer.valueOf(this.mistakeCount)});
                    } else {
                        Mode mode5 = this.mode;
                        if (mode5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mode");
                            throw null;
                        }
                        if (mode5 == Mode.MINUTE_1 || mode5 == Mode.MINUTE_2 || mode5 == Mode.MINUTE_3) {
                            // Uses the timer's current value; between page changes TimeReceiver
                            // keeps this text updated every second.
                            statusText = getString(R.string.question_i_time_left_j, new Object[]{Integer.valueOf(position + 1), TimeFormatUtils.formatDuration(countdownTimer.getTimeLeft())});
                        } else {
                            statusText = getString(R.string.question_i, new Object[]{Integer.valueOf(position + 1)});
                        }
                    }
                }
            }
        }
        fontTextView.setText(statusText);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putLong(STATE_SESSION_ID, this.sessionId);
            outState.putInt(STATE_MISTAKE_COUNT, this.mistakeCount);
            Mode mode = this.mode;
            if (mode == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mode");
                throw null;
            }
            // Remaining time is saved only for timed modes, the only modes in which onCreate reads
            // it back.
            if (mode == Mode.MINUTE_1 || mode == Mode.MINUTE_2 || mode == Mode.MINUTE_3) {
                outState.putLong(STATE_TIME_LEFT, countdownTimer.getTimeLeft());
            }
            outState.putBoolean(STATE_IS_GAME_OVER, this.isGameOver);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The home button shows a menu icon but is handled as back in onOptionsItemSelected.
     */
    private final void setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowTitleEnabled(false);
        }
        ActionBar actionBar3 = getSupportActionBar();
        if (actionBar3 != null) {
            actionBar3.setHomeAsUpIndicator(R.drawable.ic_round_menu_24px);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // Home goes through onBackPressed, so it also asks for confirmation before leaving the
        // game.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once; it shows an abort confirmation, and the dialog is kept in a
        // field so onDestroy can dismiss it.
        this.dialog = new MaterialDialog(this).cancelable(true).message(R.string.want_to_abort_game, null, false, 1.0f).positiveButton(R.string.abort, null, new AbortAction()).negativeButton(R.string.cancel, null, null);
        MaterialDialog dialog = this.dialog;
        if (dialog == null) {
            Intrinsics.throwNpe();
        }
        dialog.show();
    }

    /**
     * Callback for the dialog's abort button.
     */
    final class AbortAction extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
        AbortAction() {
            super(1);
        }

        @Override
        public Unit invoke(MaterialDialog dialog) {
            onConfirm(dialog);
            return Unit.INSTANCE;
        }

        public final void onConfirm(MaterialDialog it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // Leaving on the first page ends the activity without a review; on any later page the
            // game is finished, which opens the review, possibly after an ad.
            if (GameActivity.this.pager.getCurrentItem() == 0) {
                GameActivity.super.onBackPressed();
            } else {
                GameActivity.this.finishGame();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still on screen so its window does not outlive the activity.
        if (this.dialog != null) {
            MaterialDialog dialog = this.dialog;
            if (dialog == null) {
                Intrinsics.throwNpe();
            }
            if (dialog.isShowing()) {
                MaterialDialog dialog2 = this.dialog;
                if (dialog2 == null) {
                    Intrinsics.throwNpe();
                }
                dialog2.dismiss();
            }
        }
        // Closes the Realm instance opened in onCreate, unless it is already closed.
        if (this.realm != null) {
            Realm realm = this.realm;
            if (realm == null) {
                Intrinsics.throwNpe();
            }
            if (!realm.isClosed()) {
                Realm realm2 = this.realm;
                if (realm2 == null) {
                    Intrinsics.throwNpe();
                }
                realm2.close();
            }
        }
        super.onDestroy();
    }

    /**
     * Applies the current mode's ending rule after an answer; isClear false counts as a mistake in
     * the MISTAKE modes, and if the game goes on the pager moves to the next question.
     */
    public final void onAnswered(boolean isClear) {
        Mode mode = this.mode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        // MISTAKE_1 ends on the first mistake.
        if (mode == Mode.MISTAKE_1 && !isClear) {
            finishGame();
            return;
        } else {
            Mode mode2 = this.mode;
            if (mode2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mode");
                throw null;
            }
            // This branch runs for every mode except a MISTAKE_3 mistake; that case is handled in
            // the else part below.
            if (mode2 != Mode.MISTAKE_3 || isClear) {
                Mode mode3 = this.mode;
                if (mode3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                }
                if (mode3 == Mode.QUESTION_10) {
                    LockedViewPager lockedViewPager = this.pager;
                    if (lockedViewPager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                        throw null;
                    }
                    // Index 9 is the tenth question, so answering it ends a QUESTION_10 game; the
                    // 20- and 30-question checks below work the same way with 19 and 29.
                    if (lockedViewPager.getCurrentItem() == 9) {
                        finishGame();
                        return;
                    }
                }
                Mode mode4 = this.mode;
                if (mode4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                }
                if (mode4 == Mode.QUESTION_20) {
                    LockedViewPager lockedViewPager2 = this.pager;
                    if (lockedViewPager2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                        throw null;
                    }
                    if (lockedViewPager2.getCurrentItem() == 19) {
                        finishGame();
                        return;
                    }
                }
                Mode mode5 = this.mode;
                if (mode5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mode");
                    throw null;
                }
                if (mode5 == Mode.QUESTION_30) {
                    LockedViewPager lockedViewPager3 = this.pager;
                    if (lockedViewPager3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pager");
                        throw null;
                    }
                    if (lockedViewPager3.getCurrentItem() == 29) {
                        finishGame();
                        return;
                    }
                }
            } else {
                // Example: the third mistake makes the count 3 and ends the game, while the first
                // and second only advance to the next question.
                this.mistakeCount++;
                if (this.mistakeCount == 3) {
                    finishGame();
                    return;
                }
            }
        }
        LockedViewPager lockedViewPager4 = this.pager;
        if (lockedViewPager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        int currentItem = lockedViewPager4.getCurrentItem();
        LockedViewPager lockedViewPager5 = this.pager;
        if (lockedViewPager5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pager");
            throw null;
        }
        PagerAdapter adapter = lockedViewPager5.getAdapter();
        if (adapter == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(adapter, "pager.adapter!!");
        // Advances only while a later item exists; answering the last available item ends the game
        // whatever the mode.
        if (currentItem < adapter.getCount() - 1) {
            LockedViewPager lockedViewPager6 = this.pager;
            if (lockedViewPager6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            LockedViewPager lockedViewPager7 = this.pager;
            if (lockedViewPager7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            // The page change fires onPageSelected, which updates the status.
            lockedViewPager6.setCurrentItem(lockedViewPager7.getCurrentItem() + 1, true);
            LockedViewPager lockedViewPager8 = this.pager;
            if (lockedViewPager8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pager");
                throw null;
            }
            // Every tenth question shows an interstitial ad, if one is loaded
            if (lockedViewPager8.getCurrentItem() % 10 == 0 && this.interstitialAd != null) {
                // After this ad closes, onAdClosed sees isGameOver false and loads a fresh ad for
                // the next display.
                InterstitialAd ad = this.interstitialAd;
                if (ad == null) {
                    Intrinsics.throwNpe();
                }
                if (ad.isLoaded() && !AdsUtils.isAdsDisabled()) {
                    InterstitialAd ad2 = this.interstitialAd;
                    if (ad2 == null) {
                        Intrinsics.throwNpe();
                    }
                    ad2.show();
                    return;
                }
                return;
            }
            return;
        }
        finishGame();
    }

    /**
     * isGameOver must be set before the ad is shown, because onAdClosed uses it to decide whether
     * to open the review.
     */
    private final void finishGame() {
        this.isGameOver = true;
        if (this.interstitialAd != null) {
            InterstitialAd ad = this.interstitialAd;
            if (ad == null) {
                Intrinsics.throwNpe();
            }
            // When the ad is shown, the review opens from onAdClosed instead; with ads disabled,
            // not loaded or never created, it opens at once.
            if (ad.isLoaded() && !AdsUtils.isAdsDisabled()) {
                InterstitialAd ad2 = this.interstitialAd;
                if (ad2 == null) {
                    Intrinsics.throwNpe();
                }
                ad2.show();
                return;
            }
        }
        openReview();
    }

    /**
     * An inner class, so it can reach the activity's status, pager and finishGame.
     */
    public final class TimeReceiver extends BroadcastReceiver {
        static final String ACTION_CONTINUE = "activity.GameActivity.TimeReceiver.ACTION_CONTINUE";
        static final String ACTION_TIME_IS_OVER = "activity.GameActivity.TimeReceiver.ACTION_TIME_IS_OVER";

        public TimeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Time over ends the game; any other action is treated as a tick and shows the
            // remaining time from the "time" extra, defaulting to 0.
            if (Intrinsics.areEqual((intent != null ? intent.getAction() : null), ACTION_TIME_IS_OVER)) {
                GameActivity.this.finishGame();
            } else {
                GameActivity.this.status.setText(GameActivity.this.getString(R.string.question_i_time_left_j, new Object[]{Integer.valueOf(GameActivity.this.pager.getCurrentItem() + 1), TimeFormatUtils.formatDuration(intent != null ? intent.getLongExtra("time", 0L) : 0L)}));
            }
        }
    }

    /**
     * Passes the session id and mode name to ReviewActivity, then finishes, so back from the
     * review does not return to this game.
     */
    private final void openReview() {
        Intent intent = new Intent(this, ReviewActivity.class);
        intent.putExtra("activity.ReviewActivity.EXTRA_SESSION_ID", this.sessionId);
        Mode mode = this.mode;
        if (mode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mode");
            throw null;
        }
        intent.putExtra("activity.ReviewActivity.EXTRA_MODE", mode.name());
        startActivity(intent);
        finish();
    }

    private final void loadInterstitial() {
        // With ads disabled no ad object is made and interstitialAd stays null, which every caller
        // checks before use.
        if (AdsUtils.isAdsDisabled()) {
            return;
        }
        this.interstitialAd = new InterstitialAd(this);
        InterstitialAd ad = this.interstitialAd;
        if (ad == null) {
            Intrinsics.throwNpe();
        }
        ad.setAdUnitId(getString(R.string.admob_interstitial_id));
        InterstitialAd ad2 = this.interstitialAd;
        if (ad2 == null) {
            Intrinsics.throwNpe();
        }
        ad2.loadAd(new AdRequest.Builder().build());
        InterstitialAd ad3 = this.interstitialAd;
        if (ad3 == null) {
            Intrinsics.throwNpe();
        }
        ad3.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // A closed ad either opens the pending review at the end of the game or starts
                // loading the next ad for a later question.
                if (GameActivity.this.isGameOver) {
                    GameActivity.this.openReview();
                    return;
                }
                InterstitialAd ad4 = GameActivity.this.interstitialAd;
                if (ad4 == null) {
                    Intrinsics.throwNpe();
                }
                ad4.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
    }

    /**
     * Looks up each id once and caches the result; a null lookup is stored but fails the null
     * check, so it is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
