/*
 * Provides the app's navigation drawer menu. A tapped item is only recorded, and the drawer is
 * closed. When the drawer reports it has closed, the matching screen is shown in the activity's
 * container. setDrawer must be called first so that this view receives the drawer's open and close
 * events. selectedItemId is shared state between the tap and close callbacks, and it is reset once
 * handled.
 */
package com.dalsavan.medicinequiz.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.fragment.OtherQuizzesFragment;
import com.dalsavan.medicinequiz.fragment.SettingsFragment;
import com.dalsavan.medicinequiz.fragment.StatisticsFragment;
import com.dalsavan.medicinequiz.fragment.SuggestQuestionFragment;
import com.dalsavan.medicinequiz.fragment.FeedbackFragment;
import com.dalsavan.medicinequiz.fragment.PlayFragment;
import com.dalsavan.medicinequiz.util.FragmentUtils;
import com.dalsavan.medicinequiz.util.KeyboardUtils;

public final class NavView extends NavigationView
        implements DrawerLayout.DrawerListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, which it assumes is
     * MainActivity. It returns null if the chain ends without an Activity.
     */
    private MainActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (MainActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private Drawer drawer;
    /**
     * A value of -1 means no menu tap is waiting to be handled; onDrawerClosed only acts when the
     * value is zero or more.
     */
    private int selectedItemId = -1;

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDrawer(Drawer drawer) {
        this.drawer = drawer;

        // Without this registration, onDrawerClosed is never called, so a recorded tap would never
        // open a screen.
        this.drawer.addDrawerListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setNavigationItemSelectedListener(this);
        // Expects header 0 to contain a FontTextView with this id.
        FontTextView versionTextView = getHeaderView(0).findViewById(R.id.nav_header_version);
        versionTextView.setText(TextUtils.concat(getContext().getString(R.string.version), " ", "3.0.1"));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The tap is only stored here; the screen change waits until the drawer has closed.
        NavView.this.selectedItemId = menuItem.getItemId();

        if (drawer != null) {
            drawer.closeDrawers();
        }

        // Returning true tells NavigationView to show the item as selected.
        return true;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Hides the soft keyboard, which may still be open from the screen behind the drawer.
        KeyboardUtils.hideKeyboard(getContext(), NavView.this);
    }

    // The selected screen is opened only once the drawer has finished closing.
    @Override
    public void onDrawerClosed(View drawerView) {
        if (selectedItemId >= 0) {
            // The early return skips the reset below, so the stored selection stays pending.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (selectedItemId == R.id.nav_play) {
                // Play returns to the bottom screen by popping the back stack instead of pushing a
                // new fragment; it does nothing if a PlayFragment is already shown.
                if (!(FragmentUtils.findFragment(getActivity(), R.id.container) instanceof PlayFragment)) {
                    FragmentUtils.popBackStack(getActivity());
                }
            } else if (selectedItemId == R.id.nav_statistics) {
                // Each branch skips the change when the same screen type is already shown, so
                // repeated taps do not stack duplicates.
                if (!(FragmentUtils.findFragment(getActivity(), R.id.container) instanceof StatisticsFragment)) {
                    showFragment(new StatisticsFragment());
                }
            } else if (selectedItemId == R.id.nav_suggest_question) {
                if (!(FragmentUtils.findFragment(getActivity(), R.id.container) instanceof SuggestQuestionFragment)) {
                    showFragment(new SuggestQuestionFragment());
                }
            } else if (selectedItemId == R.id.nav_settings) {
                if (!(FragmentUtils.findFragment(getActivity(), R.id.container) instanceof SettingsFragment)) {
                    showFragment(new SettingsFragment());
                }
            } else if (selectedItemId == R.id.nav_other_quizzes) {
                if (!(FragmentUtils.findFragment(getActivity(), R.id.container) instanceof OtherQuizzesFragment)) {
                    showFragment(new OtherQuizzesFragment());
                }
            } else if (selectedItemId == R.id.nav_feedback) {
                if (!(FragmentUtils.findFragment(getActivity(), R.id.container) instanceof FeedbackFragment)) {
                    showFragment(new FeedbackFragment());
                }
            }

            // Clears the selection so that a later close without a tap, such as a swipe, does
            // nothing.
            selectedItemId = -1;
        }
    }

    // On the root screen the fragment is added; otherwise it replaces the current one.
    private void showFragment(Fragment fragment) {
        // getActivity is non-null here because onDrawerClosed returns before calling this when it
        // is null or finishing.
        int entryCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        if (entryCount == 0) {
            FragmentUtils.showFragmentWithBackStack(getActivity(), fragment, R.id.container);
        } else {
            FragmentUtils.showFragmentWithBackStack(getActivity(), fragment, R.id.container);
        }
    }
}
