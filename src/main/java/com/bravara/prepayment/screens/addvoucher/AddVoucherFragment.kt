/*
 * Hosts the add-voucher flow as a dialog. newInstance stores the device id in the arguments, and
 * onCreate reads it back. onViewCreated then builds the controller from that id, wrappers around
 * this fragment and its activity, and the inflated root view.
 */
package com.bravara.prepayment.screens.addvoucher

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bravara.prepayment.common.lifecycle.asCoroutineLauncher
import com.bravara.prepayment.common.ui.alert.asDismissable
import com.bravara.prepayment.common.ui.context.asParentContextProvider
import com.bravara.prepayment.common.ui.view.AnyAndroidView
import com.telvilix.R

internal class AddVoucherFragment : DialogFragment() {

    private lateinit var deviceId: String
    private var controller: AddVoucherController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, deviceId stays unset and onViewCreated throws when it reads it; if
        // the arguments lack the key, the !! throws here, so instances must come from newInstance.
        arguments?.let { deviceId = it.getString(EXTRA_DEVICE_ID)!! }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setTitle(R.string.prepayment_add_voucher_title)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_voucher, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreate in the fragment lifecycle, so deviceId is already assigned; the
        // controller is kept in a field so a reference to it outlasts this call.
        controller = AddVoucherControllerImpl(deviceId, this.asParentContextProvider(),
            requireActivity().asCoroutineLauncher(), this.asDismissable()
        ).apply {
            voucherNumberController.configure(AnyAndroidView(view))
        }
    }

    companion object {
        private const val EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID"

        @JvmStatic
        fun newInstance(deviceId: String): AddVoucherFragment {
            val fragment = AddVoucherFragment()

            val bundle = Bundle()
            // Stored in the arguments bundle so onCreate can read it back, including when the
            // framework recreates the fragment.
            bundle.putString(EXTRA_DEVICE_ID, deviceId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
