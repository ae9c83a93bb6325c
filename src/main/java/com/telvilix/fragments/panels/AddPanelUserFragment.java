/*
 * Runs a form for adding a user to a panel device, or for editing one when a user id is passed in,
 * and saves it to the panel and to local content tables. On view creation it reads the panel's
 * limits and partitions and the users it already has from the content resolver. These reads pick
 * the user number to assign, the PIN length range, which of eight partition switches are shown and
 * enabled, and the existing encrypted PINs. Text watchers, switch changes and the device's online
 * state all call maybeEnableSave, which gates the save button. Switch changes also re-query the
 * keyfobs that can be offered for the checked partitions. Saving sends websocket requests and
 * writes the user, partition and permission rows one checked partition at a time, then closes the
 * screen.
 */
package com.telvilix.fragments.panels;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.ManageUserActivity;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.DeviceUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the form's state in fields shared by the data loaders, the validators and the save task,
 * and acts as its own loader, click and switch listener. The partition lists are indexed by
 * partition number 0 to 7.
 */
public class AddPanelUserFragment extends SocketAwareFragment implements LoaderManager.LoaderCallbacks<Cursor>,
                                                                         View.OnClickListener,
                                                                         CompoundButton.OnCheckedChangeListener
{
    @SuppressWarnings("unused")
    private static final String TAG = "AddPanelUserFragment";

    /**
     * Argument keys for newInstance; only the user id key is read back here, in onCreate.
     */
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    /**
     * Switches in partition order, so index i is partition i; filled in onViewCreated and read
     * when building the fob query and the save payload.
     */
    final ArrayList<SwitchCompat> mPartitionSwitches = new ArrayList<>(8);

    EditText             mDisplayNameBox;
    Spinner              mKeyfobPicker;
    EditText             mPinBox;
    ContentResolver      mResolver;
    /**
     * Starts at Integer.MAX_VALUE so that each Math.min lowers it to the smallest candidate.
     * Candidates are highest_index_user and every user number whose PIN is empty. Example:
     * highest_index_user 6 with stored user 4 having no PIN gives 4, and with no PIN-less users it
     * stays 6.
     */
    int                  mUserNumber     = Integer.MAX_VALUE;
    /**
     * Maps a user number to its stored PIN as kept in the table; isPinValid decrypts the values
     * before comparing. Only users with a non-empty PIN are added.
     */
    final ConcurrentHashMap<Integer, String> mUserPins = new ConcurrentHashMap<>();
    /**
     * True only when the device row's online column equals 1; set by onLoadFinished and cleared by
     * onSocketDisconnected.
     */
    boolean              mOnline;
    String               mDisplayName;
    String               mPin;
    private InputMethodManager mImm;
    private TextView mPinMessage;
    private int mMinCodeLength;
    private int mMaxCodeLength;
    private TextView mPartitionsLabel;
    private TableLayout mPartitionsTable;
    private ArrayAdapter<KeyfobItem> mKeyfobAdapter;
    private String mUserId;

    /**
     * Reruns the keyfob query; onCheckedChanged requests it with 250L after every switch change
     * and onDestroyView cancels it.
     */
    private final HandledRunnable mFobQueryRunner = new HandledRunnable()
    {
        @Override
        public void run()
        {
            getKeyfobData();
        }
    };

    private final ArrayList<TextView> mPartitionLabels = new ArrayList<>(8);
    private final ArrayList<View> mPartitionRows = new ArrayList<>(8);
    private Button mSave;
    /**
     * The panel's max_users value; isSpaceAvailable reports the panel as full once mUserNumber
     * reaches it.
     */
    private int mMaxUsers;


    /**
     * Opens the form without a user id, so saving links no device user and opens no
     * ManageUserActivity afterwards.
     */
    public static AddPanelUserFragment newInstance(String deviceId)
    {
        return AddPanelUserFragment.newInstance(deviceId, null);
    }


    /**
     * Packs both ids into the arguments; a null userId is stored as null and read back as null in
     * onCreate.
     */
    public static AddPanelUserFragment newInstance(String deviceId, String userId)
    {
        Bundle args = new Bundle();

        args.putString(EXTRA_DEVICE_ID, deviceId);
        args.putString(EXTRA_USER_ID, userId);

        AddPanelUserFragment fragment = new AddPanelUserFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Refills the fob spinner with the fobs that can be offered for the checked partitions. A fob
     * is excluded when another user number of the same device already holds it. The fob of
     * mUserNumber itself stays in the list, so an edited user keeps its own fob selectable.
     */
    private void getKeyfobData()
    {
        // The list starts with -1 so the IN clause is never empty. Example: switches 0 and 2
        // checked gives "(-1, 0, 2)", and no switch checked gives "(-1)".
        StringBuilder sb = new StringBuilder("(-1");

        for (int i = 0; i < mPartitionSwitches.size(); i++)
        {
            if (!mPartitionSwitches.get(i).isChecked())
            {
                continue;
            }

            sb.append(", ");
            sb.append(i);
        }

        sb.append(")");

        // Uses three placeholders in order: the device id for the subquery, the current user
        // number to exclude, then the device id again for the outer filter. Rows come back grouped
        // by partition, then by fob index.
        Cursor fobCursor = mResolver.query(HelixKeyFobsTable.CONTENT_URI,
                                           new String[]
                                               {
                                                   "fob_index",
                                                   "_id_hex",
                                                   "partition_index_fkey"
                                               },
                                           "fob_index NOT IN (SELECT fob_index_fkey FROM helix_users WHERE " +
                                           "device_id_fkey = ? AND user_number != ?) AND " +
                                           "device_id_fkey = ? AND partition_index_fkey IN " +
                                           sb,
                                           new String[]
                                               {
                                                   mDeviceId, String.valueOf(mUserNumber), mDeviceId
                                               },
                                           "partition_index_fkey, fob_index");

        // The none entry is always added first, so spinner position 0 always means no fob with
        // index -1.
        mKeyfobAdapter.clear();
        mKeyfobAdapter.add(new KeyfobItem(-1, getString(R.string.none), -1));

        if (fobCursor != null)
        {
            if (fobCursor.moveToFirst())
            {
                do
                {
                    int fobIndex = fobCursor.getInt(fobCursor.getColumnIndexOrThrow("fob_index"));
                    // Trims the stored hex id before it is shown through KeyfobItem.toString.
                    String hexId = fobCursor.getString(fobCursor.getColumnIndexOrThrow("_id_hex")).trim();
                    int partition = fobCursor.getInt(fobCursor.getColumnIndexOrThrow("partition_index_fkey"));

                    mKeyfobAdapter.add(new KeyfobItem(fobIndex, hexId, partition));
                }
                while (fobCursor.moveToNext());
            }

            fobCursor.close();
        }

        mKeyfobAdapter.notifyDataSetChanged();
    }


    /**
     * Reads the first panel row for the device and applies its limits to the form. If no row
     * exists, the code lengths and mMaxUsers keep their previous values, no partition is allowed,
     * and the partition section is hidden.
     */
    private void getPanelData()
    {
        ArrayList<Integer> partitions = new ArrayList<>();
        Cursor helixCursor = mResolver.query(HelixesTable.CONTENT_URI,
                                             new String[]
                                                 {
                                                     "partitions",
                                                     "highest_index_user",
                                                     "highest_index_partition",
                                                     "max_code_length",
                                                     "max_users",
                                                     "min_code_length"
                                                 },
                                             "device_id_fkey = ?",
                                             new String[]{mDeviceId},
                                             null);

        if (helixCursor != null)
        {
            if (helixCursor.moveToFirst())
            {
                JSONArray allowed;

                mMaxCodeLength = helixCursor.getInt(helixCursor.getColumnIndexOrThrow("max_code_length"));
                mMaxUsers = helixCursor.getInt(helixCursor.getColumnIndexOrThrow("max_users"));
                mMinCodeLength = helixCursor.getInt(helixCursor.getColumnIndexOrThrow("min_code_length"));
                // Shows the inclusive PIN length range that isPinValid enforces.
                mPinMessage.setText(getString(R.string.pin_length_message, mMinCodeLength, mMaxCodeLength));
                mPinMessage.setVisibility(View.VISIBLE);

                int highIndexPartition = helixCursor.getInt(helixCursor.getColumnIndexOrThrow("highest_index_partition"));
                int highIndexUser = helixCursor.getInt(helixCursor.getColumnIndexOrThrow("highest_index_user"));
                // Caps the candidate user number at the panel's highest user index;
                // getPanelUserData may lower it further.
                mUserNumber = Math.min(mUserNumber, highIndexUser);

                String partitionsAsString = helixCursor.getString(helixCursor.getColumnIndexOrThrow("partitions"));

                // An empty or null partitions value parses as an empty array, which leaves every
                // switch disabled.
                if (TextUtils.isEmpty(partitionsAsString))
                {
                    partitionsAsString = "[]";
                }

                try
                {
                    allowed = new JSONArray(partitionsAsString);
                }
                catch (Exception ignored)
                {
                    allowed = new JSONArray();
                }

                boolean allow;
                View row;
                int i;

                for (i = 0; i < 8; i++)
                {
                    allow = false;

                    try
                    {
                        // optBoolean returns false for indexes past the end of the array or for
                        // non-boolean values. Example: [true,false,true] allows partitions 0 and 2
                        // only.
                        allow = allowed.optBoolean(i);
                    }
                    catch (Exception ignored)
                    {
                    }

                    if (allow)
                    {
                        partitions.add(i);
                    }

                    mPartitionSwitches.get(i).setEnabled(allow);
                    row = mPartitionRows.get(i);

                    // Visibility is separate from enablement: rows below highest_index_partition
                    // are shown even when disabled. Example: a value of 3 shows rows 0 to 2 and
                    // hides rows 3 to 7.
                    if (i >= highIndexPartition)
                    {
                        row.setVisibility(View.GONE);
                    }
                    else
                    {
                        row.setVisibility(View.VISIBLE);
                    }
                }
            }

            helixCursor.close();
        }

        // With zero or one allowed partition there is nothing to choose, so the whole section is
        // hidden.
        if (partitions.size() <= 1)
        {
            mPartitionsLabel.setVisibility(View.GONE);
            mPartitionsTable.setVisibility(View.GONE);
        }
        else
        {
            mPartitionsLabel.setVisibility(View.VISIBLE);
            mPartitionsTable.setVisibility(View.VISIBLE);
        }

        // Auto-checks the single allowed partition. This fires onCheckedChanged, which runs
        // maybeEnableSave and requests the first fob query.
        if (partitions.size() == 1)
        {
            mPartitionSwitches.get(partitions.get(0)).setChecked(true);
        }
    }


    /**
     * Scans the device's user numbers once. A user with an empty PIN offers its number as a
     * candidate for reuse; a user with a PIN has that PIN recorded for the clash check. Because
     * the number is chosen with Math.min, the DESC sort order does not change the result.
     */
    void getPanelUserData()
    {
        Cursor panelUserCursor = mResolver.query(HelixUsersTable.CONTENT_URI,
                                                 new String[]
                                                     {
                                                         "DISTINCT user_number",
                                                         "user_pin"
                                                     },
                                                 "device_id_fkey = ? AND user_number IS NOT NULL",
                                                 new String[]{ mDeviceId },
                                                 "user_number DESC");

        if (panelUserCursor != null)
        {
            if (panelUserCursor.moveToFirst())
            {
                do
                {
                    int userNumber = panelUserCursor.getInt(panelUserCursor.getColumnIndexOrThrow("user_number"));
                    String pin = panelUserCursor.getString(panelUserCursor.getColumnIndexOrThrow("user_pin"));

                    if (TextUtils.isEmpty(pin))
                    {
                        mUserNumber = Math.min(mUserNumber, userNumber);
                    }
                    else
                    {
                        mUserPins.put(userNumber, pin);
                    }
                }
                while (panelUserCursor.moveToNext());
            }

            panelUserCursor.close();
        }
    }


    /**
     * Puts the stored partition names on the switch labels. Each partition_index must lie in 0 to
     * 7 to address one of the eight labels.
     */
    private void getPartitionData()
    {
        Cursor partitionCursor = mResolver.query(HelixPartitionsTable.CONTENT_URI,
                                                 new String[]
                                                     {
                                                         "partition_index",
                                                         "name"
                                                     },
                                                 "device_id_fkey = ?",
                                                 new String[]{ mDeviceId },
                                                 "partition_index");

        if (partitionCursor != null)
        {
            if (partitionCursor.moveToFirst())
            {
                do
                {
                    int index = partitionCursor.getInt(partitionCursor.getColumnIndexOrThrow("partition_index"));
                    String name = partitionCursor.getString(partitionCursor.getColumnIndexOrThrow("name"));

                    if (TextUtils.isEmpty(name))
                    {
                        // Unnamed partitions are shown 1-based, so partition_index 0 is labelled
                        // with the number 1.
                        name = getString(R.string.unknown_partition, index + 1);
                    }

                    mPartitionLabels.get(index).setText(name);
                }
                while (partitionCursor.moveToNext());
            }

            partitionCursor.close();
        }
    }


    /**
     * True when at least one switch is checked; save stays disabled otherwise.
     */
    private boolean isPartitionSelected()
    {
        for (SwitchCompat partition : mPartitionSwitches)
        {
            if (partition.isChecked())
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Returns false for an empty PIN or a length outside the inclusive min to max range, and
     * leaves the box error untouched in those cases. Example: min 4, max 6 accepts "12345" and
     * rejects "123". The error is set only on a clash with another user's PIN, and cleared when
     * the PIN passes.
     */
    private boolean isPinValid()
    {
        if (TextUtils.isEmpty(mPin))
        {
            return false;
        }

        if (mPin.length() < mMinCodeLength || mPin.length() > mMaxCodeLength)
        {
            return false;
        }

        // A PIN may not be a prefix of another user's PIN, nor the other way round
        for (String encrypted : mUserPins.values())
        {
            String pin = EncryptionManager.decrypt(encrypted);

            // Equal PINs match both startsWith tests, so duplicates are also rejected. Example: a
            // stored "1234" rejects "123", "1234" and "12345". Stored PINs that decrypt to empty
            // are skipped.
            if (!TextUtils.isEmpty(pin) && (pin.startsWith(mPin) || mPin.startsWith(pin)))
            {
                mPinBox.setError(getString(R.string.invalid_pin));
                return false;
            }
        }

        mPinBox.setError(null);
        return true;
    }


    /**
     * Reports full when the chosen user number is at or past max_users, and shows a snackbar each
     * time that is found. Example: max_users 8 and a chosen user number of 8 keeps save disabled.
     */
    private boolean isSpaceAvailable()
    {
        if (mUserNumber >= mMaxUsers)
        {
            StyledSnackbar.make(mPinBox, R.string.no_more_room_for_users, Snackbar.LENGTH_LONG)
                          .show();

            return false;
        }

        return true;
    }


    /**
     * The && chain short-circuits from left to right. The PIN error only updates while online, and
     * the full-panel snackbar appears only after every other check passes. Called from both text
     * watchers, every switch change, the online loader and socket disconnect.
     */
    void maybeEnableSave()
    {
        boolean enable;

        enable = mOnline && isPinValid() && !TextUtils.isEmpty(mDisplayName) &&
                 isPartitionSelected() && isSpaceAvailable();

        mSave.setEnabled(enable);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        maybeEnableSave();
        // Refreshes the fob list, because the offered fobs depend on which partitions are checked.
        mFobQueryRunner.executeSingular(250L);
    }


    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == R.id.cancel)
        {
            requireActivity().finish();
        }
        else if (id == R.id.save_and_continue)
        {
            // Save is disabled before the task starts so that a second tap cannot start another
            // save. getView is non-null here because the click came from that view.
            mImm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            mSave.setEnabled(false);
            saveAndContinue();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Null when the fragment was created without a user id; saveAndContinue and onPostExecute
        // use that to choose between add and edit behaviour.
        mUserId = getArguments().getString(EXTRA_USER_ID);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Watches the single device row by appending mDeviceId to the devices URI; only the online
        // column is read. Loader id 0 is the only loader here.
        return new CursorLoader(requireActivity(), Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                                new String[]{ "online" },
                                null,
                                null,
                                null);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_panel_user, container, false);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        mFobQueryRunner.cancel();
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        // An empty cursor leaves mOnline unchanged.
        if (data != null)
        {
            if (data.moveToFirst())
            {
                mOnline = data.getInt(data.getColumnIndexOrThrow("online")) == 1;

                maybeEnableSave();
            }
        }
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) { }


    @Override
    protected void onSocketConnected()
    {
        // Restarts the loader so the online flag is re-read after a reconnect.
        LoaderManager.getInstance(this)
                     .restartLoader(0, null, this);
    }


    @Override
    protected void onSocketDisconnected()
    {
        // Save is blocked as soon as the socket drops, without waiting for the loader.
        mOnline = false;

        maybeEnableSave();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The order of steps matters. Views and the three partition lists must exist before
        // getPanelData indexes them. mResolver must be set before any query runs, including the
        // fob query that an auto-checked switch requests.
        super.onViewCreated(view, savedInstanceState);

        mImm = (InputMethodManager)requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mDisplayNameBox = view.findViewById(R.id.display_name);
        mDisplayNameBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Cached so that maybeEnableSave and the save task read the name without touching
                // the view.
                mDisplayName = s.toString();
                maybeEnableSave();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        mPinBox = view.findViewById(R.id.user_pin);
        mPinBox.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Cached PIN text; isPinValid and the save task both read this field.
                mPin = s.toString();
                maybeEnableSave();
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        mPinMessage = view.findViewById(R.id.pin_length_message);

        // The adapter stays empty until a switch change runs getKeyfobData; save needs a checked
        // switch, and a checked switch has already requested that query.
        mKeyfobAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item);
        mKeyfobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mKeyfobPicker = view.findViewById(R.id.user_fob);
        mKeyfobPicker.setAdapter(mKeyfobAdapter);
        mKeyfobPicker.setSelection(0);

        mPartitionsLabel = view.findViewById(R.id.partitions_label);
        mPartitionsTable = view.findViewById(R.id.partitions_table);

        View row0 = view.findViewById(R.id.partition_0_row);
        View row1 = view.findViewById(R.id.partition_1_row);
        View row2 = view.findViewById(R.id.partition_2_row);
        View row3 = view.findViewById(R.id.partition_3_row);
        View row4 = view.findViewById(R.id.partition_4_row);
        View row5 = view.findViewById(R.id.partition_5_row);
        View row6 = view.findViewById(R.id.partition_6_row);
        View row7 = view.findViewById(R.id.partition_7_row);

        TextView label0 = view.findViewById(R.id.partition_0_label);
        TextView label1 = view.findViewById(R.id.partition_1_label);
        TextView label2 = view.findViewById(R.id.partition_2_label);
        TextView label3 = view.findViewById(R.id.partition_3_label);
        TextView label4 = view.findViewById(R.id.partition_4_label);
        TextView label5 = view.findViewById(R.id.partition_5_label);
        TextView label6 = view.findViewById(R.id.partition_6_label);
        TextView label7 = view.findViewById(R.id.partition_7_label);

        SwitchCompat partition0 = view.findViewById(R.id.partition_0_switch);
        SwitchCompat partition1 = view.findViewById(R.id.partition_1_switch);
        SwitchCompat partition2 = view.findViewById(R.id.partition_2_switch);
        SwitchCompat partition3 = view.findViewById(R.id.partition_3_switch);
        SwitchCompat partition4 = view.findViewById(R.id.partition_4_switch);
        SwitchCompat partition5 = view.findViewById(R.id.partition_5_switch);
        SwitchCompat partition6 = view.findViewById(R.id.partition_6_switch);
        SwitchCompat partition7 = view.findViewById(R.id.partition_7_switch);

        view.findViewById(R.id.cancel)
            .setOnClickListener(this);

        mSave = view.findViewById(R.id.save_and_continue);
        mSave.setOnClickListener(this);

        partition0.setOnCheckedChangeListener(this);
        partition1.setOnCheckedChangeListener(this);
        partition2.setOnCheckedChangeListener(this);
        partition3.setOnCheckedChangeListener(this);
        partition4.setOnCheckedChangeListener(this);
        partition5.setOnCheckedChangeListener(this);
        partition6.setOnCheckedChangeListener(this);
        partition7.setOnCheckedChangeListener(this);

        // Rows, labels and switches are added in partition order 0 to 7, which gives them the
        // index to partition mapping used everywhere else.
        mPartitionRows.add(row0);
        mPartitionRows.add(row1);
        mPartitionRows.add(row2);
        mPartitionRows.add(row3);
        mPartitionRows.add(row4);
        mPartitionRows.add(row5);
        mPartitionRows.add(row6);
        mPartitionRows.add(row7);

        mPartitionLabels.add(label0);
        mPartitionLabels.add(label1);
        mPartitionLabels.add(label2);
        mPartitionLabels.add(label3);
        mPartitionLabels.add(label4);
        mPartitionLabels.add(label5);
        mPartitionLabels.add(label6);
        mPartitionLabels.add(label7);

        mPartitionSwitches.add(partition0);
        mPartitionSwitches.add(partition1);
        mPartitionSwitches.add(partition2);
        mPartitionSwitches.add(partition3);
        mPartitionSwitches.add(partition4);
        mPartitionSwitches.add(partition5);
        mPartitionSwitches.add(partition6);
        mPartitionSwitches.add(partition7);

        // Starts the online-state loader; onSocketConnected restarts the same id.
        LoaderManager.getInstance(this)
                     .initLoader(0, null, this);

        mResolver = requireActivity().getContentResolver();

        // getPanelData and getPanelUserData both lower mUserNumber with Math.min, so the user
        // number comes from both reads together.
        getPanelData();
        getPartitionData();
        getPanelUserData();
    }


    /**
     * Sends the user to the panel and mirrors it in the local tables, step by step with fixed
     * sleeps in between. Progress swaps the snackbar once the global request is sent. If any step
     * inside the try throws, the exception is printed and the remaining partitions and the link
     * are skipped. onPostExecute still runs and closes the screen.
     */
    void saveAndContinue()
    {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor)
        {
            private Snackbar mSnackbar;


            @Override
            protected Void doInBackground(Void... voids)
            {
                // Eight slots, one per partition, all false until a checked switch sets its slot.
                // Example: switches 1 and 3 checked gives
                // [false,true,false,true,false,false,false,false].
                JSONArray partitions = new JSONArray();
                partitions.put(false); // 0
                partitions.put(false); // 1
                partitions.put(false); // 2
                partitions.put(false); // 3
                partitions.put(false); // 4
                partitions.put(false); // 5
                partitions.put(false); // 6
                partitions.put(false); // 7

                for (int i = 0; i < mPartitionSwitches.size(); i++)
                {
                    if (!mPartitionSwitches.get(i).isChecked())
                    {
                        continue;
                    }

                    try
                    {
                        partitions.put(i, true);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // The none entry yields fob index -1.
                KeyfobItem fob = (KeyfobItem)mKeyfobPicker.getSelectedItem();

                // The global request carries the name, PIN, partition flags and fob for the chosen
                // user number; the per-partition permissions are sent later in the loop.
                SharedWebSocket.getInstance()
                               .requestSetUserConfigurationGlobal(mDeviceId,
                                                                  mUserNumber,
                                                                  mDisplayName,
                                                                  partitions,
                                                                  fob.getFobIndex(),
                                                                  mPin);
                // The 1.5 second pause comes before the progress snackbar and before the
                // per-partition work.
                SystemClock.sleep(1500L);
                publishProgress();

                ContentResolver resolver;
                JSONObject user = new JSONObject();

                try
                {
                    user.put("disarm", true);
                    user.put("stay", true);
                    user.put("away", true);
                    user.put("night", true);
                    // Only user number 0 gets allOff, level5 and masterUser. Example: user 3 gets
                    // false for all three and true for every other permission.
                    user.put("allOff", mUserNumber == 0);
                    user.put("level1", true);
                    user.put("level2", true);
                    user.put("level3", true);
                    user.put("level4", true);
                    user.put("level5", mUserNumber == 0);
                    user.put("bypassZones", true);
                    user.put("controlChimeMode", true);
                    user.put("manageUsers", true);
                    user.put("manageScenes", true);
                    user.put("masterUser", mUserNumber == 0);
                    user.put("silenceTroubleBeeps", true);

                    resolver = App.getInstance()
                                  .getContentResolver();

                    // Both the update and the insert of the user row go through the no_notice path
                    // under the users URI.
                    Uri baseUri = Uri.withAppendedPath(HelixUsersTable.CONTENT_URI, "no_notice");

                    for (int i = 0; i < mPartitionSwitches.size(); i++)
                    {
                        if (!mPartitionSwitches.get(i).isChecked())
                        {
                            continue;
                        }

                        ContentValues values;

                        values = new ContentValues();

                        values.put("display_name", mDisplayName);
                        values.put("fob_index_fkey", fob.getFobIndex());
                        values.put("user_pin", EncryptionManager.encrypt(mPin));
                        values.put("updated", true);

                        // The user row is keyed by device and user number only, so every checked
                        // partition rewrites the same row with the same values. Example: with
                        // partitions 0 and 2 checked, the first pass inserts a new user and the
                        // second pass updates that row.
                        int updated = resolver.update(baseUri,
                                                      values,
                                                      "device_id_fkey = ? AND user_number = ?",
                                                      new String[]{ mDeviceId, String.valueOf(mUserNumber) });

                        if (updated == 0)
                        {
                            // NEW
                            values.put("_id", UUID.randomUUID().toString());
                            values.put("device_id_fkey", mDeviceId);
                            values.put("user_number", mUserNumber);

                            resolver.insert(baseUri, values);
                        }

                        SystemClock.sleep(250L);

                        values.clear();
                        values.put("device_id_fkey", mDeviceId);
                        values.put("partition_index_fkey", i);
                        values.put("user_number_fkey", mUserNumber);
                        // The user-partition link row is inserted on every pass without a prior
                        // lookup.
                        resolver.insert(HelixUserPartitionsTable.CONTENT_URI, values);
                        SystemClock.sleep(250L);

                        values.clear();
                        // These column values mirror the JSON flags above, including the
                        // user-0-only rule for level 5 and master user.
                        values.put("arm_level_1", true);
                        values.put("arm_level_2", true);
                        values.put("arm_level_3", true);
                        values.put("arm_level_4", true);
                        values.put("arm_level_5", mUserNumber == 0);
                        values.put("bypass_zones", true);
                        values.put("control_chimes", true);
                        values.put("manage_users", true);
                        values.put("manage_scenes", true);
                        values.put("master_user", mUserNumber == 0);
                        values.put("silence_trouble_beeps", true);

                        // Permission rows are keyed per partition, unlike the user row, so each
                        // checked partition gets its own row.
                        updated = resolver.update(HelixUserConfigurationsTable.CONTENT_URI,
                                                  values,
                                                  "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?",
                                                  new String[]{ mDeviceId, String.valueOf(i), String.valueOf(mUserNumber) });

                        if (updated == 0)
                        {
                            // NEW
                            values.put("device_id_fkey", mDeviceId);
                            values.put("partition_index_fkey", i);
                            values.put("user_number_fkey", mUserNumber);
                            resolver.insert(HelixUserConfigurationsTable.CONTENT_URI, values);
                        }

                        // The same permission object is sent for every checked partition, with
                        // only the partition index changing.
                        SharedWebSocket.getInstance()
                                       .requestSetPartitionUserConfiguration(mDeviceId,
                                                                             mUserNumber,
                                                                             i,
                                                                             user);

                        SystemClock.sleep(250L);
                    }

                    // Runs only in edit mode. The device user is linked to the panel user number,
                    // and the link is recorded locally only if linkUser returns true.
                    if (!TextUtils.isEmpty(mUserId))
                    {
                        DeviceUser deviceUser;

                        deviceUser = DeviceUser.getDeviceUser(mDeviceId, mUserId);

                        boolean linked = AlulaRequest.linkUser(deviceUser.getApiId(), mUserNumber);

                        if (linked)
                        {
                            ContentValues values;

                            values = new ContentValues();
                            values.put("panel_user_index", mUserNumber);

                            // The local row is matched by the device user's API id used as _id.
                            mResolver.update(DeviceUsersTable.CONTENT_URI,
                                             values,
                                             "_id = ?",
                                             new String[]{ deviceUser.getApiId() });
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // The final 4 second pause delays onPostExecute, and with it the closing of the
                // screen, after all requests are sent.
                SystemClock.sleep(4000L);

                return null;
            }


            @Override
            protected void onPostExecute(Void unused)
            {
                // The snackbar is dismissed before the isAdded check, so it is cleared even when
                // the user has already left.
                if (mSnackbar != null)
                {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }

                // The user may have left the screen during the save; there is nothing left to
                // finish.
                if (!isAdded())
                {
                    return;
                }

                // In edit mode this opens the user management screen with the device id, the
                // assigned panel user number, a panelUser flag and the current action bar title.
                // The current activity is closed in both modes.
                if (!TextUtils.isEmpty(mUserId))
                {
                    ActionBar bar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
                    Intent intent;


                    intent = new Intent(requireContext(), ManageUserActivity.class);
                    intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                    intent.putExtra("EXTRA_USER_ID", mUserNumber);
                    intent.putExtra("panelUser", true);
                    intent.putExtra("title", bar.getTitle());

                    startActivity(intent);
                }

                requireActivity().finish();
            }


            @Override
            protected void onPreExecute()
            {
                // The snackbar field is null when the task starts; the check only matters if
                // onPreExecute runs again on the same task.
                if (mSnackbar != null)
                {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }

                // The first message lasts LENGTH_LONG while the global request is sent.
                mSnackbar = StyledSnackbar.make(mPinBox,
                                                R.string.adding_panel_user,
                                                Snackbar.LENGTH_LONG);
                mSnackbar.show();
            }


            @Override
            protected void onProgressUpdate(Void... values)
            {
                // Once the user has left, mPinBox has no screen left to show a snackbar on.
                if (!isAdded())
                {
                    return;
                }

                // Replaces the first snackbar with an indefinite one, which stays until
                // onPostExecute dismisses it.
                if (mSnackbar != null)
                {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }

                mSnackbar = StyledSnackbar.make(mPinBox,
                                                R.string.configuring_partitions,
                                                Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        }.execute(true);
    }

    /**
     * One spinner entry. Being an inner class, its toString can read the partition labels and
     * string resources of the fragment.
     */
    final class KeyfobItem
    {
        private final int mFobIndex;

        private final String mHexId;

        private final int   mPartition;


        KeyfobItem(int fobIndex, String hexId, int partition)
        {
            mFobIndex = fobIndex;
            mHexId = hexId;
            mPartition = partition;
        }


        public int getFobIndex()
        {
            return mFobIndex;
        }


        public String getHexId()
        {
            return mHexId;
        }


        public int getPartition()
        {
            return mPartition;
        }


        @Override
        public String toString()
        {
            // The none entry has -1 for both index and partition, and is shown as "None" whatever
            // hex text it holds.
            if (mFobIndex == -1 || mPartition == -1)
            {
                return "None";
            }

            // Shows the fob index 1-based together with the current label of its partition.
            // Example: fob index 0 on partition 1 is shown as 1 with partition 1's label text.
            String partitionName = mPartitionLabels.get(mPartition).getText().toString();

            return getString(R.string.keyfob_partition,
                             mFobIndex + 1,
                             mHexId,
                             partitionName);
        }
    }
}
