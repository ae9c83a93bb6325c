/*
 * AppCompat base that wraps the context for Lokalise, locks small devices to portrait, caps the
 * font scale at 1.0, and re-applies Branding to the action bar and window on every resume unless
 * StatusFragment reports an alarm. When a toolbar is set as the support action bar, a menu
 * visibility listener uses reflection into AppCompat internals to find the overflow popup's list
 * and brand it and its checkboxes and radio buttons. A background thread polls for those views and
 * checks the volatile mMenuVisible flag set on the UI thread, then hands row changes back to the
 * list's UI thread through post.
 */
package com.telvilix.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.lokalise.sdk.LokaliseContextWrapper;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.panels.StatusFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class BaseBrandedActivity extends AppCompatActivity {
    private Toolbar mToolbar;
    protected boolean mIsLarge;
    private volatile boolean mMenuVisible;

    /**
     * Only scales above 1.0 are clamped: 1.3 becomes 1.0 and scaledDensity is set equal to
     * density, so sp sizes match dp; 0.85 is left unchanged.
     */
    void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale > 1.0F) {
            configuration.fontScale = 1.0F;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Every resource lookup in the activity goes through the Lokalise SDK's wrapped context.
        super.attachBaseContext(LokaliseContextWrapper.wrap(baseContext));
    }

    public void applyColors() {
        // During an alarm, branding is skipped so it does not overwrite the colours in use at that
        // time.
        if (StatusFragment.sInAlarm) {
            return;
        }
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            Branding.getInstance().applyBranding(ab);
        }
        Branding.getInstance().applyBranding(getWindow());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // is_large is a boolean resource; devices without the large flag are locked to portrait.
        mIsLarge = getResources().getBoolean(R.bool.is_large);
        if (!mIsLarge) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Configuration configuration = getResources().getConfiguration();
        // The font cap is applied once, at creation, to the current configuration.
        adjustFontScale(configuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading before applying on every resume picks up any change to the branding.
        Branding.getInstance().load();
        applyColors();
    }

    // Brands the toolbar's overflow popup once it has been created and laid out
    private final ActionBar.OnMenuVisibilityListener mMenuVisibilityListener = new ActionBar.OnMenuVisibilityListener() {
        @Override
        public void onMenuVisibilityChanged(boolean isVisible) {
            // Written on the UI thread and read by the polling thread; volatile makes each change
            // visible there.
            mMenuVisible = isVisible;
            if (isVisible && mToolbar != null) {
                try {
                    // Reads private AppCompat fields; any missing field, bad cast or other
                    // exception is caught and ignored, leaving the popup unbranded.
                    Field toolBarField = Toolbar.class.getDeclaredField("mMenuView");
                    toolBarField.setAccessible(true);
                    final ActionMenuView menuView = (ActionMenuView) toolBarField.get(mToolbar);
                    Field presenterField = ActionMenuView.class.getDeclaredField("mPresenter");
                    presenterField.setAccessible(true);
                    final Class<?> actionPresenterClass = Class.forName("androidx.appcompat.widget.ActionMenuPresenter");
                    final Object presenter = actionPresenterClass.cast(presenterField.get(menuView));
                    // The popup helper and its list view appear only after the menu is shown. This
                    // thread polls every 50 ms until both exist or the menu is closed.
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Field overflowPopupField = actionPresenterClass.getDeclaredField("mOverflowPopup");
                                overflowPopupField.setAccessible(true);
                                MenuPopupHelper popupHelper = (MenuPopupHelper) overflowPopupField.get(presenter);
                                while (popupHelper == null) {
                                    if (!mMenuVisible) {
                                        return;
                                    }
                                    SystemClock.sleep(50);
                                    popupHelper = (MenuPopupHelper) overflowPopupField.get(presenter);
                                }
                                // Short extra waits give the popup time to build and lay out its
                                // list.
                                SystemClock.sleep(50);
                                Method getListViewMethod = MenuPopupHelper.class.getDeclaredMethod("getListView");
                                getListViewMethod.setAccessible(true);
                                ListView listView = (ListView) getListViewMethod.invoke(popupHelper);
                                while (listView == null) {
                                    if (!mMenuVisible) {
                                        return;
                                    }
                                    SystemClock.sleep(50);
                                    listView = (ListView) getListViewMethod.invoke(popupHelper);
                                }
                                Branding.getInstance().applyBranding(listView);
                                SystemClock.sleep(50);
                                // Checkable, visible items have their checkbox or radio branded
                                // through post, so the rows are read and changed on the list's UI thread.
                                final ListView list = listView;
                                list.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Walks every adapter position; getChildAt(k - first)
                                            // maps to a visible row or null, e.g. with first = 2,
                                            // k = 0 gives index -2 and is skipped.
                                            final int m = list.getAdapter().getCount();
                                            final int first = list.getFirstVisiblePosition();
                                            int k = 0;
                                            while (k < m) {
                                                MenuItem item = (MenuItem) list.getItemAtPosition(k);
                                                View v = list.getChildAt(k - first);
                                                if (v != null && item.isCheckable() && item.isVisible()) {
                                                    CheckBox checkBox = v.findViewById(R.id.checkbox);
                                                    RadioButton radioButton = v.findViewById(R.id.radio);
                                                    if (checkBox != null) {
                                                        Branding.getInstance().applyBranding(checkBox);
                                                    }
                                                    if (radioButton != null) {
                                                        Branding.getInstance().applyBranding(radioButton);
                                                    }
                                                }
                                                k++;
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                        }
                    };
                    // A new thread starts each time the menu opens and ends once branding is done
                    // or the menu closes.
                    t.start();
                } catch (Exception ignored) {
                }
            }
        }
    };

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        // The toolbar is kept only when both are non-null; removing before adding keeps a single
        // registration if this is called again.
        if (ab != null && toolbar != null) {
            mToolbar = toolbar;
            ab.removeOnMenuVisibilityListener(mMenuVisibilityListener);
            ab.addOnMenuVisibilityListener(mMenuVisibilityListener);
        }
    }
}
