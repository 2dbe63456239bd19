/*
 * Shows the answers of one finished quiz session and records its score. onCreate opens Realm,
 * loads the AnsweredItem records whose sessionId matches the intent extra, counts the correct ones
 * for the toolbar subtitle, and hands the same live results to ReviewAdapter. On first creation
 * with a mode present, saveStatistics updates the TotalCorrect records in one transaction. Adapter
 * callbacks open an item's wiki link, share its description, or open a popup whose report choice
 * writes a document to the Firestore "reports" collection. The Realm instance behind the results
 * stays open until onDestroy closes it.
 */
package com.dalsavan.medicinequiz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalsavan.medicinequiz.App;
import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.adapter.ReviewAdapter;
import com.dalsavan.medicinequiz.model.AnsweredItem;
import com.dalsavan.medicinequiz.model.stats.TotalCorrect;
import com.dalsavan.medicinequiz.util.ErrorDialogUtils;
import com.dalsavan.medicinequiz.util.FontUtils;
import com.dalsavan.medicinequiz.util.IntentUtils;
import com.dalsavan.medicinequiz.util.SnackbarUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ReviewActivity extends AppCompatActivity implements ReviewAdapter.ReviewClickListener {
	
	/**
	 * Intent extra keys: the mode extra holds a GameActivity.Mode constant name, and the session
	 * extra holds a long.
	 */
	private static final String EXTRA_MODE = "activity.ReviewActivity.EXTRA_MODE";
	private static final String EXTRA_SESSION_ID = "activity.ReviewActivity.EXTRA_SESSION_ID";

	private Realm realm;
	/**
	 * Live query backed by realm and read by the adapter, countCorrect and the subtitle, so realm
	 * must stay open while this activity shows them.
	 */
	private RealmResults<AnsweredItem> results;
	/**
	 * Stays null when the intent has no mode extra, and then no statistics are saved.
	 */
	private GameActivity.Mode mode;

	private final FirebaseAuth auth = FirebaseAuth.getInstance();
	private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FontUtils.overrideMonospaceTypeface(this);
		
		// Opened before the query because results are bound to this instance.
		realm = Realm.getDefaultInstance();
		
		setContentView(R.layout.activity_review);
		
		if (getIntent().hasExtra(EXTRA_MODE)) {
			// valueOf throws IllegalArgumentException if the string is not the name of a Mode
			// constant.
			mode = GameActivity.Mode.valueOf(getIntent().getStringExtra(EXTRA_MODE));
		}

		// Bundle.getLong returns 0 when the key is absent, so a missing session id queries
		// sessionId 0.
		results = realm.where(AnsweredItem.class).equalTo("sessionId", Long.valueOf(getIntent().getExtras().getLong(EXTRA_SESSION_ID))).findAll();

		int correctCount = countCorrect();

		// savedInstanceState is null only on a fresh start, so recreating the activity after
		// rotation does not add the same session to the totals again.
		if (savedInstanceState == null && mode != null) {
			saveStatistics(results != null ? results.size() : 0, correctCount);
		}
		
		setupToolbar(correctCount);
		
		RecyclerView recycler = findViewById(R.id.recycler);
		recycler.setLayoutManager(new LinearLayoutManager(this));
		recycler.setAdapter(new ReviewAdapter(this, results, this));
	}

	private void setupToolbar(int correctCount) {
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_round_arrow_back_24px);
		}
		setTitle(R.string.review);
		if (actionBar != null) {
			// With 7 correct out of 10 answers the subtitle reads "7 <correct_out_of> 10", using
			// the localized string in the middle.
			actionBar.setSubtitle(TextUtils.concat(
					String.valueOf(correctCount),
					" ",
					getString(R.string.correct_out_of),
					" ",
					String.valueOf(results.size())));
		}
	}

	/**
	 * Walks the whole result set, so answers [correct, wrong, correct] give 2.
	 */
	private int countCorrect() {
		int correct = 0;
		for (AnsweredItem answeredItem : results) {
			if (answeredItem.isCorrectAnswer()) correct++;
		}
		return correct;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The check keeps close from running on an instance that is already closed.
		if (realm != null && !realm.isClosed()) {
			realm.close();
		}
		
		super.onDestroy();
	}

	@Override
	public void onWikiClick(final AnsweredItem answeredItem) {
		// Normalize a capitalized scheme before opening the link
		IntentUtils.openUrl(this, answeredItem.getItem().getTitle().replace("Https", "https"));
	}

	@Override
	public void onShareClick(AnsweredItem answeredItem) {
		// The shared text is the item description, a blank line, the localized answer_here label,
		// then the store link.
		IntentUtils.shareText(
				this,
				TextUtils.concat(
						answeredItem.getItem().getDescription(),
						"\n\n",
						getString(R.string.answer_here),
						": https://play.google.com/store/apps/details?id=com.dalsavan.medicinequiz")
						.toString());
	}

	@Override
	public void onMoreClick(final AnsweredItem answeredItem, View v) {
		// The popup is anchored to the tapped view, and every menu click returns true as handled,
		// although only the report item does anything.
		PopupMenu popupMenu = new PopupMenu(this, v);
		popupMenu.inflate(R.menu.menu_review_item_more);
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.action_report_a_mistake) {
					openReportDialog(answeredItem);
				}
				return true;
			}
		});
		popupMenu.show();
	}

	private void openReportDialog(final AnsweredItem answeredItem) {
		// Builds a single-choice list of four mistake kinds. The true argument makes
		// MaterialDialogs wait for the Report button before the callback runs, and the callback
		// passes the chosen localized label, not its index, to sendReport.
		DialogListExtKt.listItems(
								new MaterialDialog(this).cancelable(true).title(R.string.report_a_mistake, null),
								null,
								Arrays.asList(getString(R.string.wrong_answer), getString(R.string.question_is_not_clear), getString(R.string.typo), getString(R.string.wrong_wiki_link)),
								null, true, new Function3<MaterialDialog, Integer, String, Unit>() {
									@Override
									public Unit invoke(MaterialDialog dialog, Integer index, String text) {
										sendReport(answeredItem, text);
										return Unit.INSTANCE;
									}
								})
				.positiveButton(R.string.report, null, null)
				.negativeButton(R.string.cancel, null, null)
				.show();
	}

	/**
	 * Each report holds the question id, the mistake label, a server timestamp, the signed-in
	 * user's uid or "Anonymous user", and the question language from preferences, which falls back
	 * to the device language.
	 */
	private void sendReport(final AnsweredItem answeredItem, String text) {
		Map<String, Object> map = new HashMap<>();
		map.put("questionId", answeredItem.getItem().getId());
		map.put("mistake", text);
		map.put("app", "com.example.medicinequiz");
		// The timestamp is filled in by Firestore when the write reaches the server, not taken
		// from the device clock.
		map.put("timestamp", FieldValue.serverTimestamp());
		FirebaseUser user = auth.getCurrentUser();
		String reportedBy = user != null ? user.getUid() : null;
		map.put("reportedBy", reportedBy != null ? reportedBy : "Anonymous user");
		map.put("locale", App.Companion.getInstance().getPreferences().getString("Constants.Prefs.LANGUAGE_OF_QUESTIONS", Locale.getDefault().getLanguage()));
		// add stores a new document under a generated id. Only a failed write is reported, through
		// an error dialog.
		firestore.collection("reports").add(map)
				.addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
					@Override
					public void onComplete(Task<DocumentReference> task) {
						if (!task.isSuccessful()) {
							ErrorDialogUtils.showTaskError(ReviewActivity.this, task);
						}
					}
				});
		// The thank-you snackbar is shown as soon as the write starts, without waiting for it to
		// complete.
		SnackbarUtils.showSnackbarRes(this, getWindow().getDecorView().findViewById(R.id.root), R.string.thanks_for_your_report, Snackbar.LENGTH_SHORT, R.color.colorAccent);
	}

	private void saveStatistics(int total, int correct) {
		// A session with no answers returns here without touching Realm.
		if (total == 0)
			return;
		
		if (realm != null) {
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Last-time and all-times totals
					RealmResults<TotalCorrect> all = realm.where(TotalCorrect.class).in("id", new String[]{"ID_LAST_TIME", "ID_ALL_TIMES"}).findAll();
					// On the first save both records are inserted. For example, 8 of 10 gives (10,
					// 8) for both, and a later 6 of 10 turns all-times into (20, 14) and last-time
					// into (10, 6).
					if (all.size() == 0) {
						realm.insert(new TotalCorrect("ID_LAST_TIME", total, correct));
						realm.insert(new TotalCorrect("ID_ALL_TIMES", total, correct));
					} else {
						for (TotalCorrect totalCorrect : all) {
							if ("ID_ALL_TIMES".equals(totalCorrect.getId())) {
								totalCorrect.setTotal(totalCorrect.getTotal() + total);
								totalCorrect.setCorrect(totalCorrect.getCorrect() + correct);
							} else {
								totalCorrect.setTotal(total);
								totalCorrect.setCorrect(correct);
							}
						}
					}

					// Best result for the current game mode
					TotalCorrect totalCorrect = realm.where(TotalCorrect.class).equalTo("id", mode.name()).findFirst();
					int totalForGameMode;
					if (mode != null) {
						// The fixed-length modes store their nominal question count, and any other
						// mode stores the number of answers in this session.
						switch (mode) {
							case QUESTION_10:
								totalForGameMode = 10;
								break;
							case QUESTION_20:
								totalForGameMode = 20;
								break;
							case QUESTION_30:
								totalForGameMode = 30;
								break;
							default:
								totalForGameMode = total;
								break;
						}
					} else {
						totalForGameMode = total;
					}
					// The record is replaced only when the new correct count is strictly higher. A
					// stored 7 stays when the new count is 7 and is replaced when it is 9.
					if (totalCorrect == null) {
						realm.insert(new TotalCorrect(mode.name(), totalForGameMode, correct));
					} else if (correct > totalCorrect.getCorrect()) {
						totalCorrect.setTotal(totalForGameMode);
						totalCorrect.setCorrect(correct);
					}
				}
			});
		}
	}
	
}
