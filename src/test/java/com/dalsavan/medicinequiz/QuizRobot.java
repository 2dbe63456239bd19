package com.dalsavan.medicinequiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.activity.ReviewActivity;
import com.dalsavan.medicinequiz.fragment.GameFragment;
import com.dalsavan.medicinequiz.model.Item;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import io.realm.Realm;

/** Drives the app the way a user does: launch, tap a mode, answer, reach the review. */
final class QuizRobot {
    private QuizRobot() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static MainActivity launch() {
        idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static GameActivity play(MainActivity main, int modeButton) {
        main.findViewById(modeButton).performClick();
        return next(main, GameActivity.class);
    }

    /** Taps the right or a wrong answer on the page shown and waits until the game moves on. */
    static void answer(GameActivity game, boolean correct) {
        View page = currentPage(game);
        int[] answers = {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4};
        Realm realm = Realm.getDefaultInstance();
        Item item = realm.where(Item.class).equalTo("id", itemId(game)).findFirst();
        for (int id : answers) {
            View answer = page.findViewById(id);
            if (item.getHintLines().equals(answer.getTag()) == correct) {
                answer.performClick();
                break;
            }
        }
        realm.close();
        idleFor(1600);
    }

    static int itemId(GameActivity game) {
        return fragmentShown(game).getArguments().getInt(GameFragment.ARGUMENT_ID);
    }

    static View currentPage(GameActivity game) {
        return fragmentShown(game).getView();
    }

    private static Fragment fragmentShown(GameActivity game) {
        int position = ((ViewPager) game.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment fragment : game.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameFragment
                    && fragment.getArguments().getInt(GameFragment.ARGUMENT_POSITION) == position) {
                return fragment;
            }
        }
        throw new AssertionError("no page at " + position);
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog shown last. */
    static void tap(WhichButton button) {
        DialogActionExtKt.getActionButton(dialog(), button).performClick();
        idle();
    }

    /**
     * Opens the drawer from the toolbar's menu button and taps an item. The drawer's slide
     * animations don't run on this host, so each is brought to its end.
     */
    static void navigate(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        shadowOf(main).clickMenuItem(android.R.id.home);
        drawer.openDrawer(GravityCompat.START, false);
        main.navView.getMenu().performIdentifierAction(itemId, 0);
        drawer.closeDrawer(GravityCompat.START, false);
        idle();
    }

    /** Every text of a view and its children, in layout order, separated by spaces. */
    static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = texts(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) texts.append(texts.length() == 0 ? "" : " ").append(child);
            }
        }
        return texts.toString();
    }

    /**
     * Drags a refresh layout down as a finger does. This host draws no frames, so the spinner's
     * animation is ended by hand: then the layout calls its refresh listener.
     */
    static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}};
        for (int[] move : moves) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, move[0], 100, move[1], 0));
        }
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(refresh.getChildAt(1));
        idle();
    }

    static ReviewActivity review(GameActivity game) {
        return next(game, ReviewActivity.class);
    }
}
