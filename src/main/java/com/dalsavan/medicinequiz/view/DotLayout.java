/*
 * Row of radio-button dots bound to a `ViewPager`: `bindPager` creates `count` dots and checks the
 * dot for the current page, then keeps that dot checked as pages are selected. Because the dots
 * are children of a `RadioGroup`, checking one unchecks the rest. Page positions are reduced
 * modulo `count`, so a pager with more pages than dots cycles through them.
 */
package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.util.DisplayUtils;

import java.util.ArrayList;

public final class DotLayout extends RadioGroup {
    private final ArrayList<RadioButton> dots = new ArrayList<>();

    public DotLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * `count` must be positive: with 0, no dots are added and the modulo below throws
     * `ArithmeticException`. Each call appends `count` more dots, while indexing still uses only
     * the first `count`.
     */
    public final void bindPager(ViewPager viewPager, final int count) {
        addDots(count);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example with count 3: selecting page 4 checks dot 4 % 3 = 1.
                dots.get(position % count).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener reacts only to later selections, so the starting page's dot is checked
        // here.
        RadioButton current = this.dots.get(viewPager.getCurrentItem() % count);
        current.setChecked(true);
    }

    // Adds one 8dp dot per page with 2dp margins on both sides.
    private final void addDots(int count) {
        // All dots share this one `LayoutParams` object, sized and margined through
        // `DisplayUtils.dpToPx` from the current context.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dpToPx(getContext(), 8), DisplayUtils.dpToPx(getContext(), 8));
        layoutParams.setMarginEnd(DisplayUtils.dpToPx(getContext(), 2));
        layoutParams.setMarginStart(DisplayUtils.dpToPx(getContext(), 2));
        int index = 0;
        // The loop runs indices 0 to count - 1, adding exactly `count` dots; a count of 0 or less
        // adds none.
        if (count > 0) {
            while (true) {
                RadioButton radioButton = new RadioButton(getContext());
                radioButton.setLayoutParams(layoutParams);
                // Removing the button drawable leaves the background resource as the dot's only
                // visible shape.
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(R.drawable.bck_banner_dot);
                this.dots.add(radioButton);
                addView(radioButton);
                if (index == count - 1) {
                    break;
                }
                index++;
            }
        }
    }
}
