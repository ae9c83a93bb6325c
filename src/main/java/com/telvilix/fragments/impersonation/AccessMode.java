/*
 * Pairs each access mode with a numeric value and a display string resource.
 */
package com.telvilix.fragments.impersonation;

import com.telvilix.R;
import com.telvilix.enums.helix.Displayable;

public enum AccessMode implements Displayable {
    PRIVATE(0, R.string.private_mode),
    FULL(1, R.string.full_access);

    private final int mStringResourceId;
    private final int mValue;

    AccessMode(int value, int stringResourceId) {
        mValue = value;
        mStringResourceId = stringResourceId;
    }

    /**
     * Only 1 maps to FULL; any other value, such as 0 or 2, gives PRIVATE.
     */
    public static AccessMode getFromValue(int value) {
        return value == 1 ? FULL : PRIVATE;
    }

    @Override
    public int getStringResourceId() {
        return mStringResourceId;
    }

    public int getValue() {
        return mValue;
    }
}
