/*
 * `DrawerLayout` with shortcuts that always act on the drawer at the start edge.
 */
package com.dalsavan.medicinequiz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

public final class Drawer extends DrawerLayout {
    public Drawer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final boolean isStartDrawerOpen() {
        return isDrawerOpen(Gravity.START);
    }

    /**
     * Opening or closing runs `DrawerLayout`'s animation rather than switching state at once.
     */
    public final void toggleStartDrawer() {
        if (isDrawerOpen(Gravity.START)) {
            closeDrawer(Gravity.START);
        } else {
            openDrawer(Gravity.START);
        }
    }

    public final void closeStartDrawer() {
        closeDrawer(Gravity.START);
    }
}
