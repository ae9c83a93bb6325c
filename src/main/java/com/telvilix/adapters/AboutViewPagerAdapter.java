/*
 * Supplies the three pages of the About screen to a ViewPager2. Page 0 lists the app's libraries
 * and licenses, and pages 1 and 2 are web views loading the EULA and privacy URLs. Those URLs are
 * read from Firebase Remote Config under the keys url_eula and url_privacy at the moment each page
 * is created.
 */
package com.telvilix.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.telvilix.R;
import com.telvilix.fragments.WebViewFragment;

import java.util.HashMap;

public class AboutViewPagerAdapter extends FragmentStateAdapter
{
	/**
	 * Our Context
	 */
	private final Context mContext;

	/**
	 * The fragments, by position
	 */
	private final HashMap<Integer, Fragment> mFragments = new HashMap<>();

	/**
	 * Constructor
	 *
	 * @param activity The owner
	 */
	public AboutViewPagerAdapter(@NonNull FragmentActivity activity)
	{
		super(activity);
		mContext = activity;
	}

	@NonNull
	@Override
	public Fragment createFragment(int position)
	{
		// A new instance is created each time, and the latest one is kept per position.
		Fragment fragment = null;
		if (fragment == null)
		{
			switch (position)
			{
				case 0:
				{
					// The about header shows the app name, icon and version, with licenses opened
					// in a dialog. The app's string resource fields are handed to the library
					// builder.
					LibsBuilder builder = new LibsBuilder().withAboutAppName(mContext.getString(R.string.app_name))
					                                       .withAboutIconShown(true)
					                                       .withAboutVersionShown(true)
					                                       .withLicenseShown(true)
					                                       .withLicenseDialog(true)
					                                       .withFields(R.string.class.getFields());
					fragment = builder.supportFragment();
					break;
				}
				case 1:
				{
					fragment = new WebViewFragment();
					// The URL is read when the page is built, so each new instance picks up the
					// value Remote Config holds at that moment.
					String url = FirebaseRemoteConfig.getInstance()
					                                 .getString("url_eula");
					((WebViewFragment) fragment).setUrl(url);

					break;
				}
				case 2:
				{
					fragment = new WebViewFragment();
					String url = FirebaseRemoteConfig.getInstance()
					                                 .getString("url_privacy");
					((WebViewFragment) fragment).setUrl(url);
					break;
				}

				// getItemCount returns 3, so ViewPager2 asks only for positions 0 to 2. An empty
				// Fragment covers any other position.
				default:
					fragment = new Fragment();
					break;
			}

			// The map is keyed by position, so a re-created page replaces the earlier entry.
			mFragments.put(position, fragment);
		}

		return fragment;
	}

	@Override
	public int getItemCount()
	{
		// This must match the three cases above; a larger count would show empty pages from the
		// default case.
		return 3;
	}
}
