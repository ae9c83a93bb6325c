/*
 * Shows one pager tab per partition flagged true in a JSON array of booleans, each tab holding a
 * PartitionUserConfigFragment for one device and user number. The flags reach loadPartitionData
 * directly from refresh, or from the "EXTRA_PARTITION" argument when the view is created.
 * loadPartitionData turns the set flags into an SQL IN list, reads each partition's index and
 * name, and refills mPartitionItems. It then queues mAdapterRunner to rebuild the label, tabs and
 * pager. Child fragments are cached by partition index in mPartitionFragments, and save and delete
 * walk that cache in the order of mPartitionItems.
 */
package com.telvilix.fragments.panels;

import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.util.HandledRunnable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Pager of a user's configurations for applicable Partitions
 */
public class PartitionUserConfigPagerFragment extends Fragment {
    /**
     * Rebuilds the label, tab strip and pager from mPartitionItems. It is queued by
     * loadPartitionData rather than run inline, and cancelled in onDestroyView so it does not run
     * against views that are gone.
     */
    private final HandledRunnable mAdapterRunner = new HandledRunnable() {
        @Override
        public void run() {
            // The plural follows the number of partitions that were loaded.
            String format = getResources().getQuantityString(
                    R.plurals.partition_user_configurations, mPartitionItems.size());
            mPartitionsLabel.setText(format);

            // Zero or one partition hides the tab strip, since a single page needs no tab to pick
            // it.
            if (mPartitionItems.size() <= 1) {
                mTabs.setVisibility(View.GONE);
            } else {
                mTabs.setVisibility(View.VISIBLE);
            }

            // A fresh adapter is made on every rebuild, but createFragment hands back cached
            // fragments, so pages for partitions already shown keep their fragment.
            PartitionsViewPagerAdapter adapter = new PartitionsViewPagerAdapter();
            mPager.setAdapter(adapter);

            // Two tabs fit side by side as fixed tabs; from three upward they scroll. For example,
            // 2 items give MODE_FIXED and 3 give MODE_SCROLLABLE.
            if (mPartitionItems.size() > 2) {
                mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                mTabs.setTabMode(TabLayout.MODE_FIXED);
            }

            // Set the amount of ViewPager2 pages to offscreen limit.
            mPager.setOffscreenPageLimit(7);

            // The previous mediator is detached first so only one mediator links the tabs to the
            // pager after a rebuild.
            if (mMediator != null) {
                mMediator.detach();
            }
            // Tab positions line up with pager positions, so each tab takes the name of the
            // partition at that index of mPartitionItems.
            mMediator = new TabLayoutMediator(mTabs, mPager, (tab, position) ->
                    tab.setText(mPartitionItems.get(position).getName()));
            mMediator.attach();

        }
    };

    /**
     * Keyed by partition index, not pager position, so a partition keeps its fragment when the set
     * of shown partitions changes. Entries are added lazily in createFragment and never removed
     * here.
     */
    private final ConcurrentHashMap<Integer, PartitionUserConfigFragment> mPartitionFragments = new
            ConcurrentHashMap<>();
    /**
     * Held in ascending partition_index order, because the query sorts on that column.
     */
    private final ArrayList<PartitionItem> mPartitionItems = new ArrayList<>();

    private TextView mPartitionsLabel;
    private TabLayout mTabs;
    private ViewPager2 mPager;
    private TabLayoutMediator mMediator;
    private int mUserNumber;
    private String mDeviceId;
    /**
     * Length of the last flags array passed to loadPartitionData; it is only written in the code
     * shown.
     */
    private int mPartitionCount;

    /**
     * Stores the device id and user number under the keys that onCreate reads back.
     */
    public static PartitionUserConfigPagerFragment newInstance(final String DEVICE_ID, final int USER_NUMBER) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", DEVICE_ID);
        args.putInt("EXTRA_USER_ID", USER_NUMBER);

