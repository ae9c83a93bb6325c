/*
 * Shows the dealer's logo and contact details. The logo is read from the shared bitmap cache on a
 * private single-thread executor, with a bundled image as fallback, and that executor is shut down
 * in onDestroy. The text fields come from the branding content provider through a CursorLoader
 * that onViewCreated starts only after finding the views it fills.
 */
package com.telvilix.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.BrandingTable;
import com.telvilix.util.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class DealerInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    @SuppressWarnings("unused")
    private static final String TAG = "DealerInfoFragment";

    private TextView mCompany;
    private TextView mContact;
    private TextView mEmail;
    private ImageView mLogo;
    private TextView mPhone;

    /**
     * Owned by this fragment and shut down in onDestroy.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every column of the branding table with no selection and no sort order.
        return new CursorLoader(requireContext(), BrandingTable.CONTENT_URI, null, null, null, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealer_info, container, false);
    }

    @Override
    public void onDestroy() {
        mTaskExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if(data == null) {
            return;
        }

        // Only the first row is used; an empty cursor leaves the fields unchanged, and
        // getColumnIndexOrThrow throws if a named column is missing.
        if(data.moveToFirst()) {
            mCompany.setText(data.getString(data.getColumnIndexOrThrow("long_name")));
            mContact.setText(data.getString(data.getColumnIndexOrThrow("contact_name")));
            mPhone.setText(data.getString(data.getColumnIndexOrThrow("phone")));
            mEmail.setText(data.getString(data.getColumnIndexOrThrow("contact_email")));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLogo = view.findViewById(R.id.logo);
        mCompany = view.findViewById(R.id.company);
        mContact = view.findViewById(R.id.contact);
        mPhone = view.findViewById(R.id.phone);
        mEmail = view.findViewById(R.id.email);

        updateBrandingImage();

        // Loader id 0 is started after the text views are found, because onLoadFinished writes to
        // them.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private void updateBrandingImage() {
        new AsyncTask<Void, Void, CacheableBitmapDrawable>(mTaskExecutor) {
            @Override
            protected CacheableBitmapDrawable doInBackground(Void... params) {
                // The cache lookup by key runs on mTaskExecutor, off the main thread.
                return App.sBitmapLruCache.get("dealer_logo");
            }

            @Override
            protected void onPostExecute(CacheableBitmapDrawable result) {
                // The result is dropped if the fragment is no longer visible when the lookup
                // finishes.
                if(!isVisible()) {
                    return;
                }

                mLogo.setImageDrawable(null);

                // A cache miss shows the bundled horizontal logo.
                if(result == null) {
                    mLogo.setImageResource(R.drawable.logo_horizontal);
                } else {
                    mLogo.setImageDrawable(result);
                }
            }
        }.execute(true);
    }
}
