/*
 * Names how a lock was operated: manually, by keypad or remotely. Each of the three ways holds a
 * byte code from 0 to 2, a JSON string and a display string resource. All three are exposed
 * through the Mapable and Displayable getters.
 */
package com.telvilix.enums.helix;

import com.telvilix.R;

public enum LockOperation implements Mapable, Displayable {

    MANUAL(0, "manualOperated", R.string.manually_operated),
    KEYPAD(1, "keypadOperated", R.string.keypad_operated),
    REMOTE(2, "remoteOperated", R.string.remotely_operated);

    private final int mByteCode;
    private final String mJsonString;
    private final int mStringResourceId;

    LockOperation(final int byteCode, final String jsonString, final int stringResourceId) {
        mByteCode = byteCode;
        mJsonString = jsonString;
        mStringResourceId = stringResourceId;
    }

    @Override
    public int getByteCode() {
        return mByteCode;
    }

    @Override
    public String getJsonString() {
        return mJsonString;
    }

    @Override
    public int getStringResourceId() {
        return mStringResourceId;
    }
}
