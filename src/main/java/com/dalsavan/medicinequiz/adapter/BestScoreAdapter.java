/*
 * Fills a fixed set of eight best-score cards from a list of TotalCorrect records supplied by
 * MainActivity. Positions 0–2 use the percent layout and are bound for the 10-, 20- and
 * 30-question modes. Positions 3–7 use the correct-answers layout for the mistake and minute
 * modes. For each position, onBindViewHolder scans the list for the record whose getId() equals
 * the mode's enum name, accepting at most one such record. It then writes either a percentage with
 * wheel progress or a raw count with a plural label, and a mode with no record shows zeros.
 */
package com.dalsavan.medicinequiz.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.model.stats.TotalCorrect;
import com.dalsavan.medicinequiz.util.DisplayUtils;
import com.dalsavan.medicinequiz.view.FontTextView;

import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BestScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Companion has no members beyond its constructors; this instance is its only use in the
     * adapter.
     */
    public static final Companion Companion = new Companion(null);

    private final MainActivity activity;
    /**
     * Kept as the caller's list, not a copy, so changes made to it appear at the next bind; the
     * adapter only reads it.
     */
    private final List<TotalCorrect> items;

    /**
     * The cast only changes the static type; the adapter only reads elements, each of which is
     * already a TotalCorrect.
     */
    @SuppressWarnings("unchecked")
    public BestScoreAdapter(MainActivity activity, List<? extends TotalCorrect> list) {
        this.activity = activity;
        this.items = (List<TotalCorrect>) list;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only gives a distinct signature for the static field
         * above, which passes null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Starts at the correct-answers layout, so any view type other than 0 gets the layout that
        // the default branch below pairs with NumberViewHolder.
        int layout = R.layout.item_best_score_correct_answers;
        switch (viewType) {
            case 0:
                layout = R.layout.item_best_score_question;
                break;
            case 1:
            case 2:
                layout = R.layout.item_best_score_correct_answers;
                break;
        }
        // Inflating with a null parent drops the root's XML layout parameters, which is why
        // onBindViewHolder sets width and height itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(layout, null);
        // The holder must match the layout chosen above, because each holder's constructor looks
        // up ids from that layout; the wheel and percent views are found only through
        // PercentViewHolder.
        switch (viewType) {
            case 0:
                return new PercentViewHolder(layoutView);
            case 1:
            case 2:
                return new NumberViewHolder(layoutView);
            default:
                return new NumberViewHolder(layoutView);
        }
    }

    // Positions 0-2 show a percent wheel, the rest show a number of correct answers.
    @Override
    public int getItemViewType(int position) {
        // View types 1 and 2 map to the same layout and holder; keeping them distinct only makes
        // RecyclerView recycle positions 3–4 and 5–7 in separate pools. For example, position 4
        // gives 1 and position 6 gives 2.
        if (position < 3) {
            return 0;
        } else if (position < 5) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at eight (three question modes, two mistake modes, three minute
        // modes) whatever the size of items, so a mode with no record still gets a card.
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each card is 156 dp wide and fills the parent's height; the params object is rebuilt on
        // every bind.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(activity, 156), FrameLayout.LayoutParams.MATCH_PARENT);
        if (viewHolder instanceof PercentViewHolder) {
            PercentViewHolder holder = (PercentViewHolder) viewHolder;
            holder.getRoot().setLayoutParams(params);
            // Stays null when no record has the mode's id, which bindPercent shows as 0%.
            TotalCorrect totalCorrect = null;
            TotalCorrect single = null;
            boolean anyMatch;
            boolean found;
            // Maps position to mode: 0 is QUESTION_10, 1 is QUESTION_20, anything else is
            // QUESTION_30. Records are matched by comparing the enum's name() string with
            // getId().
            switch (position) {
                // The first loop only tests for a match; given one, the second loop always finds
                // it, so its only possible throw is the IllegalArgumentException for a second
                // record with the same id. Case 1 and the default case repeat this pattern for
                // their modes.
                case 0:
                    anyMatch = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.QUESTION_10.name())) {
                            anyMatch = true;
                            break;
                        }
                    }
                    if (anyMatch) {
                        found = false;
                        for (TotalCorrect item : items) {
                            if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.QUESTION_10.name())) {
                                if (found) {
                                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                                }
                                single = item;
                                found = true;
                            }
                        }
                        if (!found) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        totalCorrect = single;
                    }
                    // The question count is passed as a string argument to the number_of_questions
                    // format.
                    holder.getMode().setText(activity.getString(R.string.number_of_questions, "10"));
                    break;
                case 1:
                    anyMatch = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.QUESTION_20.name())) {
                            anyMatch = true;
                            break;
                        }
                    }
                    if (anyMatch) {
                        found = false;
                        for (TotalCorrect item : items) {
                            if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.QUESTION_20.name())) {
                                if (found) {
                                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                                }
                                single = item;
                                found = true;
                            }
                        }
                        if (!found) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        totalCorrect = single;
                    }
                    holder.getMode().setText(activity.getString(R.string.number_of_questions, "20"));
                    break;
                default:
                    anyMatch = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.QUESTION_30.name())) {
                            anyMatch = true;
                            break;
                        }
                    }
                    if (anyMatch) {
                        found = false;
                        for (TotalCorrect item : items) {
                            if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.QUESTION_30.name())) {
                                if (found) {
                                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                                }
                                single = item;
                                found = true;
                            }
                        }
                        if (!found) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        totalCorrect = single;
                    }
                    holder.getMode().setText(activity.getString(R.string.number_of_questions, "30"));
                    break;
            }
            // totalCorrect is null here if the chosen mode had no record.
            bindPercent(holder, totalCorrect);
            return;
        }
        // A holder that is not a PercentViewHolder is a NumberViewHolder, since onCreateViewHolder
        // creates no other kind.
        NumberViewHolder numberHolder = (NumberViewHolder) viewHolder;
        numberHolder.getRoot().setLayoutParams(params);
        TotalCorrect totalCorrect = null;
        TotalCorrect single = null;
        boolean anyMatch;
        boolean found;
        // Position 3 is MISTAKE_1, 4 is MISTAKE_3, 5 is MINUTE_1, 6 is MINUTE_2, and 7 or any
        // other position is MINUTE_3; each case uses the same single-match lookup as the percent
        // branch.
        switch (position) {
            case 3:
                anyMatch = false;
                for (TotalCorrect item : items) {
                    if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MISTAKE_1.name())) {
                        anyMatch = true;
                        break;
                    }
                }
                if (anyMatch) {
                    found = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MISTAKE_1.name())) {
                            if (found) {
                                throw new IllegalArgumentException("Collection contains more than one matching element.");
                            }
                            single = item;
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    totalCorrect = single;
                }
                // The mistake labels take no format argument, unlike minutes_number below, which
                // takes the minute count as an int.
                numberHolder.getMode().setText(activity.getString(R.string.up_to_1_mistake));
                break;
            case 4:
                anyMatch = false;
                for (TotalCorrect item : items) {
                    if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MISTAKE_3.name())) {
                        anyMatch = true;
                        break;
                    }
                }
                if (anyMatch) {
                    found = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MISTAKE_3.name())) {
                            if (found) {
                                throw new IllegalArgumentException("Collection contains more than one matching element.");
                            }
                            single = item;
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    totalCorrect = single;
                }
                numberHolder.getMode().setText(activity.getString(R.string.up_to_3_mistakes));
                break;
            case 5:
                anyMatch = false;
                for (TotalCorrect item : items) {
                    if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MINUTE_1.name())) {
                        anyMatch = true;
                        break;
                    }
                }
                if (anyMatch) {
                    found = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MINUTE_1.name())) {
                            if (found) {
                                throw new IllegalArgumentException("Collection contains more than one matching element.");
                            }
                            single = item;
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    totalCorrect = single;
                }
                // One minute has its own string instead of minutes_number with 1.
                numberHolder.getMode().setText(activity.getString(R.string.minute_1));
                break;
            case 6:
                anyMatch = false;
                for (TotalCorrect item : items) {
                    if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MINUTE_2.name())) {
                        anyMatch = true;
                        break;
                    }
                }
                if (anyMatch) {
                    found = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MINUTE_2.name())) {
                            if (found) {
                                throw new IllegalArgumentException("Collection contains more than one matching element.");
                            }
                            single = item;
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    totalCorrect = single;
                }
                numberHolder.getMode().setText(activity.getString(R.string.minutes_number, 2));
                break;
            default:
                anyMatch = false;
                for (TotalCorrect item : items) {
                    if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MINUTE_3.name())) {
                        anyMatch = true;
                        break;
                    }
                }
                if (anyMatch) {
                    found = false;
                    for (TotalCorrect item : items) {
                        if (Intrinsics.areEqual(item.getId(), GameActivity.Mode.MINUTE_3.name())) {
                            if (found) {
                                throw new IllegalArgumentException("Collection contains more than one matching element.");
                            }
                            single = item;
                            found = true;
                        }
                    }
                    if (!found) {
                        throw new NoSuchElementException("Collection contains no element matching the predicate.");
                    }
                    totalCorrect = single;
                }
                numberHolder.getMode().setText(activity.getString(R.string.minutes_number, 3));
                break;
        }
        FontTextView number = numberHolder.getNumber();
        // The raw count of correct answers is shown, not a percentage; a missing record reads "0".
        String numberText = totalCorrect == null ? "0" : String.valueOf(totalCorrect.getCorrect());
        number.setText(numberText);
        // A missing record gets correct_answers_5_0, the same label getCorrectAnswersLabel picks
        // for 0: 0 % 100 is 0, outside 10–20, and the last digit 0 is below 2.
        numberHolder.getCorrect().setText(totalCorrect == null ? activity.getString(R.string.correct_answers_5_0) : getCorrectAnswersLabel(totalCorrect.getCorrect()));
    }

    // Picks the plural form of the "correct answers" label for the given count.
    private final String getCorrectAnswersLabel(int correct) {
        // Counts whose last two digits are 10 to 20 take this branch; for example, 12 and 111
        // give correct_answers_5_0.
        if (correct % 100 > 9 && correct % 100 < 21) {
            return activity.getString(R.string.correct_answers_5_0);
        }
        // Counts past the 10–20 check are chosen by their last digit alone.
        int lastDigit = correct % 10;
        String label;
        // For example, 21 gives correct_answers_1, 23 gives correct_answers_2_4, and 25 or 30
        // gives correct_answers_5_0.
        if (lastDigit == 1) {
            label = activity.getString(R.string.correct_answers_1);
        } else if (2 > lastDigit || 4 < lastDigit) {
            label = activity.getString(R.string.correct_answers_5_0);
        } else {
            label = activity.getString(R.string.correct_answers_2_4);
        }
        return label;
    }

    @SuppressLint("SetTextI18n")
    private final void bindPercent(PercentViewHolder holder, TotalCorrect totalCorrect) {
        // Multiplying in double before dividing keeps the fraction, and the cast then truncates,
        // so 7 correct of 9 gives 77.7… and shows 77. With a total of 0 the division does not
        // throw: 0 correct gives NaN, which casts to 0, and a positive count gives Infinity, which
        // casts to Integer.MAX_VALUE.
        int correctPart = totalCorrect == null ? 0 : (int) ((double) totalCorrect.getCorrect() * 100 / totalCorrect.getTotal());
        // Passing 100 as the maximum makes the wheel's progress equal the percentage shown in
        // text.
        holder.getWheel().setProgress(correctPart, 100.0d);
        holder.getPercent().setText(correctPart + "%");
    }


    /**
     * Caches the question-mode card's root, wheel, percent text and mode label, looked up once
     * when the holder is created so each bind only sets values.
     */
    private final class PercentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private CircularProgressIndicator wheel;
        private FontTextView percent;
        private FontTextView mode;

        public PercentViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = itemView.findViewById(R.id.root);
            this.root = linearLayout;
            CircularProgressIndicator circularProgressIndicator = itemView.findViewById(R.id.wheel);
            this.wheel = circularProgressIndicator;
            FontTextView fontTextView = itemView.findViewById(R.id.percent);
            this.percent = fontTextView;
            FontTextView fontTextView2 = itemView.findViewById(R.id.mode);
            this.mode = fontTextView2;
        }

        public final LinearLayout getRoot() {
            return this.root;
        }

        public final CircularProgressIndicator getWheel() {
            return this.wheel;
        }

        public final FontTextView getPercent() {
            return this.percent;
        }

        public final FontTextView getMode() {
            return this.mode;
        }
    }


    /**
     * Caches the correct-answers card's root, count, label and mode views, looked up once at
     * creation; it serves view types 1 and 2 and any other non-zero type.
     */
    private final class NumberViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private FontTextView number;
        private FontTextView correct;
        private FontTextView mode;

        public NumberViewHolder(View itemView) {
            super(itemView);
            LinearLayout linearLayout = itemView.findViewById(R.id.root);
            this.root = linearLayout;
            FontTextView fontTextView = itemView.findViewById(R.id.number);
            this.number = fontTextView;
            FontTextView fontTextView2 = itemView.findViewById(R.id.correct);
            this.correct = fontTextView2;
            FontTextView fontTextView3 = itemView.findViewById(R.id.mode);
            this.mode = fontTextView3;
        }

        public final LinearLayout getRoot() {
            return this.root;
        }

        public final FontTextView getNumber() {
            return this.number;
        }

        public final FontTextView getCorrect() {
            return this.correct;
        }

        public final FontTextView getMode() {
            return this.mode;
        }
    }
}
