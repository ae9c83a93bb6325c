/*
 * Gives every kit screen a shared frame: setContentView wraps the screen's layout inside a root
 * holding the title bar, a set of loading ids drives one ProgressBar added on first use, and a
 * CompletableSubject completed in onDestroy serves as the AutoDispose scope. Permission results
 * are passed on to PermissionUtil so its stored listener hears the answer.
 */
package com.syvolin.base.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvolin.alertui.R;
import com.syvolin.base.util.permission.PermissionUtil;
import com.uber.autodispose.ScopeProvider;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.subjects.CompletableSubject;

/**
 * The kit's screens: a title bar with a back icon above the screen's own layout, a busy indicator
 * shown while any loading step runs, dialogs, and a scope that ends subscriptions when the screen
 * is destroyed.
 */
public class SimpleBarRootActivity extends AppCompatActivity implements View.OnClickListener {
    private final CompletableSubject mDestroyed = CompletableSubject.create();
    private final ScopeProvider mScopeProvider = () -> mDestroyed;
    /**
     * Ids of loading steps still running; it is a set, so showing the same id twice needs only one
     * dismiss, and the bar hides only when the set is empty.
     */
    private final Set<Integer> mLoading = new HashSet<>();
    protected Toolbar titleBar;
    private View mBaseLine;
    private UIHelper mHelper;
    private ProgressBar mProgress;

    @Override
    public void setContentView(int layoutResID) {
        // The screen's own layout goes inside the shared root rather than becoming the whole
        // content; the bar takes the window title at this point, and later setTitle calls reach it
        // through onTitleChanged.
        super.setContentView(R.layout.activity_simple_bar_root);
        titleBar = findViewById(R.id.barTitle);
        mBaseLine = findViewById(R.id.baseLine);
        titleBar.setTitle(getTitle());
        titleBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        titleBar.setNavigationContentDescription(android.R.string.cancel);
        titleBar.setNavigationOnClickListener(this::onNavigationIconClick);
        getLayoutInflater().inflate(layoutResID, findViewById(R.id.layout_root_content), true);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleBar stays null until setContentView runs, and a title can be reported before that.
        if (titleBar != null) titleBar.setTitle(title);
    }

    /** The back icon of the title bar. */
    public void onNavigationIconClick(View view) {
        onBackPressed();
    }

    public void setNavigationIcon(int icon) {
        titleBar.setNavigationIcon(icon);
    }

    public void setTitleTextColor(int color) {
        titleBar.setTitleTextColor(color);
    }

    public void setBaseLineColor(int color) {
        mBaseLine.setBackgroundColor(color);
    }

    public void setBaseLineTitleBarColor(int color) {
        setBaseLineColor(color);
    }

    /** Screens that listen to their own views' clicks override this. */
    @Override
    public void onClick(View v) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public UIHelper getHelper() {
        if (mHelper == null) mHelper = new UIHelper(this);
        return mHelper;
    }

    public ScopeProvider getScopeProvider() {
        return mScopeProvider;
    }

    public void showLoading() {
        // The pair without an id uses id 0, so a step that passes 0 explicitly and this pair clear
        // each other's entry.
        showLoading(0);
    }

    public void dismissLoading() {
        dismissLoading(0);
    }

    public void showLoading(int id) {
        mLoading.add(id);
        // The bar is created once and added centered to android.R.id.content, so it sits over both
        // the title bar and the screen's layout.
        if (mProgress == null) {
            mProgress = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(mProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        mProgress.setVisibility(View.VISIBLE);
    }

    public void dismissLoading(int id) {
        mLoading.remove(id);
        if (mLoading.isEmpty() && mProgress != null) mProgress.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return !mLoading.isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets PermissionUtil reach its stored listener; a screen that
        // overrides this method must still call super.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        mDestroyed.onComplete();
        super.onDestroy();
    }
}
