// Stand-in for the QuickReturn library: attaches a bar that slides out of view as a list scrolls down and back as it scrolls up.
package com.felipecsl.quickreturn.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public abstract class QuickReturnAttacher {

    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;

    public static QuickReturnAttacher forView(ViewGroup viewGroup) {
        if (viewGroup instanceof AbsListView) {
            return new AbsListViewQuickReturnAttacher((AbsListView) viewGroup);
        }
        throw new UnsupportedOperationException("Only AbsListView is supported: " + viewGroup);
    }

    /** Makes room for the view over the list's top (POSITION_TOP) or bottom and slides it with the scroll. */
    public abstract void addTargetView(View view, int position, int viewHeight);
}
