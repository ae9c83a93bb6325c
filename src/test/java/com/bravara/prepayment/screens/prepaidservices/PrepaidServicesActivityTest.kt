/*
 * Runs the prepaid services flow for one panel under Robolectric against an M2M server started for
 * each test. Services are loaded into the app's content provider, reached through the system
 * settings, listed with their end dates, and extended by a voucher added from the list. Before
 * each test the provider is registered and the app is pointed at the server through the
 * telvilix.m2m.url system property. The show_prepaid_services default is turned on and the panel
 * is inserted. After each test the server, the property and the flag are reset.
 */
package com.bravara.prepayment.screens.prepaidservices

import android.content.ContentValues
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.prepayment.repository.PrepaidServicesRepositoryImpl
import com.bravara.prepayment.screens.addvoucher.AddVoucherFragment
import com.bravara.prepayment.screens.addvoucher.awaitDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telvilix.App
import com.telvilix.R
import com.telvilix.activities.HelixSettingsActivity
import com.telvilix.content.AppContentProvider
import com.telvilix.content.DevicesTable
import com.telvilix.content.HelixPrepaidServicesTable
import com.telvilix.fragments.panels.helix.HelixSettingsFragment
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.m2m.M2MServer

@RunWith(RobolectricTestRunner::class)
class PrepaidServicesActivityTest {
    private lateinit var m2m: M2MServer
    /**
     * A getter, so App.getInstance() is read again on each use rather than held from construction.
     */
    private val app get() = App.getInstance()

    @Before
    fun setUp() {
        // the store tells its screens of changes while the app is in front
        Robolectric.setupContentProvider(AppContentProvider::class.java, AppContentProvider.AUTHORITY)
            .onStart(androidx.lifecycle.ProcessLifecycleOwner.get())
        m2m = M2MServer.start(0)
        System.setProperty("telvilix.m2m.url", m2m.url)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_prepaid_services" to true))
        app.contentResolver.insert(DevicesTable.CONTENT_URI, ContentValues().apply {
            put("device_id", "panel-list")
            put("name", "Home")
            put("program_id", 0x2a)
            put("auto_cfg", 0)
            put("is_panel", 1)
            put("suspended", 0)
            // The IMEI matches the one each test registers its paid service under on the server.
            put("imei", "356938035643809")
            put("serial_number", "SN-1")
        })
    }

    @After
    fun tearDown() {
        m2m.stop()
        System.clearProperty("telvilix.m2m.url")
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_prepaid_services" to false))
    }

    @Test
    fun prepaidServicesAreLoadedStoredAndListedWithTheirDates() {
        val until = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(200))
        m2m.addPaidService("356938035643809", 1, 1, 12, until.time)

        // as MainActivity and AccountSyncWorker load them
        val result = PrepaidServicesRepositoryImpl.shared.loadPrepaidServices4j("panel-list").get(20, TimeUnit.SECONDS)
        // The load is waited on for at most 20 seconds; the result's text is the failure message,
        // so an error result shows what went wrong.
        assertTrue(result.toString(), result is ResultWrapper.Success)
        app.contentResolver.query(Uri.withAppendedPath(HelixPrepaidServicesTable.CONTENT_URI, "deviceId/panel-list"), null, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            // The stored expiration must equal the server's value to the millisecond.
            assertEquals(until.time, it.getLong(it.getColumnIndexOrThrow("expiration_date")))
        }

        // the system's settings open the list
        val settings = Robolectric.buildActivity(HelixSettingsActivity::class.java,
            android.content.Intent(app, HelixSettingsActivity::class.java).putExtra("EXTRA_DEVICE_ID", "panel-list")).setup().get()
        // Lets the settings activity's queued work run before its fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.findFragmentByTag("settings") as HelixSettingsFragment
        val entry = fragment.findPreference<Preference>("prepayment")!!
        assertTrue(entry.isVisible)
        entry.performClick()
        // The click is expected to start PrepaidServicesActivity; that intent is reused below, so
        // the device id extra carries over.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(PrepaidServicesActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(PrepaidServicesActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        assertListed(list, until)
        assertEquals(app.getString(R.string.prepaid_service_type_communications),
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun aVoucherAddedFromTheListExtendsTheServiceByItsMonths() {
        val until = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(200))
        m2m.addPaidService("356938035643809", 1, 1, 12, until.time)
        m2m.addPaidVoucher("123451234512345", 1, 12)
        // This test opens the list directly with the device id extra instead of going through the
        // settings.
        val activity = Robolectric.buildActivity(PrepaidServicesActivity::class.java,
            android.content.Intent(app, PrepaidServicesActivity::class.java).putExtra("EXTRA_DEVICE_ID", "panel-list")).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The list must show the current end date before the voucher is added, so that the final
        // check sees a change.
        assertListed(list, until)

        activity.findViewById<View>(R.id.add_voucher).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val voucher = activity.supportFragmentManager.findFragmentByTag("addVoucher") as AddVoucherFragment
        // The full code is typed into et_code_1 only.
        voucher.requireView().findViewById<EditText>(R.id.et_code_1).setText("123451234512345")
        voucher.requireView().findViewById<TextView>(R.id.btn_add).performClick()
        // 200 days left on the service: six whole months
        val warning = awaitDialog(null)
        assertEquals(app.getString(R.string.prepaid_service_subscription_is_already_prepaid_until,
            app.getString(R.string.prepaid_service_type_communications), 6),
            warning.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The warning is confirmed, then the positive button of the next dialog that awaitDialog
        // returns is pressed.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitDialog(warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Calendar.add moves the date by 12 calendar months, keeping the day of the month, so the
        // expected end is one calendar year after the old one.
        assertListed(list, Calendar.getInstance().apply { time = until; add(Calendar.MONTH, 12) }.time)
    }

    /**
     * Polls up to 100 times, about five seconds, for the first row's caption to equal the "prepaid
     * until" text with the date in the app's locale date format. The view holder may not exist
     * until layout, hence the null-safe chain. The last text read is kept, so a failing assertion
     * shows it.
     */
    private fun assertListed(list: RecyclerView, until: Date) {
        val caption = app.getString(R.string.prepaid_service_prepaid_until,
            android.text.format.DateFormat.getDateFormat(app).format(until))
        var shown: String? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            shown = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_caption)?.text?.toString()
            if (shown == caption) break
            Thread.sleep(50)
        }
        assertEquals(caption, shown)
    }
}
