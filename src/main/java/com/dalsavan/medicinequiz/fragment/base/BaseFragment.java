package com.dalsavan.medicinequiz.fragment.base;

import androidx.fragment.app.Fragment;

import com.dalsavan.medicinequiz.activity.MainActivity;

/**
 * A screen of MainActivity: it names the toolbar title and the checked drawer item (Play 0,
 * Statistics 1, Suggest a question 2, Settings 3, Other quizzes 4, Feedback 5).
 */
public abstract class BaseFragment extends Fragment {

    public final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public final void setTitle(int titleRes) {
        getMainActivity().setTitle(titleRes);
    }

    public final void setSelectedMenuItem(int index) {
        getMainActivity().navView.getMenu().getItem(index).setChecked(true);
    }

    public void clearViewCache() {
    }
}
