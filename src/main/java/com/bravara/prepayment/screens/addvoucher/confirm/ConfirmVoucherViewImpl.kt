/*
 * Inflates the confirm-voucher layout once at construction and caches its text views. On configure
 * it copies the view model's three strings into them and hides the period row when its text is
 * empty.
 */
package com.bravara.prepayment.screens.addvoucher.confirm

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bravara.prepayment.common.ui.view.AndroidView
import com.bravara.prepayment.screens.addvoucher.confirm.vm.ConfirmVoucherVM
import com.telvilix.R

internal class ConfirmVoucherViewImpl(
    layoutInflater: LayoutInflater
) : ConfirmVoucherView, AndroidView {

    /**
     * Inflated with no parent, so it is not attached to any hierarchy here.
     */
    override val view: android.view.View =
        layoutInflater.inflate(R.layout.fragment_confirm_voucher, null, false)

    private val tvVoucherNumber = view.findViewById<TextView>(R.id.tv_voucher_number)
    private val tvService = view.findViewById<TextView>(R.id.tv_service)
    private val tvPeriod = view.findViewById<TextView>(R.id.tv_period)
    private val tvPeriodLabel = view.findViewById<TextView>(R.id.tv_period_label)

    override fun configure(vm: ConfirmVoucherVM) {
        tvVoucherNumber.text = vm.voucherNumberText
        tvService.text = vm.serviceNameText
        tvPeriod.text = vm.periodText
        // The period value and its label use the same empty test, so a reactivation voucher, whose
        // period is empty, shows neither.
        tvPeriod.visibility = if (vm.periodText.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        tvPeriodLabel.visibility = if (vm.periodText.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
