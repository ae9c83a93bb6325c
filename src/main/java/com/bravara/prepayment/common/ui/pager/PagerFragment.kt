package com.bravara.prepayment.common.ui.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telvilix.R
import com.telvilix.branding.Branding

/** Fragment managing a pager of other fragments. */
abstract class PagerFragment(private val dataSource: DataSource) : Fragment() {

    interface DataSource {

        /** Create a fragment at [position]. */
        fun createFragment(position: Int): Fragment

        /** Get the total number of fragments. */
        fun numberOfFragments(): Int

        /** Get the string res id of fragment title at [position]. */
        @StringRes
        fun titleResId(position: Int): Int
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tabbed_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val layout = view.findViewById<TabLayout>(R.id.pager_tabs)

        val pager = view.findViewById<ViewPager2>(R.id.view_pager)

        Branding.getInstance().applyBrandingInverted(layout)
        Branding.getInstance().applyBranding(pager)

        // The adapter must be set before the mediator attaches, since attach needs an adapter.
        pager.adapter = UserAccessPagerAdapter()

        // Keeps one page on each side of the current one created.
        pager.offscreenPageLimit = 1
        // Tab titles come from the data source for positions 0 until the item count.
        TabLayoutMediator(layout, pager) { tab: TabLayout.Tab, position: Int ->
            tab.setText(
                dataSource.titleResId(
                    position
                )
            )
        }.attach()
    }

    /** Pager adapter. */
    private inner class UserAccessPagerAdapter : FragmentStateAdapter(this@PagerFragment) {

        override fun createFragment(position: Int): Fragment {

            // A new fragment is created for each request, as the adapter requires.
            return dataSource.createFragment(position)
        }

        override fun getItemCount(): Int {
            // Must match the positions the data source can create and title.
            return dataSource.numberOfFragments()
        }
    }
}
