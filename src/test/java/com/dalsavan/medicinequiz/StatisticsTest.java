/*
 * Robolectric tests of the statistics screen and the review screen, driven through QuizRobot,
 * which launches MainActivity, starts a game mode and answers its questions. Each test plays its
 * games first and then launches a new MainActivity, so the results of those games are expected to
 * show there. Best-score cards are bound one at a time through the list's adapter, so cards that
 * are not on screen can also be checked. The share check first registers a chooser activity with
 * Robolectric's package manager.
 */
package com.dalsavan.medicinequiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.activity.ReviewActivity;
import com.dalsavan.medicinequiz.adapter.BestScoreAdapter;
import com.dalsavan.medicinequiz.model.Item;
import com.dalsavan.medicinequiz.model.stats.TotalCorrect;
import com.dalsavan.medicinequiz.fragment.StatisticsFragment;
import com.dalsavan.medicinequiz.util.FragmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /**
     * Answers right + wrong questions: the first right of them correctly and the rest wrongly,
     * then opens the review; for example playGame(R.id.q_10, 7, 3) answers ten questions, seven
     * right and then three wrong.
     */
    private static void playGame(int mode, int right, int wrong) {
        GameActivity game = QuizRobot.play(QuizRobot.launch(), mode);
        for (int i = 0; i < right + wrong; i++) {
            QuizRobot.answer(game, i < right);
        }
        QuizRobot.review(game);
    }

    /** Binds the best-score card at a position the way the list does when it scrolls there. */
    private static String card(MainActivity main, int position) {
        return bind(((RecyclerView) main.findViewById(R.id.recycler)).getAdapter(), main, position);
    }

    /**
     * Creates a holder for the view type at that position inside a throwaway FrameLayout parent,
     * binds it, and joins the holder's texts into one string for comparison.
     */
    private static String bind(RecyclerView.Adapter adapter, MainActivity main, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(main), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return QuizRobot.texts(holder.itemView);
    }

    @Test
    public void statisticsShowTheLastGameAllTimesAndBestScores() {
        // Two games: 7 of 10 right, then 3 right before one wrong answer; the second is the last
        // game (3/4 = 75%), and together they give 10/14 = 71.4%, shown as 71%.
        playGame(R.id.q_10, 7, 3);
        playGame(R.id.mis_1, 3, 1);
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_statistics);

        assertTrue(FragmentUtils.findFragment(main, R.id.container) instanceof StatisticsFragment);
        assertEquals("Statistics", main.getTitle().toString());
        assertEquals("75% Last game 3 / 4", QuizRobot.texts(main.findViewById(R.id.last_game)));
        assertEquals("71% All times 10 / 14", QuizRobot.texts(main.findViewById(R.id.total)));
        // Card 0 keeps the 10-question result of 7/10 = 70%, card 3 shows the mistake mode as a
        // count of correct answers, and card 1, never played, shows 0%.
        assertEquals("70% 10 questions", card(main, 0));
        assertEquals("3 correct answers Up to 1 mistake", card(main, 3));
        assertEquals("0% 20 questions", card(main, 1));

        main.findViewById(R.id.review_last).performClick();
        ReviewActivity review = QuizRobot.next(main, ReviewActivity.class);
        assertEquals("3 correct out of 4", review.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void bestScoreCountsTakeTheirPluralLabelAndAnEmptyTotalShowsZeroPercent() {
        MainActivity main = QuizRobot.launch();
        // Each count is paired with the plural string it needs: 1 and 21 take the _1 form, 3 and
        // 22 the _2_4 form, and 5, 12 and 25 the _5_0 form, so 12 checks that the teens do not
        // follow their last digit.
        int[] counts = {1, 3, 5, 12, 21, 22, 25};
        int[] labels = {R.string.correct_answers_1, R.string.correct_answers_2_4, R.string.correct_answers_5_0,
                R.string.correct_answers_5_0, R.string.correct_answers_1, R.string.correct_answers_2_4, R.string.correct_answers_5_0};
        for (int i = 0; i < counts.length; i++) {
            // The list holds one total but is bound at position 5, so the 1-minute card is
            // expected to find its total by the MINUTE_1 name rather than by list index.
            List<TotalCorrect> totals = Arrays.asList(new TotalCorrect("MINUTE_1", counts[i] + 4, counts[i]));
            String card = bind(new BestScoreAdapter(main, totals), main, 5);
            assertEquals(counts[i] + " " + main.getString(labels[i]) + " 1 minute", card);
        }
        // An entry with no answers at all, 0 of 0, is expected to show 0%.
        List<TotalCorrect> empty = Arrays.asList(new TotalCorrect("QUESTION_20", 0, 0));
        assertEquals("0% 20 questions", bind(new BestScoreAdapter(main, empty), main, 1));
    }

    @Test
    public void reviewRowsStrikeTheWrongAnswerAndOpenTheWikiLinkAndShare() {
        GameActivity game = QuizRobot.play(QuizRobot.launch(), R.id.mis_1);
        Realm realm = Realm.getDefaultInstance();
        // Read before answering, while the game still shows this item.
        Item item = realm.where(Item.class).equalTo("id", QuizRobot.itemId(game)).findFirst();
        QuizRobot.answer(game, false);
        ReviewActivity review = QuizRobot.review(game);
        View row = ((RecyclerView) review.findViewById(R.id.recycler)).getChildAt(0);

        Spanned answer = (Spanned) ((TextView) row.findViewById(R.id.answer)).getText();
        // Exactly one struck-through span marks the wrong answer, and the hint follows on its own
        // line.
        assertEquals(1, answer.getSpans(0, answer.length(), StrikethroughSpan.class).length);
        assertTrue(answer.toString().endsWith("\n" + item.getHint()));
        row.findViewById(R.id.wiki).performClick();
        assertEquals(item.getTitle(), shadowOf(review).getNextStartedActivity().getDataString());

        // Gives ACTION_CHOOSER an activity to resolve to, so that the share click's chooser can
        // start; the shared text is then read from that chooser's EXTRA_INTENT.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(review.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        row.findViewById(R.id.share).performClick();
        Intent shared = shadowOf(review).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(item.getDescription() + "\n\nAnswer here: https://play.google.com/store/apps/details?id=com.dalsavan.medicinequiz", shared.getStringExtra(Intent.EXTRA_TEXT));
        realm.close();
    }

    @Test
    public void reviewLastGameIsHiddenBeforeAnyGame() {
        MainActivity main = QuizRobot.launch();
        QuizRobot.navigate(main, R.id.nav_statistics);
        assertEquals(View.GONE, main.findViewById(R.id.review_last).getVisibility());
        assertEquals("0% Last game 0 / 0", QuizRobot.texts(main.findViewById(R.id.last_game)));
    }
}
