/*
 * Inflates the fragment_alder_step_disarm layout and adds no arguments, state or behaviour of its
 * own.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvilix.R;

/**
 * Extends Fragment directly rather than SetupFragment, so it has no device id or continue action.
 */
public class DisarmFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_disarm, container, false);
    }
}
