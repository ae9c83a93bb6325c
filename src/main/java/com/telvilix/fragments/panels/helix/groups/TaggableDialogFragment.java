/*
 * Shows a dialog that the user cannot cancel, holding a tabbed ViewPager2 of item lists so items
 * can be tagged with one group. onCreateDialog builds the branded AlertDialog and keeps its title
 * view. onViewCreated attaches a TaggableViewPagerAdapter for the device and tag, links the tabs
 * to the pages with titles and icons, fills the title from mTitle and sets the view as the
 * dialog's content. setDeviceId, setTagId and setTitle must be called before the dialog is shown,
 * because onViewCreated reads those fields.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.adapters.TaggableViewPagerAdapter;
import com.telvilix.branding.Branding;

import java.util.HashMap;

public class TaggableDialogFragment extends DialogFragment {

    private String mTitle;
    private String mDeviceId;
    private String mTagId;
    /**
     * Captured in onCreateDialog, which DialogFragment runs before onViewCreated, so the title
     * text can be set there.
     */
    private TextView mTitleView;

    @Override
    @NonNull
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        mTitleView = titleView.findViewById(R.id.title);
        mTitleView.setBackgroundColor(Branding.getInstance().getPrimaryColor());
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle(titleView);
        builder.setCancelable(false);
        // A null listener makes Done only dismiss the dialog.
        builder.setPositiveButton(R.string.keypad_done, null);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> Branding.getInstance().applyBranding(dialog));

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_taggable_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        final ViewPager2 viewPager = view.findViewById(R.id.taggable_pager);
        Branding.getInstance().applyBranding(viewPager);
        final TaggableViewPagerAdapter taggableViewPagerAdapter = new TaggableViewPagerAdapter(this, mDeviceId, mTagId);
        viewPager.setAdapter(taggableViewPagerAdapter);
        // Keeps every page except the current one alive offscreen: 5 pages give a limit of 4.
        // Math.max holds the limit at 1 or more, because ViewPager2 rejects 0, which a single page
        // would otherwise give.
        viewPager.setOffscreenPageLimit(Math.max(1, taggableViewPagerAdapter.getItemCount() - 1));

        final TabLayout tabLayout = view.findViewById(R.id.item_tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        // Icons take the tab text colour state list, so they follow the selected and unselected
        // text colours.
        tabLayout.setTabIconTint(tabLayout.getTabTextColors());
        final int[] titles = taggableViewPagerAdapter.getTitles();

        // Maps each tab title string to its icon. Every title the adapter returns must be a key,
        // because the Integer from get is unboxed for setIcon(int).
        final HashMap<Integer, Integer> imageResMap = new HashMap<>();
        imageResMap.put(R.string.cameras, R.drawable.cctv);
        imageResMap.put(R.string.zones, R.drawable.access_point);
        imageResMap.put(R.string.devices, R.drawable.remote);
        imageResMap.put(R.string.scenes, R.drawable.scenes);
        imageResMap.put(R.string.groups, R.drawable.groups);

        // attach() builds one tab per page and calls this lambda for each position, setting the
        // title resource and its matching icon.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            final int title = titles[position];
            tab.setText(title);
            tab.setIcon(imageResMap.get(title));
        }).attach();

        // mTitle is passed into the taggable_item_title format string; a null title would be
        // formatted as the text null.
        mTitleView.setText(getString(R.string.taggable_item_title, mTitle));

        ((AlertDialog) getDialog()).setView(view);
        // Back presses and outside taps are both blocked, so Done is the only way to close.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public void setDeviceId(final String deviceId) {
        mDeviceId = deviceId;
    }

    void setTagId(final String tagId) {
        mTagId = tagId;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }
}
