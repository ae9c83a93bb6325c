/*
 * Builds an AlertDialog from message and button texts kept both in fields and in the arguments
 * Bundle, so a fragment the system recreates still has its texts. The listener lives only in a
 * field, so after recreation it is null and the buttons just close the dialog.
 */
package com.syvolin.base.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/** A message with one or two buttons; a button closes the dialog and tells the listener. */
public class SimpleDialogFragment extends DialogFragment {
    private CharSequence mMessage;
    private CharSequence mLeft;
    private CharSequence mRight;
    private SimpleDialogClickListener mListener;

    public static SimpleDialogFragment newInstance(CharSequence message, CharSequence left, CharSequence right,
                                                   SimpleDialogClickListener listener) {
        SimpleDialogFragment f = new SimpleDialogFragment();
        f.mMessage = message;
        f.mLeft = left;
        f.mRight = right;
        f.mListener = listener;
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        args.putCharSequence("left", left);
        args.putCharSequence("right", right);
        f.setArguments(args);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mMessage = args.getCharSequence("message");
            mLeft = args.getCharSequence("left");
            mRight = args.getCharSequence("right");
        }
        AlertDialog.Builder b = new AlertDialog.Builder(requireContext()).setMessage(mMessage);
        // Only the left button is optional: no negative button is added when its text is null.
        if (mLeft != null) {
            b.setNegativeButton(mLeft, (d, w) -> {
                if (mListener != null) mListener.onDialogLeftBtnClick(this);
            });
        }
        b.setPositiveButton(mRight, (d, w) -> {
            if (mListener != null) mListener.onDialogRightBtnClick(this);
        });
        // Back and outside taps do not close the dialog, so it ends through one of its buttons.
        setCancelable(false);
        return b.create();
    }
}
