/*
 * Base class for every page of the taggable pager: a list backed by a CursorLoader whose query
 * comes from the subclass. Subclasses are created through newInstance with an arguments bundle,
 * and onCreate reads the tag id from it. onViewCreated calls setOptions to fill the URI,
 * projection, selection, arguments, sort and item type, and only then starts the loader. Each
 * cursor the loader delivers is swapped into a TaggableCursorAdapter.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.adapters.TaggableCursorAdapter;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.fragments.CustomListFragment;

public abstract class TaggableListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Alias each subclass gives its display column, so every page exposes its label under one
     * name.
     */
    public static final String ITEM_NAME_COLUMN = "item_name";
    /**
     * Query fields, all set by setOptions; they are package-visible so subclasses in this package
     * can assign them.
     */
    Uri mUri;
    String[] mProjection;
    String mSelection;
    String[] mSelectionArgs;
    String mSort;
    String mTagId;
    TaggedItemType mItemType;

    @Override
    protected void createAdapter() {
        // mItemType is only known after setOptions has run.
        mAdapter = new TaggableCursorAdapter(getActivity(), mDeviceId, mTagId, mItemType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args == null) {
            // Must use newInstance and not the constructor.
            throw new RuntimeException("Missing bundle, use instance method.");
        }

        mTagId = args.getString("EXTRA_TAG_ID");
        // The page is embedded in the pager as a plain fragment view, not shown as a dialog of its
        // own.
        setShowsDialog(false);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, final @Nullable Bundle args) {
        return new CursorLoader(
            requireContext(),
            mUri,
            mProjection,
            mSelection,
            mSelectionArgs,
            mSort
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        ((TaggableCursorAdapter) mAdapter).swapCursor(data);
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((TaggableCursorAdapter) mAdapter).swapCursor(null);
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // setOptions runs before the base view setup and before initLoader, because onCreateLoader
        // builds its query from the fields it sets.
        setOptions();
        super.onViewCreated(view, savedInstanceState);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    public void setTagId(final String tagId) {
        mTagId = tagId;
    }

    /**
     * Implementations must set every query field and mItemType; the device and tag ids are
     * available when this runs.
     */
    abstract void setOptions();
}
