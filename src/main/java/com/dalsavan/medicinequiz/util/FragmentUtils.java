/*
 * Finds, shows and pops fragments through an activity's support fragment manager. The show methods
 * all end in commitFragment, where useBackStack picks one of three modes: plain replacement,
 * replacement under a named back stack entry that is reused on repeat, or replacement after
 * popping the top entry. The $default methods fill in the container id when a mask bit marks it as
 * omitted.
 */
package com.dalsavan.medicinequiz.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalsavan.medicinequiz.R;

public final class FragmentUtils {
    public static Fragment findFragment$default(FragmentActivity activity, int containerId, int mask, Object obj) {
        // Bit 2 marks containerId as omitted, and it then becomes R.id.container; obj is not read.
        if ((mask & 2) != 0) {
            containerId = R.id.container;
        }
        return findFragment(activity, containerId);
    }

    public static final Fragment findFragment(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    public static void showFragment$default(FragmentActivity activity, Fragment fragment, int containerId, int mask, Object obj) {
        // Bit 4 marks containerId as omitted here; either way, the fragment goes on the back
        // stack.
        if ((mask & 4) != 0) {
            containerId = R.id.container;
        }
        showFragmentWithBackStack(activity, fragment, containerId);
    }

    public static final void showFragment(FragmentActivity activity, Fragment fragment) {
        // Replaces the fragment in the default container with no animations and no back stack
        // entry.
        commitFragment(activity, fragment, 0, 0, 0, 0, false, R.id.container);
    }

    public static final void showFragmentWithBackStack(FragmentActivity activity, Fragment fragment, int containerId) {
        commitFragment(activity, fragment, 0, 0, 0, 0, true, containerId);
    }

    public static final void commitFragment(FragmentActivity activity, Fragment fragment, int enter, int exit, int popEnter, int popExit, Boolean useBackStack, int containerId) {
        // With false, the fragment is only replaced, so back does not return to the previous
        // fragment.
        if (useBackStack != null && !useBackStack) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            transaction.replace(containerId, fragment);
            transaction.commit();
        } else {
            // With true, the entry is named after the fragment's class. With null, it is unnamed,
            // and popBackStackImmediate with a null name and flags 0 pops the top entry.
            String name = useBackStack == null ? null : fragment.getClass().getName();
            FragmentManager manager = activity.getSupportFragmentManager();
            // Go back to an existing entry for this fragment instead of adding a new one
            boolean popped = manager.popBackStackImmediate(name, 0);
            // Example: with stack A, B, C, showing B with true pops back to B and leaves A, B, and
            // the fragment passed in is not committed. With null, the top entry is popped and the
            // new fragment is always added.
            if (useBackStack == null || !popped) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.setCustomAnimations(enter, exit, popEnter, popExit);
                transaction.replace(containerId, fragment);
                transaction.addToBackStack(name);
                transaction.commit();
            }
        }
    }

    public static final void popBackStack(FragmentActivity activity) {
        // A null name with POP_BACK_STACK_INCLUSIVE clears every entry; the pop is queued rather
        // than run immediately.
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
