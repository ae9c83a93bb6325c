/*
 * Callback reporting, as one boolean, whether linking a user succeeded.
 */
package com.telvilix.listeners;

public interface OnLinkUserCompleteListener {

    public void onLinkUserComplete(boolean success);

}
