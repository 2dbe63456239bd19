/*
 * Builds the settings screen in code, without an XML resource. It has gameplay options (question
 * language, show-correct-answer, vibration) saved under string keys in shared preferences, an ads
 * section offering a purchase or a video-based temporary removal, and info links that open in
 * WebActivity. onCreateView sets the title and menu selection and then hands off to the base
 * class, which triggers onCreatePreferences. onCreatePreferences creates the ads preferences held
 * in fields, so updateAdsVisibility works only after it has run.
 */
package com.dalsavan.medicinequiz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.dalsavan.medicinequiz.App;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.WebActivity;
import com.dalsavan.medicinequiz.fragment.base.BasePreferenceFragment;
import com.dalsavan.medicinequiz.model.Product;
import com.dalsavan.medicinequiz.util.AdsUtils;

import java.util.Locale;

public final class SettingsFragment extends BasePreferenceFragment {
  /**
   * Each constant's code is the value stored under the language key, and the order of the entry
   * values must match the order of the entry names.
   */
  public enum Language {
    ENGLISH("en"),
    RUSSIAN("ru");

    private final String code;

    Language(String code) {
      this.code = code;
    }

    public String getCode() {
      return code;
    }
  }

  /**
   * These are kept as fields so that updateAdsVisibility can show or hide them after the screen is
   * built.
   */
  private Preference disableForever, disableForHours;
  private PreferenceCategory categoryAds;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setTitle(R.string.settings);
    // StatisticsFragment passes 1 to the same call, so each screen marks its own menu item.
    setSelectedMenuItem(3);
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // The screen is installed empty, and every preference is appended at the end in display order.
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getMainActivity());
    setPreferenceScreen(screen);

    PreferenceCategory gameplay = new PreferenceCategory(getContext());
    gameplay.setTitle(getResources().getString(R.string.gameplay));

    ListPreference languagePreference = new ListPreference(getContext());
    languagePreference.setTitle(getString(R.string.language_of_questions));
    // The summary is set by hand from the stored code, or from the device locale's language when
    // nothing is stored, so a locale of "fr" with no saved value shows English.
    languagePreference.setSummary(languageNameForCode(getQuestionLanguage()));
    languagePreference.setKey("Constants.Prefs.LANGUAGE_OF_QUESTIONS");
    languagePreference.setEntries(new String[]{getString(R.string.english), getString(R.string.russian)});
    languagePreference.setEntryValues(new String[]{Language.ENGLISH.getCode(), Language.RUSSIAN.getCode()});
    languagePreference.setDefaultValue(getQuestionLanguage());
    // Manual summaries don't refresh on their own, so the listener rewrites the summary. Returning
    // true lets the new value be saved.
    languagePreference.setOnPreferenceChangeListener((preference, newValue) -> {
        languagePreference.setSummary(languageNameForCode((String) newValue));
        return true;
    });

    CheckBoxPreference showAnswerPreference = new CheckBoxPreference(getContext());
    showAnswerPreference.setKey("Constants.Prefs.SHOW_ANSWER");
    // Showing the correct answer is on until the user changes it
    if (!App.Companion.getInstance().getPreferences().contains("Constants.Prefs.SHOW_ANSWER")) {
      showAnswerPreference.setChecked(true);
    }
    showAnswerPreference.setTitle(getString(R.string.show_correct_answer));
    showAnswerPreference.setSummary(getString(R.string.when_you_answer_incorrectly));

    CheckBoxPreference vibratePreference = new CheckBoxPreference(getContext());
    vibratePreference.setKey("Constants.Prefs.VIBRATE");
    vibratePreference.setTitle(getString(R.string.vibration));

    categoryAds = new PreferenceCategory(getContext());
    categoryAds.setTitle(getResources().getString(R.string.ads));

    disableForever = new Preference(getContext());
    disableForever.setTitle(getString(R.string.disable_forever));
    // The price comes from the stored "ad_free" Product. If no such record exists yet, the summary
    // stays empty.
    Product product = getRealm().where(Product.class).equalTo("id", "ad_free").findFirst();
    if (product != null) {
      disableForever.setSummary(getString(R.string.for_price, product.getPrice()));
    }
    disableForever.setOnPreferenceClickListener(preference -> {
        // This is the same product id used for the price lookup above.
        getMainActivity().launchPurchase("ad_free");
        return true;
    });

    disableForHours = new Preference(getContext());
    // The 4 fills the number placeholder in the title string.
    disableForHours.setTitle(getString(R.string.disable_for_number_hours, 4));
    disableForHours.setSummary(getString(R.string.by_watching_video));
    disableForHours.setOnPreferenceClickListener(preference -> {
        AdsUtils.showAdOrLoadingMessage(getMainActivity());
        return true;
    });

    // This runs once the fields are assigned, so visibility is right on first display. It only
    // toggles visibility flags and adds nothing to the screen.
    updateAdsVisibility();

    PreferenceCategory more = new PreferenceCategory(getContext());
    more.setTitle(getResources().getString(R.string.info));

    Preference termsOfUse = new Preference(getContext());
    termsOfUse.setTitle(getString(R.string.terms_of_use));
    termsOfUse.setOnPreferenceClickListener(preference -> {
        openWebPage(R.string.terms_of_use, "https://app.example/termsofuse.html");
        return true;
    });

    Preference privacy = new Preference(getContext());
    privacy.setTitle(getString(R.string.privacy_policy));
    privacy.setOnPreferenceClickListener(preference -> {
        openWebPage(R.string.privacy_policy, "https://app.example/privacypolicy.html");
        return true;
    });

    // Every item is added directly to the screen rather than into its category, so the categories
    // act as headers. Display order is exactly this call order.
    screen.addPreference(gameplay);
    screen.addPreference(languagePreference);
    screen.addPreference(showAnswerPreference);
    screen.addPreference(vibratePreference);
    screen.addPreference(categoryAds);
    screen.addPreference(disableForever);
    screen.addPreference(disableForHours);
    screen.addPreference(more);
    screen.addPreference(termsOfUse);
    screen.addPreference(privacy);
  }

  /**
   * The title is resolved to text here, so the activity receives a string rather than a resource
   * id.
   */
  private void openWebPage(int titleResId, String url) {
    Intent intent = new Intent(getMainActivity(), WebActivity.class);
    intent.putExtra("activity.WebActivity.EXTRA_TITLE", getString(titleResId));
    intent.putExtra("activity.WebActivity.EXTRA_URL", url);
    startActivity(intent);
  }

  /**
   * This reads the same key the language ListPreference writes, so it reflects the last saved
   * choice.
   */
  private String getQuestionLanguage() {
    return App.Companion.getInstance().getPreferences().getString("Constants.Prefs.LANGUAGE_OF_QUESTIONS", Locale.getDefault().getLanguage());
  }

  // Any code other than "ru" falls back to English
  private String languageNameForCode(String code) {
    String languageName;
    // The null check keeps a missing code on the English branch.
    if (code != null && code.equals("ru")) {
      languageName = getString(R.string.russian);
    } else {
      languageName = getString(R.string.english);
    }
    return languageName;
  }

  /**
   * Ad-free buyers see none of the three ad items, and everyone else sees all three. Because it is
   * public, callers can re-run it after a purchase, but it needs onCreatePreferences to have
   * created the fields first.
   */
  public void updateAdsVisibility() {
    if (AdsUtils.isAdFreePurchased()) {
      categoryAds.setVisible(false);
      disableForever.setVisible(false);
      disableForHours.setVisible(false);
    } else {
      categoryAds.setVisible(true);
      disableForever.setVisible(true);
      disableForHours.setVisible(true);
    }
  }
}
