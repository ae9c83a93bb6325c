// Stand-in for the top sheet library (io.taskito.topsheet), a JitPack-only library that Maven Central does not serve:
// the state of a sheet that hangs from the top of the screen (expanded, collapsed or hidden) and whether the user may
// drag it or hide it.
package io.taskito.topsheet;

import android.view.View;

public class TopSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    private V mSheet;
    private int mState = STATE_EXPANDED;
    private boolean mHideable = true;
    private boolean mDraggable = true;

    void attach(V sheet) {
        mSheet = sheet;
        applyState();
    }

    public void setState(int state) {
        if (state == STATE_HIDDEN && !mHideable) return;
        mState = state;
        applyState();
    }

    public void setHideable(boolean hideable) {
        mHideable = hideable;
    }

    public void setDraggable(boolean draggable) {
        mDraggable = draggable;
    }

    private void applyState() {
        if (mSheet != null) mSheet.setVisibility(mState == STATE_HIDDEN ? View.GONE : View.VISIBLE);
    }
}
