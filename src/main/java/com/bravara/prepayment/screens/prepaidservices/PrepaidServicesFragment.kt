/*
 * Shows a device's prepaid services as a sectioned list that updates asynchronously, and passes
 * user actions to a controller. The device id goes in through the arguments bundle built by
 * newInstance and is read back in onCreate. onViewCreated then builds the controller with this
 * fragment as its view, wires the add button and the section-header decoration, and starts the
 * first remote load. The controller answers through PrepaidServicesView: onVmChanged hands new
 * item models to the adapter, and setFABEnabled toggles the add button. onRefresh uses the
 * controller, so it needs onViewCreated to have run first.
 */
package com.bravara.prepayment.screens.prepaidservices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.bravara.prepayment.common.data.fetch.ContentResolverImpl
import com.bravara.prepayment.common.lifecycle.asCoroutineLauncher
import com.bravara.prepayment.common.ui.adapter.AsyncListAdapter
import com.bravara.prepayment.common.ui.adapter.AsyncListHolder
import com.bravara.prepayment.common.ui.context.ContextImpl
import com.bravara.prepayment.common.ui.items.ItemViewBindingImpl
import com.bravara.prepayment.common.ui.view.AnyAndroidView
import com.bravara.prepayment.screens.expirationbanner.ExpiringServiceBanner
import com.bravara.prepayment.screens.expirationbanner.ExpiringServiceBannerFactoryImpl
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreenNavigatorImpl
import com.bravara.prepayment.screens.prepaidservices.item.PrepaidServicesItemConfigurator
import com.bravara.prepayment.screens.prepaidservices.item.PrepaidServicesItemConfiguratorImpl
import com.bravara.prepayment.screens.prepaidservices.item.PrepaidServicesSectionHeaderProvider
import com.bravara.prepayment.screens.prepaidservices.item.PrepaidServicesSectionHeaderProviderImpl
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVM
import com.telvilix.App
import com.telvilix.R
import com.telvilix.fragments.CustomListFragment
import com.telvilix.widgets.RecyclerSectionItemDecoration
import com.telvilix.widgets.StyledSnackbar

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that newInstance and fragment re-creation use.
 */
class PrepaidServicesFragment(
    private val vm: PrepaidServicesVM = PrepaidServicesVM.shared,
    private val itemConfigurator: PrepaidServicesItemConfigurator = PrepaidServicesItemConfiguratorImpl(),
    private val sectionHeaderProvider: PrepaidServicesSectionHeaderProvider = PrepaidServicesSectionHeaderProviderImpl()
) : CustomListFragment(), PrepaidServicesView {

    private var mSearchWrapper: TextInputLayout? = null

    private lateinit var fabAddVoucher: FloatingActionButton
    private lateinit var controller: PrepaidServicesController
    private var dealerSuspendedBanner: ExpiringServiceBanner? = null

    companion object {

        /**
         * Stores deviceId under the same key that onCreate reads; an instance built any other way
         * has no arguments and fails in onCreate.
         */
        fun newInstance(deviceId: String): PrepaidServicesFragment {
            return PrepaidServicesFragment().apply {
                val bundle = Bundle().apply {
                    putString("EXTRA_DEVICE_ID", deviceId)
                }
                arguments = bundle
            }
        }

    }

    override fun createAdapter() {
        // The row factory inflates the same layout for every view type; the configurator fills
        // rows and the header provider drives section grouping.
        mAdapter = AsyncListAdapter(
            { parent, _ ->
                val view = layoutInflater.inflate(R.layout.list_item_prepaid_service, parent, false)
                ItemViewBindingImpl(view)
            },
            itemConfigurator,
            sectionHeaderProvider = sectionHeaderProvider
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment embedded in its container instead of showing it as a dialog.
        showsDialog = false
        // Arguments are null when the fragment was not created through newInstance.
        val bundle = arguments ?: throw RuntimeException("Missing bundle, use instance method.")
        mDeviceId = bundle.getString("EXTRA_DEVICE_ID")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_prepaid_services,
            container,
            false
        )
    }

    override fun onRefresh() {
        // The swipe spinner stops at once; the long snackbar, found through mSearchWrapper, shows
        // that loading is under way instead.
        setRefreshing(false)
        controller.loadRemoteData()
        StyledSnackbar.make(mSearchWrapper, vm.loadingTextResId, Snackbar.LENGTH_LONG).show()
    }

    override fun onResume() {
        super.onResume()
        // forces an adapter reload
        mAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSearchWrapper = view.findViewById<TextInputLayout>(R.id.search_wrapper)
        // Search is not offered on this screen.
        mSearchWrapper?.visibility = View.GONE

        // Pull-to-refresh is turned off in demo mode.
        mSwipe.isEnabled = !App.sDemoMode

        setListShown(true)

        // Built here because it needs the context, the activity's content resolver and the parent
        // fragment manager; passing this makes the fragment the target of its setFABEnabled and
        // onVmChanged calls.
        controller = PrepaidServicesControllerImpl(
            deviceId,
            ContextImpl(requireContext()),
            asCoroutineLauncher(),
            this,
            PrepaidServicesScreenNavigatorImpl(parentFragmentManager),
            ContentResolverImpl(requireActivity().contentResolver)
        )

        fabAddVoucher = view.findViewById<FloatingActionButton>(R.id.add_voucher)
        fabAddVoucher.setOnClickListener {
            controller.onAddButtonClick()
        }

        // The cast relies on the adapter from createAdapter also being a SectionCallback, and
        // throws ClassCastException otherwise.
        listView.addItemDecoration(
            RecyclerSectionItemDecoration(
                R.layout.list_item_section_header,
                false,
                mAdapter as RecyclerSectionItemDecoration.SectionCallback
            )
        )

        setEmptyText(vm.emptyTextResId)

        // The controller is told the view is ready before the first remote load is requested.
        controller.onViewCreated()
        controller.loadRemoteData()

        // The banner is created for this device and attached to the fragment's root view.
        dealerSuspendedBanner = ExpiringServiceBannerFactoryImpl().create(AnyAndroidView(view), deviceId, true)
    }

    override fun setFABEnabled(enabled: Boolean) {
        fabAddVoucher.isEnabled = enabled
    }

    /**
     * mAdapter has a wider declared type, so it is cast back to the list holder built in
     * createAdapter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onVmChanged(vmList: List<PrepaidServiceItemVM>) {
        (mAdapter as AsyncListHolder<PrepaidServiceItemVM>).submitList(vmList) {
            // Runs after the new list has been applied, so the empty text matches the rows
            // actually shown.
            updateEmptyStatus()
        }
    }

}
