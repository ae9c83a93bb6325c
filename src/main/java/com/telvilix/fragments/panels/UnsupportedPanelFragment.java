/*
 * Screen shown for a panel type the app does not support. It sets the action bar title and
 * instruction text, then loads the dealer logo from the bitmap cache on a background thread. It
 * also fills the contact text from the first branding row. The logo task runs on a single-thread
 * executor owned by this fragment, which is shut down in onDestroy.
 */
package com.telvilix.fragments.panels;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.BrandingTable;
import com.telvilix.util.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * Unsupported panel information
 */
public class UnsupportedPanelFragment extends PanelFragment {
    /**
     * One worker thread per fragment, so logo tasks run one at a time in the order they were
     * submitted.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();
    private ImageView mBrandingLogo;

    @Override
    public View onCreateView(@NonNull final LayoutInflater INFLATER,
                             @Nullable final ViewGroup VIEW_GROUP,
                             @Nullable final Bundle SAVED_INSTANCE) {
        return INFLATER.inflate(R.layout.fragment_unsupported_panel, VIEW_GROUP, false);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mTaskExecutor.shutdown();
        super.onDestroy();
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull final View VIEW,
                              @Nullable final Bundle BUNDLE) {
        super.onViewCreated(VIEW, BUNDLE);

        final ActionBar ACTION_BAR = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        ACTION_BAR.setTitle(R.string.unsupported_device_title);

        final TextView TEXT_VIEW = VIEW.findViewById(R.id.unsupported);
        TEXT_VIEW.setText(getString(R.string.unsupported_device_instructions, getString(R.string.app_name)));

        // Asks the activity to rebuild its options menu so it matches this screen.
        requireActivity().invalidateMenu();

        mBrandingLogo = VIEW.findViewById(R.id.dealer_logo);
        final TextView DEALER_CONTACT = VIEW.findViewById(R.id.dealer_contact);

        // The cache lookup runs off the main thread, and the result is applied in onCanceled.
        new UpdateBrandingImage().execute(true);

        // Only the first branding row is used, and a null cursor or empty table leaves the contact
        // text as inflated.
        Cursor contactDetails = requireContext().getContentResolver().query(BrandingTable.CONTENT_URI, null, null,
                null, null);
        if (contactDetails != null) {
            if (contactDetails.moveToFirst()) {
                String tmpString = contactDetails.getString(contactDetails.getColumnIndexOrThrow("long_name"));
                if (!TextUtils.isEmpty(tmpString)) {
                    // setText replaces any existing text, and later fields append to it, each
                    // followed by a blank line. For example, a name and phone only give
                    // "Name\n\nPhone\n\n".
                    DEALER_CONTACT.setText(tmpString + "\n\n");
                }

                tmpString = contactDetails.getString(contactDetails.getColumnIndexOrThrow("contact_name"));
                if (!TextUtils.isEmpty(tmpString)) {
                    DEALER_CONTACT.append(tmpString + "\n\n");
                }

                tmpString = contactDetails.getString(contactDetails.getColumnIndexOrThrow("phone"));
                if (!TextUtils.isEmpty(tmpString)) {
                    DEALER_CONTACT.append(tmpString + "\n\n");
                }

                // The support URL comes last and has no trailing separator.
                tmpString = contactDetails.getString(contactDetails.getColumnIndexOrThrow("support_url"));
                if (!TextUtils.isEmpty(tmpString)) {
                    DEALER_CONTACT.append(tmpString);
                }
            }

            contactDetails.close();
        }
    }

    private final class UpdateBrandingImage extends AsyncTask<Void, Void, CacheableBitmapDrawable> {
        UpdateBrandingImage() {
            super(mTaskExecutor);
        }

        @Nullable
        @Override
        protected CacheableBitmapDrawable doInBackground(@Nullable final Void... ARGS) {
            // Returns null when no dealer logo is cached, which leads to the bundled logo being
            // shown.
            return App.sBitmapLruCache.get("dealer_logo");
        }

        @Override
        protected void onCanceled(final CacheableBitmapDrawable BMP) {
            final Activity ACTIVITY = getActivity();
            if (ACTIVITY != null && !ACTIVITY.isFinishing()) {
                mBrandingLogo.setImageDrawable(null);
                if (BMP == null) {
                    mBrandingLogo.setImageResource(R.drawable.logo_horizontal);
                } else {
                    mBrandingLogo.setImageDrawable(BMP);
                }
            }
        }

        @Override
        protected void onPostExecute(final CacheableBitmapDrawable BMP) {
            onCanceled(BMP);
        }
    }
}
