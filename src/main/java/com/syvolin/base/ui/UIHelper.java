/*
 * Wraps one FragmentActivity to show short toasts and SimpleDialogFragment dialogs; the int
 * overloads resolve string resources through that activity before everything funnels into show.
 */
package com.syvolin.base.ui;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;


/** Short messages and dialogs for the kit's screens. */
public class UIHelper {
    private final FragmentActivity mActivity;

    public UIHelper(FragmentActivity activity) {
        mActivity = activity;
    }

    public void showMessage(int message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(CharSequence message) {
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

    private void show(SimpleDialogFragment dialog) {
        // After state is saved, a fragment transaction would throw, so the dialog is dropped
        // instead and the caller gets no sign it was not shown.
        if (!mActivity.getSupportFragmentManager().isStateSaved()) {
            dialog.show(mActivity.getSupportFragmentManager(), "SimpleDialogFragment");
        }
    }

    /** A message with Cancel and OK. */
    public void showDialog(int message, SimpleDialogClickListener listener) {
        // Left is Cancel and right is OK, so OK reaches onDialogRightBtnClick.
        showDialog(mActivity.getString(message), android.R.string.cancel, android.R.string.ok, listener);
    }

    public void showDialog(int message, int left, int right, SimpleDialogClickListener listener) {
        showDialog(mActivity.getString(message), left, right, listener);
    }

    public void showDialog(CharSequence message, int left, int right, SimpleDialogClickListener listener) {
        show(SimpleDialogFragment.newInstance(message, mActivity.getString(left), mActivity.getString(right), listener));
    }

    public void showSingleButtonDialog(int message, int button, SimpleDialogClickListener listener) {
        // A null left text makes SimpleDialogFragment leave out the cancel button.
        show(SimpleDialogFragment.newInstance(mActivity.getString(message), null, mActivity.getString(button), listener));
    }
}
