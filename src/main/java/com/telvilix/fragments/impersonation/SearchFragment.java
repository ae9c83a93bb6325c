/*
 * Base for the search tabs: each edit of the search field stores the text in mSearchTerms and
 * passes mLoadRunner to executeSingular with 1500 ms, and mLoadRunner's run calls the subclass's
 * search(). The runner and a single-thread executor are created in onCreateView and cancelled and
 * shut down in onDestroyView, so each view gets a fresh pair. setShowsDialog(false) keeps the
 * fragment embedded as a page instead of a dialog.
 */
package com.telvilix.fragments.impersonation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.R;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.CustomEditText;

import java.util.concurrent.ThreadPoolExecutor;

abstract class SearchFragment extends CustomListFragment
        implements TextWatcher {

    ThreadPoolExecutor mTaskExecutor;
    HandledRunnable mLoadRunner;

    TextInputLayout mSearchWrapper;

    String mSearchTerms;

    /**
     * The newest text replaces mSearchTerms before the runner is scheduled, so search() reads the
     * latest terms.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mSearchTerms = s.toString();

        mLoadRunner.executeSingular(1500L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setShowsDialog(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // New per view; onDestroyView releases exactly the runner and executor made here.
        mLoadRunner = new HandledRunnable() {
            @Override
            public void run() {
                search();
            }
        };

        mTaskExecutor = AsyncTask.newSingleThreadExecutor();

        return inflater.inflate(R.layout.fragment_searchable_list, container, false);
    }

    @Override
    public void onDestroyView() {
        // The runner is cancelled before the executor is shut down, as both belong to the view
        // being destroyed.
        mLoadRunner.cancel();
        mTaskExecutor.shutdown();

        super.onDestroyView();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchWrapper = view.findViewById(R.id.search_wrapper);

        final CustomEditText searchTerms = view.findViewById(R.id.search_terms);
        // The fragment is its own watcher; only afterTextChanged does any work.
        searchTerms.addTextChangedListener(this);
    }

    abstract void search();
}
