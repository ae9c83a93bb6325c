/*
 * Menu adapter that, after the base class builds each row, reads the private mCheckBox and
 * mRadioButton fields of the row's ListMenuItemView by reflection and applies branding to
 * whichever is present, but only for items that are checkable and visible. Any failure, such as a
 * row that is not a ListMenuItemView or a missing field, is swallowed and the view is returned as
 * the base class built it.
 */
package com.telvilix.adapters;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;

import com.telvilix.branding.Branding;

import java.lang.reflect.Field;

public class SubstituteMenuAdapter extends MenuAdapter {

    public SubstituteMenuAdapter(final MenuBuilder menu,
                                 final LayoutInflater inflater,
                                 @LayoutRes int itemLayoutRes) {
        super(menu, inflater, false, itemLayoutRes);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The base adapter builds or recycles the row first, so the reflected widgets belong to
        // this position's item.
        final View view = super.getView(position, convertView, parent);

        try {
            final ListMenuItemView itemView = (ListMenuItemView) view;
            final MenuItem menuItem = itemView.getItemData();

            /* Brand the item view's private check box and radio button */
            if (menuItem.isCheckable() && menuItem.isVisible()) {
                // setAccessible is needed because the fields are private; either one may be null,
                // so each is checked before branding.
                final Field menuCheckBox = ListMenuItemView.class.getDeclaredField("mCheckBox");
                menuCheckBox.setAccessible(true);
                final CheckBox cb = (CheckBox) menuCheckBox.get(itemView);
                if (cb != null)
                    Branding.getInstance().applyBranding(cb);

                final Field menuRadioButton = ListMenuItemView.class.getDeclaredField("mRadioButton");
                menuRadioButton.setAccessible(true);
                final RadioButton rb = (RadioButton) menuRadioButton.get(itemView);
                if (rb != null)
                    Branding.getInstance().applyBranding(rb);
            }
        } catch (Exception ignored) {}

        return view;
    }

}
