/*
 * Looks up the banner's wrapper, row, message and close views inside a container. The wrapper
 * stays private and is exposed only as the ViewBinding root.
 */
package com.bravara.prepayment.screens.expirationbanner

import android.view.View
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.telvilix.R

class ExpiringServiceBannerBinding(
    containerView: View
) : ViewBinding {

    private val vRoot = containerView.findViewById<View>(R.id.expirationWarningWrapper)
    val vRow = containerView.findViewById<View>(R.id.expirationWarningRow)
    val tvMessage = containerView.findViewById<TextView>(R.id.expirationWarningText)
    val vClose = containerView.findViewById<View>(R.id.expirationWarningClose)

    override fun getRoot(): View {
        return vRoot
    }
}
