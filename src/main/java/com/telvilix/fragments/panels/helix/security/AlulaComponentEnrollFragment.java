/*
 * Enrolls a component from an eight-hex-digit serial typed on a custom hex keyboard. An input
 * filter keeps upper-case hex only, up to eight characters. At exactly eight digits, the top byte
 * gives the component type. An unknown type shows an error and hides the list; a known type loads
 * the serial into ComponentInputIndexListAdapter, which checks existing enrollments and lists the
 * inputs. configureButtons passes the enable state on to the adapter, and the grid's column count
 * comes from resources.
 */
package com.telvilix.fragments.panels.helix.security;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.adapters.ComponentInputIndexListAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.Component;
import com.telvilix.widgets.CustomKeyboard;
import com.telvilix.widgets.KeyboardView;
import com.telvilix.widgets.NoLastDividerItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.regex.Pattern;

public class AlulaComponentEnrollFragment extends BaseComponentEnrollFragment implements View.OnClickListener {

    /**
     * Used by the input filter to test one character at a time.
     */
    private static final Pattern sPattern = Pattern.compile("^\\p{XDigit}+$");

    @Override
    void configureButtons(boolean enable) {
        super.configureButtons(enable);
        mAdapter.setEnabled(enable);
        mAdapter.notifyDataSetChanged();
    }

    private ComponentInputIndexListAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;

    private CardView mListCard;
    private TextView mHeader;

    private CustomKeyboard mCustomKeyboard;

    /**
     * Long.parseLong accepts values above 0x7FFFFFFF such as "FFFFFFFF" without overflow. For
     * example, "1A2B3C4D" shifted right by 24 gives 0x1A, which is 26, used as both component id
     * and type.
     */
    private void handleSerialNumber() {
        // the top byte of the 32-bit serial number identifies the component type
        final long componentId = (Long.parseLong(mSerialNumber, 16) & 0xFFFFFFFFL) >> 24;
        final int componentType = (int) componentId;

        // A type that Component does not recognise for input index -1 is rejected and the list is
        // cleared.
        if (Component.getFromValue(componentType, -1) == Component.UNKNOWN) {
            StyledSnackbar.make(mSerialInput, R.string.invalid_serial_number, Snackbar.LENGTH_LONG).show();
            hideList();
        } else {
            mAdapter.setEnabled(mOnline);
            mAdapter.setComponentId(componentId);
            mAdapter.setComponentType(componentType);
            mAdapter.setSerialNumber(mSerialNumber);
            mAdapter.checkIfSensorAlreadyEnrolled();

            // The header is shown only when the adapter lists more than one item.
            if (mAdapter.getItemCount() > 1) {
                mHeader.setVisibility(View.VISIBLE);
            } else {
                mHeader.setVisibility(View.GONE);
            }
            mListCard.setVisibility(View.VISIBLE);
            mCustomKeyboard.hideCustomKeyboard();
            mImm.hideSoftInputFromWindow(mSerialInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the adapter back to id 0, type 255 and no serial. INVISIBLE keeps the card's layout
     * space. Callers refresh the adapter themselves.
     */
    private void hideList() {
        mAdapter.setComponentId(0L);
        mAdapter.setComponentType(255);
        mAdapter.setSerialNumber(null);
        mListCard.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int spanCount = getResources().getInteger(R.integer.columns);
        mLayoutManager.setSpanCount(spanCount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alula_component_enroll, container, false);
    }

    @Override
    void onSerialNumberInputChanged(final Editable s) {
        // Any length other than eight clears the list; mSerialNumber keeps its last full value
        // until eight digits are entered again.
        if (s.length() != 8) {
            hideList();
            mAdapter.notifyDataSetChanged();
            return;
        }
        mSerialNumber = s.toString();
        handleSerialNumber();
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mBarcodeFormat = 1;

        mListCard = v.findViewById(R.id.list_card);
        mHeader = v.findViewById(R.id.header_text);

        mAdapter = new ComponentInputIndexListAdapter(getActivity(), mDeviceId, mTaskExecutor);
        final int spanCount = getResources().getInteger(R.integer.columns);
        mLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        final RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(500);
        animator.setRemoveDuration(500);
        RecyclerView list = v.findViewById(R.id.list);
        list.setLayoutManager(mLayoutManager);
        list.setItemAnimator(animator);
        list.setAdapter(mAdapter);
        list.setVerticalScrollBarEnabled(true);
        list.setHorizontalScrollBarEnabled(false);
        list.addItemDecoration(new NoLastDividerItemDecoration(
                getContext(),
                mLayoutManager.getOrientation()
        ));
        Branding.getInstance().applyBranding(list);

        KeyboardView keyboardView = v.findViewById(android.R.id.keyboardView);
        mCustomKeyboard = new CustomKeyboard(getActivity(), keyboardView, R.xml.hex_keyboard);
        mCustomKeyboard.registerEditText(mSerialInput);

        // keep only hex digits, upper-cased
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; ++i) {
                if (sPattern.matcher(String.valueOf(source.charAt(i))).matches()) {
                    builder.append(source.charAt(i));
                }
            }
            return builder.toString().toUpperCase();
        };
        mSerialInput.setFilters(new InputFilter[] { filter, new InputFilter.LengthFilter(8) });
    }

}
