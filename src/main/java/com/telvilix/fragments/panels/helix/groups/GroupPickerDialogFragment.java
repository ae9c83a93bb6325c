/*
 * Shows a dialog that the user cannot cancel, hosting the group picker list for one item.
 * onCreateDialog builds an AlertDialog with a branded custom title and a Done button, and
 * onCreateView inflates the frame. onViewCreated puts a GroupPickerListFragment into that frame
 * and makes the inflated view the dialog's content. The device id, item id and item type must be
 * set through the setters before the fragment is shown, because they are copied into the list
 * fragment only when it is first created.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.TaggedItemType;

public class GroupPickerDialogFragment extends DialogFragment {
    private long mItemId;
    protected String mDeviceId;
    private TaggedItemType mItemType;

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        final TextView title = titleView.findViewById(R.id.title);
        title.setText(R.string.item_groups);
        title.setBackgroundColor(Branding.getInstance().getPrimaryColor());
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(titleView);
        builder.setCancelable(false);
        // A null listener means Done only dismisses the dialog; no selection work happens here.
        builder.setPositiveButton(R.string.keypad_done, null);

        final AlertDialog dialog = builder.create();
        // Branding is applied when the dialog is shown, after AlertDialog has built its views.
        dialog.setOnShowListener(dialogInterface -> Branding.getInstance().applyBranding(dialog));

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_group_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        final FragmentManager fm = getChildFragmentManager();
        final GroupPickerListFragment fragment = (GroupPickerListFragment) fm.findFragmentById(R.id.picker_frame);
        // After recreation, the restored list fragment is reused with its own saved state. Only a
        // freshly created one gets the values from this dialog, which also keeps a second copy out
        // of the frame.
        if (fragment == null) {
            final GroupPickerListFragment groupListFragment = new GroupPickerListFragment();
            groupListFragment.setDeviceId(mDeviceId);
            groupListFragment.mItemId = mItemId;
            groupListFragment.setItemType(mItemType);
            fm.beginTransaction().replace(R.id.picker_frame, groupListFragment, "group_picker_list").commitAllowingStateLoss();
        }

        ((AlertDialog) getDialog()).setView(view);
        // Cancelable is also cleared on the fragment, because DialogFragment applies its own flag
        // to the dialog. Outside taps are blocked as well, so Done is the only way to close.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void setDeviceId(final String id) {
        mDeviceId = id;
    }

    public void setItemId(final long id) {
        mItemId = id;
    }

    public void setItemType(final TaggedItemType type) {
        mItemType = type;
    }
}
