/*
 * Toolbar that brands itself at construction and, whenever its overflow menu opens, also brands
 * the check boxes and radio buttons inside that menu. showOverflowMenu reaches the toolbar's menu
 * presenter through reflection on private androidx fields. It then starts a background thread that
 * polls until the overflow popup and its list rows exist. That thread does not brand views itself;
 * it posts each branding call back to the list view's UI thread. Any reflection or lookup failure
 * is swallowed, so the menu still opens, just without branded controls.
 */
package com.telvilix.branding;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.telvilix.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BrandableToolbar extends Toolbar implements BrandableItem {

    public BrandableToolbar(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableToolbar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        if (isInEditMode()) {
            return;
        }

        Branding.getInstance().applyBranding(this);
    }

    @Override
    public boolean showOverflowMenu() {
        final boolean isShowing = super.showOverflowMenu();

        // If the overflow did not open, there is no popup to brand, so the result is returned
        // untouched.
        if (!isShowing)
            return isShowing;

        try {
            // mMenuView and mPresenter are private fields reached by name. If either is missing,
            // an exception is thrown and caught by the outer catch, which leaves the menu
            // unbranded.
            final Field fMenuView = Toolbar.class.getDeclaredField("mMenuView");
            fMenuView.setAccessible(true);
            final ActionMenuView actionMenuView = (ActionMenuView) fMenuView.get(this);

            final Field fPresenter = ActionMenuView.class.getDeclaredField("mPresenter");
            fPresenter.setAccessible(true);

            // The presenter class is loaded by name so that its private mOverflowPopup field can
            // be looked up on the background thread.
            final Class actionPresenter = Class.forName("androidx.appcompat.widget.ActionMenuPresenter");
            final Object presenter = actionPresenter.cast(fPresenter.get(actionMenuView));

            // Polling runs off the UI thread because the overflow popup is set later on the UI
            // thread. Sleeping there would keep the popup from ever being built.
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Getting the overflow popup helper held by the ActionMenuPresenter
                        final Field fOverflowPopup = actionPresenter.getDeclaredField("mOverflowPopup");
                        fOverflowPopup.setAccessible(true);
                        MenuPopupHelper popup;

                        // Busy wait on this background thread until the overflow popup has been created.
                        while ((popup = (MenuPopupHelper) fOverflowPopup.get(presenter)) == null) {
                            SystemClock.sleep(100);

                        }

                        // getListView is not public on MenuPopupHelper, so it is made accessible
                        // and invoked reflectively.
                        final Method mMethodGetListView = MenuPopupHelper.class.getDeclaredMethod("getListView");
                        mMethodGetListView.setAccessible(true);
                        // Getting the list view (the container of the popup menu items)
                        final ListView listView = (ListView) mMethodGetListView.invoke(popup);

                        // Wait until the list has laid out its rows, or until the popup is dismissed
                        final int count = listView.getAdapter().getCount();
                        // Only rows that fit on screen get child views; getChildAt(i) below
                        // lines up with item position first + i.
                        while (listView.getChildCount() == 0 && popup.isShowing()) {
                            // wait
                            SystemClock.sleep(100);
                        }

                        // Only rows currently on screen have child views. For example, with 10
                        // items, first visible position 3 and 8 children, shown = min(8, 10 - 3) =
                        // 7, covering items 3 to 9.
                        final int first = listView.getFirstVisiblePosition();
                        final int shown = Math.min(listView.getChildCount(), count - first);
                        for (int i = 0; i < shown; i++) {
                            final MenuItem menuItem = (MenuItem) listView.getItemAtPosition(first + i);

                            // Items that are not checkable have no check box or radio button to
                            // brand, and hidden items are skipped as well.
                            if (!menuItem.isCheckable() || !menuItem.isVisible())
                                continue;

                            final View view = listView.getChildAt(i);

                            // Either lookup can return null depending on the row's layout, so each
                            // result is checked before branding.
                            final CheckBox checkbox = view.findViewById(R.id.checkbox);
                            final RadioButton radio = view.findViewById(R.id.radio);

                            if (checkbox != null) {
                                // Branding works on views, so the call is posted to the list
                                // view's UI thread instead of running on this worker thread.
                                listView.post(() -> Branding.getInstance().applyBranding(checkbox));
                            }
                            if (radio != null) {
                                listView.post(() -> Branding.getInstance().applyBranding(radio));
                            }

                        }

                    } catch (final Exception ignored) {}
                }
            }.start();
        } catch (final Exception ignored) {}

        // Returns at once. The menu rows are branded later, once the worker thread finds them.
        return isShowing;
    }

}
