package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
     * count must be positive, because 0 makes the modulo throw. Dots are added before the listener
     * and the initial check so their indices exist. Each call adds count more dots and another
     * listener.
     */
    public final void bindPager(ViewPager viewPager, final int count) {
        addDots(count);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions wrap onto the dots, so position 7 with count 3 checks dot 1.
                // RadioGroup unchecks the previous dot.
                dots.get(position % count).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Marks the dot for the page already showing, since no page-selected event fires for it.
        RadioButton current = this.dots.get(viewPager.getCurrentItem() % count);
        current.setChecked(true);
    }

    // Adds one 8dp dot per page with 2dp margins on both sides.
    private final void addDots(int count) {
        Context context = getContext();
        int dpToPx = DisplayUtils.dpToPx(context, 8);
        Context heightContext = getContext();
        LayoutParams layoutParams = new LayoutParams(dpToPx, DisplayUtils.dpToPx(heightContext, 8));
        Context endContext = getContext();
        layoutParams.setMarginEnd(DisplayUtils.dpToPx(endContext, 2));
        Context startContext = getContext();
        layoutParams.setMarginStart(DisplayUtils.dpToPx(startContext, 2));
        int index = 0;
        if (count > 0) {
            while (true) {
                Context buttonContext = getContext();
                RadioButton radioButton = new RadioButton(buttonContext);
                radioButton.setLayoutParams(layoutParams);
                // With the button drawable removed, only the background shows the checked state.
                radioButton.setButtonDrawable((Drawable) null);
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
