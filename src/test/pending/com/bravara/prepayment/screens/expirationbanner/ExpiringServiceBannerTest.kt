package com.bravara.prepayment.screens.expirationbanner

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bravara.prepayment.common.ui.view.AnyAndroidView
import com.bravara.prepayment.screens.addvoucher.AddVoucherFragment
import com.telvilix.App
import com.telvilix.R
import com.telvilix.content.DevicesTable
import com.telvilix.content.HelixPrepaidServicesTable
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpiringServiceBannerTest {

    /** A panel screen that shows the banner as HelixStatusFragment does. */
    class PanelScreen : Fragment(R.layout.include_expiring_service_banner) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            ExpiringServiceBannerFactoryImpl().create(AnyAndroidView(view), "panel-1", false)
        }
    }

    @Test
    fun bannerShowsAServiceNearItsEndAndOpensAddingAVoucher() {
        val app = App.getInstance()
        app.contentResolver.insert(DevicesTable.CONTENT_URI, ContentValues().apply {
            put("device_id", "panel-1")
            put("program_id", 0x2a)
            put("is_panel", 1)
        })
        app.contentResolver.insert(Uri.withAppendedPath(HelixPrepaidServicesTable.CONTENT_URI, "deviceId/panel-1"), ContentValues().apply {
            put("device_id_fkey", "panel-1")
            put("service_type", 1)
            put("status", 1)
            put("prepaid_months", 6)
            put("expiration_date", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5) + TimeUnit.HOURS.toMillis(1))
            put("is_supported", 1)
            put("is_prepaid", 1)
        })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PanelScreen()).commitNow()
        val banner = activity.findViewById<View>(R.id.expirationWarningWrapper)
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (banner.visibility == View.VISIBLE) break
            Thread.sleep(50)
        }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(app.getString(R.string.prepaid_service_is_about_to_expire_in_x_days,
            app.getString(R.string.prepaid_service_type_communications), 5),
            activity.findViewById<TextView>(R.id.expirationWarningText).text.toString())

        banner.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("addVoucher") is AddVoucherFragment)
    }
}
