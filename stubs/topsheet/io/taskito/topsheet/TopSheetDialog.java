// Stand-in for the top sheet library (io.taskito.topsheet), a JitPack-only library that Maven Central does not serve:
// a dialog whose content hangs from the top of the screen, full width.
package io.taskito.topsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

public class TopSheetDialog extends AppCompatDialog {
    private final TopSheetBehavior<FrameLayout> mBehavior = new TopSheetBehavior<>();

    public TopSheetDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mBehavior.attach(sheet);
    }

    public TopSheetBehavior<FrameLayout> getBehavior() {
        return mBehavior;
    }
}
