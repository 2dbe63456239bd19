/*
 * Starts MainActivity under Robolectric and checks the screen it opens on: a PlayFragment in the
 * container, the app name as title, and each of the eight game-mode buttons visible.
 */
package com.dalsavan.medicinequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.fragment.PlayFragment;
import com.dalsavan.medicinequiz.util.FragmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launchShowsPlayScreenWithItsModeButtons() {
        // Runs any main-looper tasks already pending before the launch.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main looper, so deferred fragment work is done before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(FragmentUtils.findFragment(activity, R.id.container) instanceof PlayFragment);
        assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());
        int[] modes = {R.id.q_10, R.id.q_20, R.id.q_30, R.id.mis_1, R.id.mis_3, R.id.m_1, R.id.m_2, R.id.m_3};
        for (int id : modes) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