        PartitionUserConfigPagerFragment fragment = new PartitionUserConfigPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls delete on each partition's fragment in tab order and pauses after each one. This
     * blocks the calling thread, for example about 750 ms for three fragments. Partitions whose
     * page was never created have no fragment and are skipped.
     */
    public void delete() {
        for (PartitionItem partitionItem : mPartitionItems) {
            PartitionUserConfigFragment fragment = mPartitionFragments.get(partitionItem.getIndex());
            if (fragment != null) {
                fragment.delete();

                // Sleep for 250ms between partitions
                SystemClock.sleep(250);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mDeviceId = arguments.getString("EXTRA_DEVICE_ID");
            // The user number is -1 when the argument is absent.
            mUserNumber = arguments.getInt("EXTRA_USER_ID", -1);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partition_config_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapterRunner.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        mPartitionsLabel = view.findViewById(R.id.partition_config_label);
        mTabs = view.findViewById(R.id.pager_tabs);
        mPager = view.findViewById(R.id.view_pager);

        // Apply Branding to ViewPager2
        Branding.getInstance().applyBrandingInverted(mTabs);
        Branding.getInstance().applyBranding(mPager);

        final Bundle arguments = getArguments();
        // The flags are present only after refresh has stored them, so a re-created view rebuilds
        // its pages from the last flags given.
        if (arguments != null && arguments.getString("EXTRA_PARTITION") != null) {
            try {
                loadPartitionData(new JSONArray(arguments.getString("EXTRA_PARTITION")));
            } catch (Exception e) {
                // A flags string that fails to parse is only printed, and the pager is not loaded.
                e.printStackTrace();
            }
        }
    }

    private void loadPartitionData(@NonNull final JSONArray PARTITIONS) {
        mPartitionCount = PARTITIONS.length();
        // The list starts with -1 so the IN clause is never empty. For example, [true, false,
        // true] gives "(-1, 0, 2)". Entries that are not booleans are printed and left out.
        StringBuilder partitions = new StringBuilder("(-1");
        for (int i = 0; i < mPartitionCount; ++i) {
            try {
                if (PARTITIONS.getBoolean(i)) {
                    partitions.append(", ").append(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        partitions.append(")");

        // The device id is bound as a selection argument, while the partition indexes are written
        // into the clause as integers built above.
        final Cursor CURSOR = requireContext().getContentResolver().query(HelixPartitionsTable.CONTENT_URI,
                new String[]{"partition_index", "name"},
                "device_id_fkey = ? AND partition_index IN " + partitions,
                new String[]{mDeviceId}, "partition_index");
        // A null cursor leaves the existing items and pager untouched.
        if (CURSOR != null) {
            // With no matching rows, the pager is rebuilt empty.
            mPartitionItems.clear();
            if (CURSOR.moveToFirst()) {
                do {
                    final int INDEX = CURSOR.getInt(CURSOR.getColumnIndexOrThrow("partition_index"));
                    String name = CURSOR.getString(CURSOR.getColumnIndexOrThrow("name"));
                    if (TextUtils.isEmpty(name)) {
                        // The fallback name is numbered from one, so partition index 0 is shown
                        // with the number 1.
                        name = getString(R.string.unknown_partition, INDEX + 1);
                    }

                    mPartitionItems.add(new PartitionItem(INDEX, name));
                } while (CURSOR.moveToNext());
            }

            // The rebuild is queued here, so mPartitionItems must be complete before this call.
            mAdapterRunner.executeSingular(250);
            CURSOR.close();
        }
    }

    /**
     * Stores the flags in the arguments so a later onViewCreated reloads them. Data loads at once
     * only while the fragment is visible.
     */
    public void refresh(@NonNull final JSONArray PARTITIONS) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putString("EXTRA_PARTITION", PARTITIONS.toString());

        if (isVisible()) {
            loadPartitionData(PARTITIONS);
        }
    }

    /**
     * Calls save on each existing partition fragment in tab order, pausing after each one, as
     * delete does.
     */
    public void save() {
        for (PartitionItem partitionItem : mPartitionItems) {
            PartitionUserConfigFragment fragment = mPartitionFragments.get(partitionItem.getIndex());
            if (fragment != null) {
                fragment.save();

                // Sleep for 250ms between partitions
                SystemClock.sleep(250);
            }
        }
    }

    /**
     * Immutable pair of a partition's index and its display name; the name is never null because
     * loadPartitionData substitutes a fallback.
     */
    public static final class PartitionItem {
        private final int mIndex;
        private final String mName;

        PartitionItem(final int INDEX,
                      @NonNull final String NAME) {
            mIndex = INDEX;
            mName = NAME;
        }

        public int getIndex() {
            return mIndex;
        }

        @NonNull
        public String getName() {
            return mName;
        }
    }

    /**
     * Pages map one to one onto mPartitionItems, and the page count is that list's size.
     */
    class PartitionsViewPagerAdapter extends FragmentStateAdapter {
        public PartitionsViewPagerAdapter() {
            super(PartitionUserConfigPagerFragment.this);
        }

        @Override
        public Fragment createFragment(int position) {
            final PartitionItem ITEM = mPartitionItems.get(position);
            // The same partition index returns the same fragment instance across adapter rebuilds.
            PartitionUserConfigFragment fragment = mPartitionFragments.get(ITEM.getIndex());
            if (fragment == null) {
                fragment = PartitionUserConfigFragment.newInstance(mDeviceId, ITEM.getIndex(), mUserNumber);

                mPartitionFragments.put(ITEM.getIndex(), fragment);
            }

            return fragment;
        }

        @Override
        public int getItemCount() {
            return mPartitionItems.size();
        }
    }
}
