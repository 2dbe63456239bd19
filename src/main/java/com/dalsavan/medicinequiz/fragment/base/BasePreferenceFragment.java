package com.dalsavan.medicinequiz.fragment.base;

import androidx.preference.PreferenceFragmentCompat;

import com.dalsavan.medicinequiz.activity.MainActivity;

import io.realm.Realm;

/**
 * A preference screen of MainActivity, with the same title and drawer item as BaseFragment and a
 * Realm that stays open until its view is destroyed.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {
    private Realm realm;

    public final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public final void setTitle(int titleRes) {
        getMainActivity().setTitle(titleRes);
    }

    public final void setSelectedMenuItem(int index) {
        getMainActivity().navView.getMenu().getItem(index).setChecked(true);
    }

    // Preferences are built in onCreate, before the view, so the Realm is opened on first use.
    public final Realm getRealm() {
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }

    @Override
    public void onDestroyView() {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroyView();
    }
}
