/*
 * Shows quiz statistics from the default Realm. TotalCorrect records with the ids "ID_LAST_TIME"
 * and "ID_ALL_TIMES" fill two progress indicators, and every other record goes into a horizontal
 * best-score list. A review button opens the session of the first stored AnsweredItem and is
 * hidden when there are none. The Realm opened in onCreateView is closed in onDestroyView, and the
 * live results and objects read from it depend on it staying open while the view exists.
 */
package com.dalsavan.medicinequiz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.ReviewActivity;
import com.dalsavan.medicinequiz.adapter.BestScoreAdapter;
import com.dalsavan.medicinequiz.fragment.base.BaseFragment;
import com.dalsavan.medicinequiz.model.AnsweredItem;
import com.dalsavan.medicinequiz.model.stats.TotalCorrect;
import com.dalsavan.medicinequiz.view.ProgressIndicator;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

public final class StatisticsFragment extends BaseFragment {
  /**
   * This is owned by the fragment for the lifetime of its view.
   */
  private Realm realm;
  private View lastReview;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setTitle(R.string.statistics);
    setSelectedMenuItem(1);

    View view = inflater.inflate(R.layout.fragment_statistics, null);
    realm = Realm.getDefaultInstance();
    RealmResults<TotalCorrect> totals = realm.where(TotalCorrect.class).findAll();
    // This is an unmanaged list holding the managed records that are not one of the two special
    // ids, in the order they were found.
    RealmList<TotalCorrect> remainingTotals = new RealmList<>();

    // Only the empty case resets both indicators to 0 of 0. Otherwise each indicator is set only
    // by its matching record.
    if (totals.size() == 0) {
      ProgressIndicator progressIndicator = view.findViewById(R.id.last_game);
      progressIndicator.updateProgress(0, 0);
      progressIndicator = view.findViewById(R.id.total);
      progressIndicator.updateProgress(0, 0);
    }
    // The last game and all-time totals go to the indicators, the rest to the list
    for (TotalCorrect total : totals) {
      String id = total.getId();
      switch (id) {
        case "ID_LAST_TIME":
          ((ProgressIndicator) view.findViewById(R.id.last_game)).updateProgress(total.getTotal(), total.getCorrect());
          break;
        case "ID_ALL_TIMES":
          ((ProgressIndicator) view.findViewById(R.id.total)).updateProgress(total.getTotal(), total.getCorrect());
          break;
        default:
          remainingTotals.add(total);
          break;
      }
    }

    RecyclerView recycler = view.findViewById(R.id.recycler);
    // The list scrolls horizontally, with nested scrolling turned off.
    recycler.setLayoutManager(new LinearLayoutManager(getMainActivity(), LinearLayoutManager.HORIZONTAL, false));
    recycler.setNestedScrollingEnabled(false);

    BestScoreAdapter adapter = new BestScoreAdapter(getMainActivity(), remainingTotals);
    recycler.setAdapter(adapter);

    lastReview = view.findViewById(R.id.review_last);
    // With no sort, findFirst takes whichever AnsweredItem Realm returns first, and its session id
    // decides which session is reviewed.
    AnsweredItem lastAnswer = realm.where(AnsweredItem.class).findFirst();
    if (lastAnswer == null) {
      // Without any answered item there is nothing to review, so the button is removed from the
      // layout.
      lastReview.setVisibility(View.GONE);
    } else {
      lastReview.setOnClickListener(v -> {
          Intent intent = new Intent(getMainActivity(), ReviewActivity.class);
          intent.putExtra("activity.ReviewActivity.EXTRA_SESSION_ID", lastAnswer.getSessionId());
          startActivity(intent);
      });
    }
    return view;
  }

  @Override public void onDestroyView() {
    // The guard skips closing when onCreateView never opened the Realm or it is already closed.
    if (realm != null && !realm.isClosed()) {
      realm.close();
    }
    super.onDestroyView();
  }
}
