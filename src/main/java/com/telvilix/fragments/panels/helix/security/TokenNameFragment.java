/*
 * Shows a full-screen dialog where the user builds a zone or key fob name from predefined tokens,
 * shown as removable chips and picked from a list that the text box filters. Three static entry
 * points put the device id in the arguments, and for renames also an index and a key fob flag.
 * With no index (-1), OK hands the assembled name to the callback. Otherwise the stored name is
 * read from the content provider to seed the chips, and OK sends the result over the shared
 * WebSocket and writes it back to the table. WTP devices and key fobs use comma-separated names
 * whose first field is kept; other devices join token ids with '^'. validate runs after each chip
 * change to enforce the length limit.
 */
package com.telvilix.fragments.panels.helix.security;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.R;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.TokenInterface;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TokenNameFragment extends DialogFragment implements HelixZonesTable, View.OnClickListener {
    private String mDeviceId;
    /**
     * Index of the zone or key fob being renamed. -1 means a new name is being composed, which
     * skips seeding and makes onClick use the callback instead of saveName.
     */
    private int mZoneIndex;
    private boolean mIsKeyfob;
    /**
     * Held only in this field, not in the arguments, so it is not restored when the fragment is
     * recreated; onClick checks it for null.
     */
    private TokenNameCallback mTokenNameCallback;
    private EditText mEditText;
    private ChipGroup mChipGroup;
    private DeviceType mDeviceType;

    /**
     * Stored name read from the provider. assembleChipTokens reuses its first comma field for
     * comma-format names, and in new-name mode it stays null until assembleChipTokens stores a
     * default here.
     */
    private String mCurrentName;

    public interface TokenNameCallback {
        /**
         * Receives the assembled string: comma-joined with a leading type field for WTP devices
         * and key fobs, '^'-joined otherwise.
         */
        void onTokenNameProvided(final String nameJoined);
    }

    /**
     * New-name mode: no index is stored, so onCreateDialog and onViewCreated read -1, and OK
     * passes the result to the callback instead of saving.
     */
    public static void newComponent(@NonNull final FragmentManager fragMan,
                                    @NonNull final String deviceId,
                                    @NonNull final TokenNameCallback tokenNameCallback) {
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);

        TokenNameFragment fragment = new TokenNameFragment();
        fragment.setArguments(bundle);
        fragment.setTokenNameCallback(tokenNameCallback);
        fragment.show(fragMan, "token_name");
    }

    /**
     * Rename mode for a key fob: the flag makes the seed come from the key fob table and forces
     * the comma format whatever the device type.
     */
    public static void renameKeyfob(@NonNull final FragmentManager fragMan,
                                    @NonNull final String deviceId,
                                    final int fobIndex) {
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        bundle.putInt("EXTRA_ZONE_INDEX", fobIndex);
        bundle.putBoolean("keyfob", true);

        TokenNameFragment fragment = new TokenNameFragment();
        fragment.setArguments(bundle);
        fragment.show(fragMan, "token_name");
    }

    /**
     * Rename mode for a zone; the token set, the name format and the limit in validate then depend
     * on the device type.
     */
    public static void renameZone(@NonNull final FragmentManager fragMan,
                                    @NonNull final String deviceId,
                                    final int zoneIndex) {
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        bundle.putInt("EXTRA_ZONE_INDEX", zoneIndex);

        TokenNameFragment fragment = new TokenNameFragment();
        fragment.setArguments(bundle);
        fragment.show(fragMan, "token_name");
    }

    public void setTokenNameCallback(TokenNameCallback tokenNameCallback) {
        mTokenNameCallback = tokenNameCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super creates the dialog, because the theme is read when the
        // dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("No bundle passed");
        }

        // Title choice: no index gives the plain name title, and an index gives the rename title,
        // each in a key fob or zone variant.
        mZoneIndex = bundle.getInt("EXTRA_ZONE_INDEX", -1);
        mIsKeyfob = bundle.getBoolean("keyfob", false);
        if (mZoneIndex <= -1) {
            if (mIsKeyfob) {
                dialog.setTitle(R.string.keyfob_name);
            } else {
                dialog.setTitle(R.string.zone_name);
            }
        } else {
            if (mIsKeyfob) {
                dialog.setTitle(R.string.dialog_rename_keyfob_title);
            } else {
                dialog.setTitle(R.string.dialog_rename_zone_title);
            }
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_token_zone_name, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();

        if (dialog == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both dimensions set to MATCH_PARENT make the dialog window fill the screen once it is
        // shown.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Bundle bundle = getArguments();
        if (bundle == null) {
            dismiss(); // - No bundle, no party
        }

        mDeviceId = bundle.getString("EXTRA_DEVICE_ID");
        if (TextUtils.isEmpty(mDeviceId)) {
            dismiss(); // - No device id, no party
        }

        mDeviceType = DeviceType.determineDeviceType(mDeviceId);
        // Dismisses for any device type other than SIMON_CONNECT or an Alder WTP.
        if (mDeviceType != DeviceType.SIMON_CONNECT && !DeviceType.isAlderWtp(mDeviceType)) {
            dismiss(); // - DeviceType mismatch
        }


        // Reads the same arguments as onCreateDialog into the fields used by seeding, onClick,
        // assembleChipTokens and validate.
        mZoneIndex = bundle.getInt("EXTRA_ZONE_INDEX", -1);
        mIsKeyfob = bundle.getBoolean("keyfob", false);

        mChipGroup = view.findViewById(R.id.chip_group);

        final TokensAdapter adapter = new TokensAdapter();

        final TextInputLayout textInputLayout = view.findViewById(R.id.text_input_layout);
        if (mIsKeyfob) {
            textInputLayout.setHint(R.string.keyfob_name);
        } else {
            textInputLayout.setHint(R.string.zone_name);
        }
        mEditText = view.findViewById(R.id.text_input_box);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the token list by the whole current text, so clearing the
                // box restores the full list.
                adapter.getFilter().filter(s.toString());
            }
        });

        final RecyclerView recyclerView = view.findViewById(R.id.chip_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.ok).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.clear).setOnClickListener(this);

        // Tokens sort by label. On WTP devices the numeric tokens are taken out first and appended
        // after the rest in numeric order, so 2 comes before 10 rather than after 1 as a text sort
        // would place it.
        final Comparator<TokenInterface> comparator = Comparator.comparing(TokenInterface::getLabel);
        final List<TokenInterface> items = new ArrayList<>();
        if (DeviceType.isAlderWtp(mDeviceType)) {
            for (final WtpZoneTextToken z : WtpZoneTextToken.values()) {
                if (!WtpZoneTextToken.getNumberSet().contains(z)) {
                    items.add(z);
                }
            }
            items.sort(comparator);
            final Comparator<TokenInterface> byNumber = (o1, o2) -> {
                final String s1 = o1.getLabel();
                final String s2 = o2.getLabel();
                // Assumes each label in the number set parses as an integer; a non-numeric label
                // would throw NumberFormatException here.
                return Integer.compare(Integer.parseInt(s1), Integer.parseInt(s2));
            };
            final List<TokenInterface> separated = new ArrayList<>(WtpZoneTextToken.getNumberSet());
            separated.sort(byNumber);
            items.addAll(separated);
        } else {
            items.addAll(Arrays.asList(IgmZoneTextToken.values()));
            items.sort(comparator);
        }

        // The adapter keeps this list as its unfiltered source and shows all of it until the first
        // edit.
        adapter.setOriginalList(items);

        // - Start the rename seed.
        if (mZoneIndex > -1) {
            final ContentResolver cr = requireContext().getContentResolver();
            if (mIsKeyfob) {
                // Looks up the stored name by device id and fob index. If no row matches, no chips
                // are added and mCurrentName stays null.
                final Cursor cursor = cr.query(HelixKeyFobsTable.CONTENT_URI,
                        new String[]{"name"},
                        "device_id_fkey = ? AND fob_index = ?",
                        new String[]{mDeviceId, String.valueOf(mZoneIndex)},
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mCurrentName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                        // - Keyfob names use WTP tokens
                        processWtpTokens();
                    }
                    cursor.close();
                }
            } else {
                final Cursor cursor = cr.query(CONTENT_URI,
                        new String[]{"name"},
                        "device_id_fkey = ? AND zone_index = ?",
                        new String[]{mDeviceId, String.valueOf(mZoneIndex)},
                        null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        mCurrentName = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                        // Zone names are parsed by the token format of the device type: comma
                        // fields for WTP, caret parts otherwise.
                        if (DeviceType.isAlderWtp(mDeviceType)) {
                            processWtpTokens();
                        } else {
                            processIgmTokens();
                        }
                    }
                    cursor.close();
                }
            }
            // Runs once after seeding, so a stored name that is already at the limit disables the
            // text box straight away.
            validate();
        }
    }

    private void processIgmTokens() {
        // Splits on a literal caret, which is escaped because split takes a regex. Parts that
        // match no token are dropped, so for example id1^id2 gives two chips if both ids are
        // known.
        final String[] split = mCurrentName.split("\\^");
        IgmZoneTextToken token;
        for (final String s : split) {
            token = IgmZoneTextToken.getFromValueString(s);
            if (token != null) {
                addChipForToken(token);
            }
        }
    }

    private void processWtpTokens() {
        String text;
        WtpZoneTextToken token;
        final String[] split = mCurrentName.split(",");
        // Reads at most six fields: field 0 is the type and fields 1 to 5 are tokens, which
        // matches the five-chip limit in validate. Example: 3,12,0,,7,9,4 yields chips for 12, 7
        // and 9 if those map to tokens; the 0 and the empty field are skipped, and 4 (field 6) is
        // never read.
        for (int i = 0; i < split.length && i < 6; i++) {
            // - Skip the first entry because its the zone type
            if (i == 0) {
                continue;
            }
            text = split[i];
            // - Skip empty entries
            if (TextUtils.isEmpty(text) || text.equals("0")) {
                continue;
            }
            token = WtpZoneTextToken.getFromValueString(text);
            if (token != null) {
                addChipForToken(token);
            }
        }
    }

    private void addChipForToken(TokenInterface token) {
        // The chip's tag holds the token id, which assembleChipTokens reads back as a String; the
        // label is only for display. Removing a chip runs validate again, so the text box can be
        // re-enabled.
        final Chip chip = new Chip(requireContext());
        chip.setText(token.getLabel());
        chip.setTag(token.getId());
        chip.setCloseIconVisible(true);
        chip.setOnCloseIconClickListener(v -> {
            mChipGroup.removeView(chip);
            validate();
        });
        mChipGroup.addView(chip);
    }

    private String assembleChipTokens() {
        // Ids are taken in the chip group's child order, so the order of the chips is the order in
        // the name.
        final String[] tokens = new String[mChipGroup.getChildCount()];
        for (int i = 0; i < mChipGroup.getChildCount(); i++) {
            tokens[i] = (String) mChipGroup.getChildAt(i).getTag();
        }

        // - WTP names keep the zone type as their first entry
        if (mIsKeyfob || DeviceType.isAlderWtp(mDeviceType)) {
            // With no stored name, a default with type field 0 is used and kept in mCurrentName.
            // Example: chips 12 and 7 with stored name 3,1,2,0,0,0 give 3,12,7; with no stored
            // name they give 0,12,7.
            if (TextUtils.isEmpty(mCurrentName)) {
                mCurrentName = "0,0,0,0,0,0"; // - default name
            }
            final String[] split = mCurrentName.split(",");
            // split drops trailing empty strings, so a name made only of commas yields no fields
            // and the type falls back to 0.
            if (split.length == 0) {
                return "0," + TextUtils.join(",", tokens);
            }
            return split[0] + "," + TextUtils.join(",", tokens);
        }
        // Other names get a plain caret-joined list with no type field; with no chips this is an
        // empty string.
        return TextUtils.join("^", tokens);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ok) {
            // Rename mode saves directly, and new-name mode only passes the string to the
            // callback. The dialog closes in both cases, even when no callback is set.
            if (mZoneIndex > -1) {
                saveName();
            } else if (mTokenNameCallback != null) {
                mTokenNameCallback.onTokenNameProvided(assembleChipTokens());
            }
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.clear) {
            // Clearing the text also re-filters the list to its full length through the text
            // watcher.
            mEditText.setText(null);
            mChipGroup.removeAllViews();
            validate();
        }
    }

    /**
     * The filter builds a new list and returns it in FilterResults; publishResults copies it into
     * mFilteredList and triggers a refresh.
     */
    private class TokensAdapter extends RecyclerView.Adapter<TokenViewHolder> implements Filterable {
        private List<TokenInterface> mOriginalList;
        private final List<TokenInterface> mFilteredList = new ArrayList<>();

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    final List<TokenInterface> filtered = new ArrayList<>();
                    if (TextUtils.isEmpty(constraint)) {
                        filtered.addAll(mOriginalList);
                    } else {
                        for (final TokenInterface t : mOriginalList) {
                            // Case-insensitive substring match on the label: typing door would
                            // match a label such as Back Door.
                            if (t.getLabel().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filtered.add(t);
                            }
                        }
                    }
                    final FilterResults results = new FilterResults();
                    results.values = filtered;
                    results.count = filtered.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    mFilteredList.clear();
                    mFilteredList.addAll((List<TokenInterface>) results.values);
                    notifyDataSetChanged();
                }
            };
        }

        @NonNull
        @Override
        public TokenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the platform's single-line list item, whose text view has the id
            // android.R.id.text1.
            final View view = LayoutInflater.from(requireContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new TokenViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TokenViewHolder holder, int position) {
            final TokenInterface token = getItem(position);
            holder.mLabel.setText(token.getLabel());
            // The bound token is stored on the holder, so the row's click listener adds the token
            // that row shows.
            holder.mToken = token;
        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        public TokenInterface getItem(int position) {
            return mFilteredList.get(position);
        }

        /**
         * Null becomes an empty source list. Otherwise the given list is kept by reference, not
         * copied, and shown in full.
         */
        public void setOriginalList(final List<TokenInterface> items) {
            mFilteredList.clear();
            if (items == null) {
                mOriginalList = new ArrayList<>();
            } else {
                mFilteredList.addAll(items);
                mOriginalList = items;
            }
            notifyDataSetChanged();
        }
    }

    private class TokenViewHolder extends RecyclerView.ViewHolder {
        public TokenInterface mToken;
        public final TextView mLabel;

        public TokenViewHolder(View itemView) {
            super(itemView);
            mLabel = itemView.findViewById(android.R.id.text1);
            // A tap adds the row's token as a new chip at the end of the group, which puts it last
            // in the assembled name.
            itemView.setOnClickListener(v -> {
                addChipForToken(mToken);

                // - Clear text box when chip is added
                mEditText.setText(null);
                // - Validate after the chip is added
                validate();
            });
        }
    }

    private void saveName() {
        final String assembled = assembleChipTokens();

        // The rename request goes out over the shared WebSocket, then the local row is updated
        // with the same string.
        SharedWebSocket.getInstance().requestZoneRename(mDeviceId, mZoneIndex, assembled);

        final ContentResolver cr = requireContext().getContentResolver();
        final ContentValues cv = new ContentValues();
        if (mIsKeyfob) {
            cv.put("name", assembled);
            // Key fobs always use the WTP rules to derive name_sort, whatever the device type.
            cv.put("name_sort", WtpZoneTextToken.getZoneName(assembled));
            cr.update(HelixKeyFobsTable.CONTENT_URI, cv, "device_id_fkey = ? AND fob_index = ?", new String[]{mDeviceId, String.valueOf(mZoneIndex)});
        } else {
            cv.put("name", assembled);
            if (DeviceType.isAlderWtp(mDeviceType)) {
                cv.put("name_sort", WtpZoneTextToken.getZoneName(assembled));
            } else {
                cv.put("name_sort", IgmZoneTextToken.getZoneName(assembled));
            }
            cr.update(CONTENT_URI, cv, "device_id_fkey = ? AND zone_index = ?", new String[]{mDeviceId, String.valueOf(mZoneIndex)});
        }
    }

    private void validate() {
        final boolean disable;
        if (DeviceType.isAlderWtp(mDeviceType)) {
            // WTP names hold at most five tokens, so five chips disable typing. Other devices
            // instead cap the assembled string: for a caret-joined name, two 19-character ids give
            // 19+1+19 = 39 characters and stay enabled, and a third chip passes 40. The snackbar
            // shows on every call while the limit is reached.
            disable = mChipGroup.getChildCount() >= 5;
        } else {
            // For a key fob on a non-WTP device, this measures the comma format including the type
            // field, and the call may store the default name in mCurrentName.
            disable = assembleChipTokens().length() >= 40;
        }
        mEditText.setEnabled(!disable);
        if (disable) {
            StyledSnackbar.make(mEditText, R.string.token_length_limit, Snackbar.LENGTH_LONG).show();
        }
    }
}
