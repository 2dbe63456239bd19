package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public final class Drawer extends DrawerLayout {
    public Drawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // 8388611 is Gravity.START.
    public final boolean isStartDrawerOpen() {
        return isDrawerOpen(8388611);
    }

    public final void toggleStartDrawer() {
        if (isDrawerOpen(8388611)) {
            closeDrawer(8388611);
        } else {
            openDrawer(8388611);
        }
    }

    public final void closeStartDrawer() {
        closeDrawer(8388611);
    }
}
