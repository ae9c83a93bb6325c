/*
 * Popup menu that brands itself each time it is shown rather than at construction. None of the
 * constructors call applyBranding.
 */
package com.telvilix.branding;

import android.content.Context;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.PopupMenu;

public class BrandablePopupMenu extends PopupMenu implements BrandableItem {

    public BrandablePopupMenu(@NonNull final Context context, @NonNull final View anchor) {
        super(context, anchor);
    }

    public BrandablePopupMenu(@NonNull final Context context, @NonNull final View anchor, final int gravity) {
        super(context, anchor, gravity);
    }

    public BrandablePopupMenu(@NonNull final Context context, @NonNull final View anchor, final int gravity,
                              @AttrRes final int popupStyleAttr, @StyleRes final int popupStyleRes) {
        super(context, anchor, gravity, popupStyleAttr, popupStyleRes);
    }

    @Override
    public void applyBranding() {
        // PopupMenu is not a View, so there is no isInEditMode check here.
        Branding.getInstance().applyBranding(this);
    }

    // Branding is applied once the popup is shown.
    @Override
    public void show() {
        // super.show() runs first so that the popup's window and list exist by the time Branding
        // receives the menu. Each later show() brands again.
        super.show();
        applyBranding();
    }
}
