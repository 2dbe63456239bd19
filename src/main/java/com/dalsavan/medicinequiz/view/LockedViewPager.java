/*
 * `ViewPager` that ignores touch input while `swipeEnabled` is false. In that state it neither
 * consumes nor intercepts touch events, so they fall through to the page's child views, and moving
 * between pages must happen through code.
 */
package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class LockedViewPager extends ViewPager {
    // Touch handling stays off while this is false.
    private boolean swipeEnabled;

    public LockedViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // `swipeEnabled` defaults to false, so a new pager starts with touch paging off.
        if (this.swipeEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false here means the pager never takes over a gesture that started on a child
        // view.
        if (this.swipeEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }
}
