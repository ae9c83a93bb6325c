/*
 * Drives the panel status screen end to end under Robolectric. The test writes a panel and a
 * prepaid service close to its expiration date through the app's content provider, and turns on
 * the show_prepaid_services remote config default. It then shows the status fragment in
 * BaseHelixActivity and waits for the expiration banner. Finally it checks the banner's text and
 * that clicking it puts an AddVoucherFragment tagged "addVoucher" on screen.
 */
package com.bravara.prepayment.screens.expirationbanner

import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bravara.prepayment.screens.addvoucher.AddVoucherFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telvilix.App
import com.telvilix.R
import com.telvilix.activities.BaseHelixActivity
import com.telvilix.content.AppContentProvider
import com.telvilix.content.DevicesTable
import com.telvilix.content.HelixPrepaidServicesTable
import com.telvilix.fragments.panels.helix.security.HelixStatusFragment
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExpiringServiceBannerTest {
    @After
    fun settingOff() {
        // Restores the default so that later tests do not run with the prepaid services flag on.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_prepaid_services" to false))
    }

    @Test
    fun statusScreenShowsAServiceNearItsEndAndOpensAddingAVoucher() {
        // The provider must be registered before any insert through the app's content resolver can
        // reach it.
        Robolectric.setupContentProvider(AppContentProvider::class.java, AppContentProvider.AUTHORITY)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_prepaid_services" to true))
        val app = App.getInstance()
        app.contentResolver.insert(DevicesTable.CONTENT_URI, ContentValues().apply {
            put("device_id", "panel-banner")
            put("program_id", 0x2a)
            put("is_panel", 1)
        })
        // The service row is inserted under the deviceId path of the same panel, and its
        // device_id_fkey matches that device_id.
        app.contentResolver.insert(Uri.withAppendedPath(HelixPrepaidServicesTable.CONTENT_URI, "deviceId/panel-banner"), ContentValues().apply {
            put("device_id_fkey", "panel-banner")
            put("service_type", 1)
            put("status", 1)
            put("prepaid_months", 6)
            // Five days plus an hour: the extra hour keeps the banner's whole-day count at 5 while
            // the test runs.
            put("expiration_date", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5) + TimeUnit.HOURS.toMillis(1))
            put("is_supported", 1)
            put("is_prepaid", 1)
        })

        // as MainActivity shows the panel's security status
        val activity = Robolectric.buildActivity(BaseHelixActivity::class.java).apply { get().setTheme(R.style.Theme_Telvilix_NoActionBar) }.setup().get()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.security_frame, HelixStatusFragment.newInstance("panel-banner"), "helix").commitNow()
        activity.setSecurityFrameVisible(true)
        val banner = activity.findViewById<View>(R.id.expirationWarningWrapper)
        // Polls up to 100 times, about five seconds. Each pass runs the queued main-looper tasks,
        // then sleeps so that background loading can finish.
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
        // Lets the main looper run what the click queued before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("addVoucher") is AddVoucherFragment)
    }
}
