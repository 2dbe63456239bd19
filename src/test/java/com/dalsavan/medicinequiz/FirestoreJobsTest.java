/*
 * Drives the suggest-question, feedback and report screens and checks the JSON documents that each
 * submit leaves under files/firestore/<collection>. It then seeds files/firestore/apps and checks
 * what the other-quizzes list makes of those files. Validation failures and a missing connection
 * are each checked to send nothing, and a failed write to keep the typed text.
 */
package com.dalsavan.medicinequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.activity.ReviewActivity;
import com.dalsavan.medicinequiz.fragment.OtherQuizzesFragment;
import com.dalsavan.medicinequiz.model.Line;
import com.dalsavan.medicinequiz.model.Topic;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/** Suggest a question, feedback, report a mistake and other quizzes, over the Firestore replacement. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreJobsTest {

    /**
     * In the order the suggest screen's texts are passed to type: question, correct answer, then
     * the three incorrect ones.
     */
    private static final int[] SUGGEST_FIELDS = {R.id.question, R.id.answer_correct,
            R.id.answer_incorrect_1, R.id.answer_incorrect_2, R.id.answer_incorrect_3};

    /** The fragment keeps its fetched flag for the whole process; each test starts as a fresh one. */
    @Before
    public void freshProcess() {
        OtherQuizzesFragment.setSwipeDisabled(false);
    }

    /** Lets a shown snackbar time out, or the next test's would queue behind it, and resets the folder. */
    @After
    public void tearDown() {
        QuizRobot.idleFor(4000);
        OtherQuizzesFragment.setSwipeDisabled(false);
        System.clearProperty("firestore.dir");
    }

    /**
     * A folder that does not exist means nothing in that collection was ever written, which the
     * asserts on exists() rely on.
     */
    private static File folder(Context context, String collection) {
        return new File(context.getFilesDir(), "firestore/" + collection);
    }

    /**
     * Parses every file in the folder as one JSON document; a missing folder makes listFiles
     * return null, and so gives an empty list.
     */
    private static List<JSONObject> documents(Context context, String collection) throws Exception {
        List<JSONObject> documents = new ArrayList<>();
        File[] files = folder(context, collection).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            documents.add(new JSONObject(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8)));
        }
        return documents;
    }

    /**
     * Sets fields[i] to texts[i]; texts needs at least as many entries as fields, or the index
     * throws.
     */
    private static void type(MainActivity main, int[] fields, String... texts) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) main.findViewById(fields[i])).setText(texts[i]);
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Clicks submit, lets queued main-looper work run, then returns the snackbar text, or null if
     * no snackbar was shown.
     */
    private static String submit(MainActivity main) {
        main.findViewById(R.id.submit).performClick();
        QuizRobot.idle();
        View snackbar = main.findViewById(R.id.snackbar_text);
        return snackbar == null ? null : ((TextView) snackbar).getText().toString();
    }

    /**
     * The current user's uid, which each sent document must carry as reportedBy.
     */
    private static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @Test
    public void suggestionLandsTrimmedWithTheSignedInUidAndClearsTheForm() throws Exception {
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_suggest_question);
        // The spaces around the first and last texts check that sent values are trimmed.
        type(main, SUGGEST_FIELDS, "  Which drug is an ACE inhibitor? ", "Enalapril", "Losartan", "Amlodipine", "Atenolol ");
        // The counter shows the trimmed length: the question as typed is 34 characters with its
        // spaces and 31 without, against a limit of 120; likewise "Atenolol " counts 8 of 60.
        assertEquals("31/120", text(main, R.id.question_count));
        assertEquals("8/60", text(main, R.id.answer_incorrect_3_count));

        assertEquals("Sent, thank you!", submit(main));
        List<JSONObject> sent = documents(main, "suggestedQuestions");
        assertEquals(1, sent.size());
        JSONObject doc = sent.get(0);
        assertEquals("Which drug is an ACE inhibitor?", doc.getString("question"));
        assertEquals("Enalapril", doc.getString("correctAnswer"));
        assertEquals("Atenolol", doc.getString("incorrectAnswer3"));
        assertEquals(uid(), doc.getString("reportedBy"));
        assertTrue(doc.has("app") && doc.getLong("timestamp") > 0);
        for (int id : SUGGEST_FIELDS) {
            assertEquals("", text(main, id));
        }
        // Once cleared, the counter is empty rather than showing 0/120.
        assertEquals("", text(main, R.id.question_count));
    }

    @Test
    public void emptyOrBlankFieldsAreMarkedTheFirstFocusedAndNothingSent() throws Exception {
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_suggest_question);
        // Field 2 is only spaces and field 4 is empty; both count as missing.
        type(main, SUGGEST_FIELDS, "Question?", "   ", "Losartan", "", "Atenolol");
        submit(main);
        int[] errors = {R.id.question_error, R.id.answer_correct_error, R.id.answer_incorrect_1_error,
                R.id.answer_incorrect_2_error, R.id.answer_incorrect_3_error};
        for (int i = 0; i < errors.length; i++) {
            // Only indexes 1 and 3 show their error: whitespace-only text is rejected like empty
            // text, and valid fields keep INVISIBLE.
            assertEquals(i == 1 || i == 3 ? View.VISIBLE : View.INVISIBLE, main.findViewById(errors[i]).getVisibility());
        }
        // Focus goes to the first invalid field in form order.
        assertTrue(main.findViewById(R.id.answer_correct).isFocused());
        // The folder is never created, so no document was written.
        assertFalse(folder(main, "suggestedQuestions").exists());

        QuizRobot.navigate(main, R.id.nav_feedback);
        // An empty email and a blank message: both errors show, and the email, coming first, takes
        // focus.
        type(main, new int[]{R.id.email, R.id.message}, "", " ");
        submit(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.email_error).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.message_error).getVisibility());
        assertTrue(main.findViewById(R.id.email).isFocused());
        // With the email filled in, its error hides and focus moves to the message, which is still
        // blank.
        type(main, new int[]{R.id.email}, "me@example.org");
        submit(main);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.email_error).getVisibility());
        assertTrue(main.findViewById(R.id.message).isFocused());
        assertFalse(folder(main, "feedback").exists());
    }

    @Test
    public void withoutConnectionTheSnackbarOffersSettingsAndNothingIsSent() {
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_suggest_question);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app treats the device as offline before writing anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        type(main, SUGGEST_FIELDS, "Question?", "A", "B", "C", "D");

        assertEquals("No internet connection", submit(main));
        // The typed question stays in the form.
        assertEquals("Question?", text(main, R.id.question));
        assertFalse(folder(main, "suggestedQuestions").exists());
        main.findViewById(R.id.snackbar_action).performClick();
        // The snackbar action opens the Wi-Fi settings screen.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aFailedWriteShowsTheErrorSnackbarAndKeepsTheTexts() throws Exception {
        MainActivity main = QuizRobot.launch();
        // Points firestore.dir at an empty plain file instead of a folder, which the test expects
        // to make the write fail.
        File notAFolder = new File(main.getFilesDir(), "blocked");
        Files.write(notAFolder.toPath(), new byte[0]);
        System.setProperty("firestore.dir", notAFolder.getPath());

        QuizRobot.navigate(main, R.id.nav_suggest_question);
        type(main, SUGGEST_FIELDS, "Question?", "A", "B", "C", "D");
        assertEquals("Something went wrong", submit(main));
        assertEquals("Question?", text(main, R.id.question));
        // The submit button stays visible after the failure.
        assertEquals(View.VISIBLE, main.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void feedbackLandsInFeedbackAndRateOpensTheStorePage() throws Exception {
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_feedback);
        // The spaces around the email must be trimmed in the sent document.
        type(main, new int[]{R.id.email, R.id.message}, " me@example.org ", "More questions, please");
        // "More questions, please" is 22 characters, against a limit of 1024.
        assertEquals("22/1024", text(main, R.id.message_count));

        assertEquals("Sent, thank you!", submit(main));
        List<JSONObject> sent = documents(main, "feedback");
        assertEquals(1, sent.size());
        assertEquals("me@example.org", sent.get(0).getString("email"));
        assertEquals("More questions, please", sent.get(0).getString("message"));
        assertEquals(uid(), sent.get(0).getString("reportedBy"));
        assertEquals("", text(main, R.id.email));

        main.findViewById(R.id.rate).performClick();
        // Rate opens the store page for this app's own package.
        assertEquals("market://details?id=com.dalsavan.medicinequiz", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void reportFromTheReviewRowsMenuLandsInReportsWithTheChosenReason() throws Exception {
        // In a mis_1 game one wrong answer ends the game, so the review has a single row.
        GameActivity game = QuizRobot.play(QuizRobot.launch(), R.id.mis_1);
        // The id is read before answering, because the report must name this question.
        int questionId = QuizRobot.itemId(game);
        QuizRobot.answer(game, false);
        ReviewActivity review = QuizRobot.review(game);
        View row = ((RecyclerView) review.findViewById(R.id.recycler)).getChildAt(0);

        row.findViewById(R.id.more).performClick();
        QuizRobot.idle();
        // The overflow menu is the most recently added window, so the last window view holds its
        // list.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        ListView menu = listIn(windows.get(windows.size() - 1));
        // The menu has a single entry.
        assertEquals("Report a mistake", QuizRobot.texts(menu));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        QuizRobot.idle();
        RecyclerView reasons = DialogListExtKt.getRecyclerView(QuizRobot.dialog());
        // The dialog's list is measured and laid out by hand so its rows exist as children to
        // click.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 400, 400);
        // Child 2 is the third reason, which the report below must name as Typo.
        reasons.getChildAt(2).performClick();
        QuizRobot.tap(WhichButton.POSITIVE);

        List<JSONObject> reports = documents(review, "reports");
        assertEquals(1, reports.size());
        JSONObject report = reports.get(0);
        assertEquals("Typo", report.getString("mistake"));
        assertEquals(questionId, report.getInt("questionId"));
        assertEquals(uid(), report.getString("reportedBy"));
        assertEquals("en", report.getString("locale"));
        assertTrue(report.has("app") && report.getLong("timestamp") > 0);
        assertEquals("Thanks for your report!", ((TextView) review.findViewById(R.id.snackbar_text)).getText().toString());
    }

    /**
     * Depth-first search that returns the first ListView under view, or null if there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Seeds one app as id.json plus an id.png icon in the apps folder; names goes into the JSON as
     * it is, so a malformed fragment makes the whole file invalid.
     */
    private static void app(Context context, String id, boolean visible, String names) throws Exception {
        File apps = folder(context, "apps");
        apps.mkdirs();
        File icon = new File(apps, id + ".png");
        // The source path resolves against the working directory, so the test expects to run from
        // the module folder; REPLACE_EXISTING lets a test seed the same id twice.
        Files.copy(Paths.get("src/main/res/drawable-xxhdpi/dot_checked.png"), icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // iconUrl is the file URI of the copied icon.
        String json = "{\"visible\":" + visible + ",\"iconUrl\":\"" + icon.toURI() + "\",\"name\":" + names + "}";
        Files.write(new File(apps, id + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Measures and lays out the list at 400 by 800 so its rows are bound, then collects each row's
     * texts.
     */
    private static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 400, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(QuizRobot.texts(list.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void otherQuizzesReplaceTheStoredAppsWithTheVisibleOnesButThisApp() throws Exception {
        MainActivity main = QuizRobot.launch();
        // A topic stored before the fetch, which must be gone afterwards because it is not among
        // the seeded apps.
        Realm realm = Realm.getDefaultInstance();
        Topic stale = new Topic();
        stale.setId("com.old.quiz");
        stale.getNames().add(new Line("en", "Old quiz"));
        realm.executeTransaction(r -> r.insert(stale));
        realm.close();
        // With questions in ru, an app that has a ru name shows that name, and the others fall
        // back to en.
        App.Companion.getInstance().getPreferences().edit().putString("Constants.Prefs.LANGUAGE_OF_QUESTIONS", "ru").commit();
        app(main, "com.anatomy.quiz", true, "{\"en\":\"Anatomy quiz\",\"ru\":\"Анатомия\"}");
        app(main, "com.biology.quiz", true, "{\"en\":\"Biology quiz\"}");
        // Hidden, so it must not appear in the list.
        app(main, "com.chemistry.quiz", false, "{\"en\":\"Chemistry quiz\"}");
        // This app's own package, which the list leaves out.
        app(main, "com.dalsavan.medicinequiz", true, "{\"en\":\"Medicine quiz\"}");

        QuizRobot.navigate(main, R.id.nav_other_quizzes);
        assertEquals("[Анатомия Install, Biology quiz Install]", rows(main).toString());
        // After a successful fetch, pull-to-refresh is disabled.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh)).isEnabled());
        RecyclerView list = main.findViewById(R.id.recycler);
        ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
        // Polls up to 50 times at 100 ms, five seconds in all, running main-looper work between
        // sleeps.
        for (int i = 0; i < 50 && icon.getDrawable() == null; i++) {
            Thread.sleep(100); // the icon is decoded off the main thread
            QuizRobot.idle();
        }
        assertNotNull(icon.getDrawable());
        list.getChildAt(1).findViewById(R.id.action).performClick();
        assertEquals("market://details?id=com.biology.quiz", shadowOf(main).getNextStartedActivity().getDataString());

        // Registers the anatomy package and a launcher activity for it, so the app can now find
        // and launch it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.anatomy.quiz";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        shadowOf(main.getPackageManager()).installPackage(installed);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = installed.packageName;
        launcher.activityInfo.name = "Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(installed.packageName), launcher);
        // Rebinds the rows so the installed state is read again.
        list.getAdapter().notifyDataSetChanged();
        // The installed app's button now reads Open instead of Install.
        assertEquals("[Анатомия Open, Biology quiz Install]", rows(main).toString());
        list.getChildAt(0).findViewById(R.id.action).performClick();
        assertEquals("com.anatomy.quiz", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aFailedFetchShowsTheErrorDialogAndAPullOnTheEmptyListFetchesAgain() throws Exception {
        MainActivity main = QuizRobot.launch();
        // A truncated name object leaves the JSON invalid, which must make the fetch fail.
        app(main, "com.anatomy.quiz", true, "{\"en\":");

        QuizRobot.navigate(main, R.id.nav_other_quizzes);
        assertTrue(QuizRobot.texts(QuizRobot.dialog().getWindow().getDecorView()).startsWith("Error "));
        QuizRobot.tap(WhichButton.POSITIVE);
        assertEquals(0, rows(main).size());
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // After a failed fetch, the empty list can be pulled to fetch again.
        assertTrue(swipe.isEnabled());

        // Overwrites the broken file with valid JSON before the pull.
        app(main, "com.anatomy.quiz", true, "{\"en\":\"Anatomy quiz\"}");
        QuizRobot.pullToRefresh(swipe);
        assertEquals("[Anatomy quiz Install]", rows(main).toString());
        // The refresh indicator stops once the second fetch is done.
        assertFalse(swipe.isRefreshing());
    }
}
