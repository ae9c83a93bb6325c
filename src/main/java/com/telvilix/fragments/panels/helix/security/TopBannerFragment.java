/*
 * Shows a banner as a top sheet, with a message and background taken from the arguments, fixed in
 * place so it can't be dragged or hidden and ignores outside taps. Tapping the banner calls
 * handleCloseClick and dismisses. The close button cancels instead, which reaches handleCancel
 * through onCancel, so subclasses can tell the two apart by overriding the empty hooks.
 */
package com.telvilix.fragments.panels.helix.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;

import io.taskito.topsheet.TopSheetBehavior;
import io.taskito.topsheet.TopSheetDialog;
import io.taskito.topsheet.TopSheetDialogFragment;

public class TopBannerFragment extends TopSheetDialogFragment implements View.OnClickListener {

    /**
     * Only way to supply the arguments; onViewCreated throws if they are missing.
     */
    public static TopBannerFragment newInstance(final String message, @DrawableRes final int backgroundRes) {
        final Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("background", backgroundRes);

        final TopBannerFragment fragment = new TopBannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TopBannerFragment() {
        super(R.layout.top_banner);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        final TopSheetBehavior<FrameLayout> behavior = ((TopSheetDialog) dialog).getBehavior();
        // The state is set before hiding and dragging are turned off, so the sheet stays in that
        // state.
        behavior.setState(4);
        behavior.setHideable(false);
        behavior.setDraggable(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        handleCancel();
    }

    /**
     * Empty hook run after every cancel, including the close button; a dismiss from a banner tap
     * does not reach it.
     */
    public void handleCancel() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("missing bundle, use instance method");
        }

        final String message = args.getString("message");
        final int background = args.getInt("background");

        final View root = view.findViewById(R.id.view_root);
        root.setBackgroundResource(background);
        root.setOnClickListener(this);

        ((TextView) view.findViewById(R.id.banner_text)).setText(message);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    public void handleCloseClick() {
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.view_root) {
            handleCloseClick();
            dismiss();
        } else if (id == R.id.close) {
            // Uses cancel rather than dismiss so that onCancel runs and handleCancel is called.
            if (getDialog() != null) {
                getDialog().cancel();
            }
        }
    }
}
