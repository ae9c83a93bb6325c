/*
 * Hosts two tabs for one device's users, interactive users and panel users, in a ViewPager2 whose
 * tab labels come from mTitles by position. The device id comes from the arguments set in
 * newInstance, is read in onCreate, and is passed to both page fragments when the adapter creates
 * them. The tab strip and pager receive branding before the adapter and tab mediator are attached.
 */
package com.telvilix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.panels.PanelUserListFragment;

import java.util.HashMap;

public class UserAccessPagerFragment extends Fragment
	{
	//----- Member variables
	private final int[] mTitles = {R.string.interactive_users, R.string.panel_users};
	/**
	 * Set in onCreate and read by the adapter whenever a page fragment is created.
	 */
	private String mDeviceId;
	
	//
	//----- Methods
	//
	public static UserAccessPagerFragment newInstance(String deviceId)
		{
		Bundle args = new Bundle();
		args.putString("EXTRA_DEVICE_ID", deviceId);
		
		UserAccessPagerFragment f = new UserAccessPagerFragment();
		f.setArguments(args);
		return f;
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args == null)
			{
			throw new RuntimeException("Missing bundle, use instance method.");
			}
		mDeviceId = args.getString("EXTRA_DEVICE_ID");
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		return inflater.inflate(R.layout.fragment_tabbed_pager, container, false);
		}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
		{
		TabLayout tabLayout = view.findViewById(R.id.pager_tabs);
		ViewPager2 viewPager = view.findViewById(R.id.view_pager);
		Branding.getInstance().applyBrandingInverted(tabLayout);
		Branding.getInstance().applyBranding(viewPager);
		// The adapter must be set before the mediator attaches, because attach reads the pager's
		// adapter to build the tabs.
		viewPager.setAdapter(new UserAccessPagerAdapter());
		// Keeps one neighbouring page alive, so with two pages both tabs stay loaded.
		viewPager.setOffscreenPageLimit(1);
		TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
				(tab, position) -> tab.setText(mTitles[position]));
		tabLayoutMediator.attach();
		}

	/**
	 * FragmentStateAdapter tied to this fragment, so the pages live in its child fragment manager
	 * and follow its lifecycle.
	 */
	private class UserAccessPagerAdapter extends FragmentStateAdapter
		{
		/**
		 * Records the most recently created fragment by position; every createFragment call returns
		 * a new instance.
		 */
		private final HashMap<Integer, Fragment> mFragments = new HashMap<>();

		public UserAccessPagerAdapter()
			{
			super(UserAccessPagerFragment.this);
			}

		@Override
		public Fragment createFragment(int position)
			{
			Fragment f = null;
			if (f == null)
				{
				// Position 0 is the interactive access list; any other position is the panel user
				// list.
				if (position == 0)
					{
					f = UserAccessListFragment.newInstance(mDeviceId);
					}
				else
					{
					f = PanelUserListFragment.newInstance(mDeviceId);
					}
				mFragments.put(position, f);
				}
			return f;
			}

		@Override
		public int getItemCount()
			{
			// The page count follows the titles array, so adding a tab needs both a title and a
			// branch in createFragment.
			return mTitles.length;
			}
		}
	}
