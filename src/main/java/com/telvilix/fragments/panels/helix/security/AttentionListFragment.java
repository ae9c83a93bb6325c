/*
 * Lists the security components of one panel device and partition that need attention, grouped in
 * sections by kind of component. Loader ids 2 to 8 each get a CursorLoader over one content table.
 * Each query keeps only rows with at least one trouble or state flag set, and projects two
 * constant columns, item_type and section, ahead of the real ones. Any other id goes to the
 * parent's loader. The shared fields mDeviceId and mPartition fill the first two selection
 * arguments of every query, and a section-header decoration built on the list adapter is added
 * once the view exists.
 */
package com.telvilix.fragments.panels.helix.security;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.adapters.ComponentsCursorAdapter;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixMobileDevicesTable;
import com.telvilix.content.HelixPinpadsTable;
import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

public class AttentionListFragment extends ComponentListFragment
{
    /**
     * Single-argument form that defaults the partition to 0.
     */
    public static AttentionListFragment newInstance(String deviceId)
    {
        return AttentionListFragment.newInstance(deviceId, 0);
    }

    /**
     * Stores the device id and partition in the fragment's argument bundle, which the framework
     * keeps when it recreates the fragment.
     */
    public static AttentionListFragment newInstance(String deviceId, int partition)
    {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_PARTITION", partition);

        final AttentionListFragment fragment = new AttentionListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Zone filter used by loader 2. A zone matches when it belongs to the device and partition
     * given by the two placeholders and at least one of twelve flag columns equals 1, for example
     * a zone that is only bypassed, or only open. Columns such as ac_fail, low_temp and high_temp
     * are read by loader 2 but take no part in this filter.
     */
    @Override
    String buildSelectionClause()
    {
        return  "device_id_fkey = ? AND " +
                "partition_index_fkey = ? AND (" +
                "bypassed = 1 OR " +
                "general_trouble = 1 OR " +
                "low_battery_trouble = 1 OR " +
                "sensor_eol_trouble = 1 OR " +
                "sensor_malfunction_trouble = 1 OR " +
                "supervisory_trouble = 1  OR " +
                "chatty = 1 OR " +
                "open = 1 OR " +
                "alarm = 1 OR " +
                "momentary_open = 1 OR " +
                "tamper = 1 OR " +
                "protesting = 1)";
    }

    /**
     * Each branch passes its selection arguments in placeholder order: device id, then the
     * partition as text (partition 0 becomes "0"), then for ids 6 to 8 the device type names.
     * These two leading arguments keep every section scoped to one device and partition.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
		final CursorLoader loader;

        // Build custom inline query to include pseudo "section" column.
        if (id == 2) {
            final Uri deviceZonesUri = Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, mDeviceId);
            // Zones are projected column by column rather than with "*" so that ui_type can be
            // replaced. The CASE yields ui_type_user when it is set and otherwise falls back to
            // ui_type, under the original name, so readers of the cursor see one column either
            // way. Rows sort by name_sort, with zone_index breaking ties.
            loader = new CursorLoader(getActivity(), HelixZonesTable.CONTENT_URI, new String[] {
                        "'2132024925' AS item_type",
                        "'2132024925' AS section",
                            "_id",
                            "device_id_fkey",
                            "partition_index_fkey",
                            "zone_index",
                            "name",
                            "open",
                            "alarm",
                            "momentary_open",
                            "ac_fail",
                            "low_temp",
                            "high_temp",
                            "tamper",
                            "low_battery_trouble",
                            "sensor_eol_trouble",
                            "general_trouble",
                            "sensor_malfunction_trouble",
                            "supervisory_trouble",
                            "protesting",
                            "bypassed",
                            "chatty",
                            "device_data",
                            "input_index",
                            "device_type_data",
                            "device_type",
                            "CASE WHEN ui_type_user IS NULL THEN " +
                                    "ui_type ELSE " +
                                    "ui_type_user END AS ui_type"
                        },
                        buildSelectionClause(),
                        new String[] { mDeviceId, String.valueOf(mPartition) },
				        "name_sort, zone_index");
        }
		else if (id == 3) {
			// Key fobs match when any of seven fault flags is 1. "*" keeps every table column
			// after the two constant ones, and rows follow fob_index.
			loader = new CursorLoader(getActivity(),
					HelixKeyFobsTable.CONTENT_URI,
					new String[] {
						"'2132021055' AS item_type",
						"'2132021055' AS section",
						"*"
					},
					"device_id_fkey = ? AND partition_index_fkey = ? AND (" +
							"ac_fail = 1 OR " +
							"low_batt = 1 OR " +
							"panel_seq_sync = 1 OR " +
							"receiver_sup_fail = 1 OR " +
							"fob_seq_sync = 1 OR " +
							"superv_fail = 1 OR " +
							"tamper = 1)",
					new String[] { mDeviceId, String.valueOf(mPartition) },
					"fob_index");
		}
        else if (id == 4) {
            // Pin pads use a section literal that differs from their item_type. Loader 6 uses the
            // same section literal, so rows from both loaders carry one section value.
            loader = new CursorLoader(getActivity(),
                    HelixPinpadsTable.CONTENT_URI,
                    new String[] {
                        "'2132022167' AS item_type",
                        "'2132021091' AS section",
                        "*"
                    },
                    "device_id_fkey = ? AND partition_index_fkey = ? AND (" +
                            "ac_fail = 1 OR " +
                            "low_batt = 1 OR " +
                            "panel_seq_sync = 1 OR " +
                            "receiver_sup_fail = 1 OR " +
                            "pin_pad_seq_sync = 1 OR " +
                            "superv_fail = 1 OR " +
                            "tamper = 1)",
                    new String[] { mDeviceId, String.valueOf(mPartition) },
                    "pin_pad_index");
        }
        else if (id == 5) {
            // Sirens mirror the key fob query, with siren_seq_sync in place of fob_seq_sync and
            // one literal for both constant columns; loader 7 reuses that literal as its section.
            loader = new CursorLoader(getActivity(),
                    HelixSirensTable.CONTENT_URI,
                    new String[] {
                            "'2132023113' AS item_type",
                            "'2132023113' AS section",
                            "*"
                    },
                    "device_id_fkey = ? AND partition_index_fkey = ? AND (" +
                            "ac_fail = 1 OR " +
                            "low_batt = 1 OR " +
                            "panel_seq_sync = 1 OR " +
                            "receiver_sup_fail = 1 OR " +
                            "siren_seq_sync = 1 OR " +
                            "superv_fail = 1 OR " +
                            "tamper = 1)",
                    new String[] { mDeviceId, String.valueOf(mPartition) },
                    "siren_index");
        }
        else if (id == 6) {
            // Mobile devices are split across loaders 6 to 8 by their type column. Here two type
            // names fill the third and fourth placeholders, and the parentheses around the two
            // type tests keep the OR inside the type check so it cannot bypass the device and
            // partition conditions.
            loader = new CursorLoader(getActivity(),
                    HelixMobileDevicesTable.CONTENT_URI,
                    new String[] {
                            "'2132021425' AS item_type",
                            "'2132021091' AS section",
                            "*"
                    },
                    "device_id_fkey = ? AND partition_index_fkey = ? AND (" +
                            "type = ? OR " +
                            "type = ?) AND (" +
                            "ac_fail = 1 OR " +
                            "low_batt = 1 OR " +
                            "seq_sync = 1 OR " +
                            "superv_fail = 1 OR " +
                            "tamper = 1)",
                    new String[] { mDeviceId, String.valueOf(mPartition),
                            "Helipad",
                            "LED Keypad"
                    },
                    "mob_dev_index");
        }
        else if (id == 7) {
            // One type name here, so there is a single type placeholder and three arguments in
            // total; the trailing comma in the array adds no element.
            loader = new CursorLoader(getActivity(),
                    HelixMobileDevicesTable.CONTENT_URI,
                    new String[] {
                            "'2132021425' AS item_type",
                            "'2132023113' AS section",
                            "*"
                    },
                    "device_id_fkey = ? AND partition_index_fkey = ? AND " +
                            "type = ? AND (" +
                            "ac_fail = 1 OR " +
                            "low_batt = 1 OR " +
                            "seq_sync = 1 OR " +
                            "superv_fail = 1 OR " +
                            "tamper = 1)",
                    new String[] { mDeviceId, String.valueOf(mPartition),
                            "HeliRazor Siren",
                    },
                    "mob_dev_index");
        }
        else if (id == 8) {
            // Same form as loader 6, with two other type names and a section literal of its own.
            loader = new CursorLoader(getActivity(),
                    HelixMobileDevicesTable.CONTENT_URI,
                    new String[] {
                            "'2132021425' AS item_type",
                            "'2132023889' AS section",
                            "*"
                    },
                    "device_id_fkey = ? AND partition_index_fkey = ? AND (" +
                            "type = ? OR " +
                            "type = ?) AND (" +
                            "ac_fail = 1 OR " +
                            "low_batt = 1 OR " +
                            "seq_sync = 1 OR " +
                            "superv_fail = 1 OR " +
                            "tamper = 1)",
                    new String[] { mDeviceId, String.valueOf(mPartition),
                            "HeliTouch",
                            "Touchpad Pro"
                    },
                    "mob_dev_index");
        }
		else {
			// Ids without a branch above are built by the parent class and returned directly.
			return super.onCreateLoader(id, args);
		}

		return loader;
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

        // Add the section header decoration to the recyclerview
        final RecyclerSectionItemDecoration sectionHeaderDecoration = new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header,
                false,
                (ComponentsCursorAdapter) mAdapter);
        // The cast requires mAdapter to be a ComponentsCursorAdapter; any other adapter type
        // throws ClassCastException here.
        getListView().addItemDecoration(sectionHeaderDecoration);
	}

    /**
     * Uses the no_attention string as the empty-list text and selects the BOTH list type.
     */
    @Override
    protected void setListParameters()
    {
        setEmptyText(R.string.no_attention);
        mListType = ListType.BOTH;
    }
}
