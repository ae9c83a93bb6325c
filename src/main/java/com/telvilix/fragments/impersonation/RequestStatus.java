/*
 * Lists the states a request can be in, each tied to the string resource that Displayable returns
 * for showing it to the user.
 */
package com.telvilix.fragments.impersonation;

import com.telvilix.R;
import com.telvilix.enums.helix.Displayable;

public enum RequestStatus implements Displayable {
    PENDING(R.string.request_pending),
    TIMEOUT(R.string.request_timeout),
    DENIED(R.string.request_denied),
    FAILED(R.string.request_failed),
    GRANTED(R.string.request_granted);

    private final int mStringResourceId;

    RequestStatus(int stringResourceId) {
        mStringResourceId = stringResourceId;
    }

    @Override
    public int getStringResourceId() {
        return mStringResourceId;
    }
}
