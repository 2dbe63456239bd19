/*
 * Plays games through QuizRobot and checks how each mode ends, what the review subtitle reports
 * and which totals are stored. Totals are read from Realm by id: ID_LAST_TIME holds the last game,
 * ID_ALL_TIMES the sum over all games, and a mode id such as MISTAKE_1 its best game.
 * storedDatabase reads back the bank file the app writes to disk.
 */
package com.dalsavan.medicinequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.WhichButton;
import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.activity.ReviewActivity;
import com.dalsavan.medicinequiz.model.stats.TotalCorrect;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static String status(GameActivity game) {
        return ((TextView) game.findViewById(R.id.status)).getText().toString();
    }

    /**
     * Looks up the stored totals row with the given id; null when none exists.
     */
    private static TotalCorrect total(String id) {
        Realm realm = Realm.getDefaultInstance();
        TotalCorrect total = realm.where(TotalCorrect.class).equalTo("id", id).findFirst();
        realm.close();
        return total;
    }

    /** The quiz bank as stored on disk, which is what the app reads back after a restart. */
    private static JSONObject storedDatabase(MainActivity main) throws Exception {
        File file = new File(main.getFilesDir(), "default");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void tenQuestionGameEndsInItsReviewAndStoresTheTotals() throws Exception {
        MainActivity main = QuizRobot.launch();
        GameActivity game = QuizRobot.play(main, R.id.q_10);
        assertEquals("Question 1 out of 10", status(game));
        for (int i = 0; i < 10; i++) {
            // The first six answers are right and the last four wrong, giving 6 correct out of 10.
            QuizRobot.answer(game, i < 6);
        }
        // The tenth answer ends the game.
        assertTrue(game.isFinishing());
        ReviewActivity review = QuizRobot.review(game);

        assertEquals("6 correct out of 10", review.getSupportActionBar().getSubtitle().toString());
        assertEquals(10, ((RecyclerView) review.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(10, total("ID_LAST_TIME").getTotal());
        assertEquals(6, total("ID_LAST_TIME").getCorrect());
        JSONObject classes = storedDatabase(main).getJSONObject("classes");
        // Each of the ten answers is stored as its own AnsweredItem.
        assertEquals(10, classes.getJSONArray("AnsweredItem").length());
        JSONArray totals = classes.getJSONArray("TotalCorrect");
        // The totals row must appear with exactly these fields and values in the stored JSON.
        assertTrue(totals.toString(), totals.toString().contains("{\"correct\":6,\"id\":\"ID_LAST_TIME\",\"total\":10}"));
    }

    @Test
    public void bundledQuizBankIsMigratedFromVersionOne() throws Exception {
        MainActivity main = QuizRobot.launch();
        // Starting a game is enough for the bank to be written, at schema version 2 with link and
        // list field types.
        QuizRobot.play(main, R.id.q_10);

        JSONObject database = storedDatabase(main);
        assertEquals(2, database.getInt("schemaVersion"));
        JSONObject schema = database.getJSONObject("schema");
        assertEquals("link:Item", schema.getJSONObject("AnsweredItem").getString("item"));
        assertEquals("list:Line", schema.getJSONObject("AnsweredItem").getString("answer"));
        assertEquals("list:Line", schema.getJSONObject("Topic").getString("names"));
        assertTrue(schema.getJSONObject("TotalCorrect").has("correct"));
        assertTrue(schema.getJSONObject("Product").has("purchased"));
    }

    @Test
    public void mistakeThreeGameCountsMistakesAndEndsAtTheThird() {
        // Wrong, right, wrong leaves two mistakes and the game running; the fourth answer, the
        // third mistake, ends it at 1 correct out of 4.
        GameActivity game = QuizRobot.play(QuizRobot.launch(), R.id.mis_3);
        assertEquals("Question 1", status(game));
        QuizRobot.answer(game, false);
        assertEquals("Question 2, mistakes: 1", status(game));
        QuizRobot.answer(game, true);
        QuizRobot.answer(game, false);
        assertFalse(game.isFinishing());
        QuizRobot.answer(game, false);
        assertTrue(game.isFinishing());
        assertEquals("1 correct out of 4", QuizRobot.review(game).getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void bestScoreOfAModeKeepsTheHighestCorrectCount() {
        // The right answers before the single mistake in each of three one-mistake games, so the
        // games total 3, 2 and 4 answers.
        int[] rightBeforeTheMistake = {2, 1, 3};
        for (int right : rightBeforeTheMistake) {
            GameActivity game = QuizRobot.play(QuizRobot.launch(), R.id.mis_1);
            for (int i = 0; i < right; i++) {
                QuizRobot.answer(game, true);
            }
            QuizRobot.answer(game, false);
            assertTrue(game.isFinishing());
            QuizRobot.review(game);
        }
        // The mode keeps its best game, the third with 3 of 4, not a sum.
        assertEquals(3, total("MISTAKE_1").getCorrect());
        assertEquals(4, total("MISTAKE_1").getTotal());
        // The last-time total is the last game's 3 right plus 1 wrong.
        assertEquals(1 + 3, total("ID_LAST_TIME").getTotal());
        // All-time totals sum the games: 3+2+4 = 9 answers and 2+1+3 = 6 correct.
        assertEquals(3 + 2 + 4, total("ID_ALL_TIMES").getTotal());
        assertEquals(2 + 1 + 3, total("ID_ALL_TIMES").getCorrect());
    }

    @Test
    public void secondTapWithinASecondStartsNoSecondGame() {
        MainActivity main = QuizRobot.launch();
        QuizRobot.play(main, R.id.q_10);
        // A second mode tap right after the first must start nothing.
        main.findViewById(R.id.q_20).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void minuteGameEndsWhenItsTimeRunsOut() {
        GameActivity game = QuizRobot.play(QuizRobot.launch(), R.id.m_1);
        assertEquals("Question 1, time left: 01:00", status(game));
        QuizRobot.answer(game, true);
        // Half the minute on the simulated clock leaves the game running; the second half ends it.
        QuizRobot.idleFor(30_000);
        assertFalse(game.isFinishing());
        QuizRobot.idleFor(30_000);
        assertTrue(game.isFinishing());
        assertEquals("1 correct out of 1", QuizRobot.review(game).getSupportActionBar().getSubtitle().toString());

        // A zone with a half-hour offset adds nothing to the time left.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("Question 1, time left: 01:00", status(QuizRobot.play(QuizRobot.launch(), R.id.m_1)));
        } finally {
            // Restores the default zone so later tests see the original one.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void abortingOnTheFirstQuestionClosesAndLaterEndsInTheReview() {
        GameActivity first = QuizRobot.play(QuizRobot.launch(), R.id.q_20);
        // Backing out on the first question and confirming closes the game with no review.
        first.onBackPressed();
        QuizRobot.tap(WhichButton.POSITIVE);
        assertTrue(first.isFinishing());
        assertEquals(null, shadowOf(first).getNextStartedActivity());

        GameActivity later = QuizRobot.play(QuizRobot.launch(), R.id.q_20);
        QuizRobot.answer(later, true);
        // After one answer, the same confirmation opens the review instead.
        later.onBackPressed();
        QuizRobot.tap(WhichButton.POSITIVE);
        assertEquals("1 correct out of 1", QuizRobot.review(later).getSupportActionBar().getSubtitle().toString());
    }
}
