/*
 * Drives the add-voucher dialog against a local M2MServer. Each test types into the code fields,
 * presses add, and checks the confirmation or error dialog that follows. setUp starts the server,
 * points the app at it through the "telvilix.m2m.url" system property, and inserts a panel device
 * row. It then opens the fragment through the navigator. tearDown stops the server and clears the
 * property. awaitDialog polls the main looper, because the answer arrives after the click returns.
 */
package com.bravara.prepayment.screens.addvoucher

import android.content.ContentValues
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreen
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreenNavigatorImpl
import com.telvilix.App
import com.telvilix.R
import com.telvilix.content.DevicesTable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.m2m.M2MServer

@RunWith(RobolectricTestRunner::class)
class AddVoucherFragmentTest {
    private lateinit var m2m: M2MServer
    private lateinit var activity: AppCompatActivity
    private val app get() = App.getInstance()

    @Before
    fun setUp() {
        // Port 0 lets the server pick a free port; its url carries the real one.
        m2m = M2MServer.start(0)
        // Set before the fragment opens, so its requests go to this server.
        System.setProperty("telvilix.m2m.url", m2m.url)
        app.contentResolver.insert(DevicesTable.CONTENT_URI, ContentValues().apply {
            put("device_id", "panel-voucher")
            put("program_id", 0x2a)
            put("is_panel", 1)
            put("imei", "356938035643809")
            put("serial_number", "SN-1")
        })
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
        // as the banner and the prepaid services screen open it
        PrepaidServicesScreenNavigatorImpl(activity.supportFragmentManager).navigateTo(PrepaidServicesScreen.AddVoucher("panel-voucher"))
        // Runs pending main-looper work so the fragment and its view exist before a test reads
        // them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        m2m.stop()
        System.clearProperty("telvilix.m2m.url")
    }

    /**
     * Looked up again on each use, by the tag the fragment is shown under.
     */
    private val voucherDialog get() = (activity.supportFragmentManager.findFragmentByTag("addVoucher") as AddVoucherFragment)

    private fun type(field: Int, text: String) {
        voucherDialog.requireView().findViewById<EditText>(field).setText(text)
        // Idles the looper so any reaction to the new text has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun paidVoucherIsCheckedConfirmedAndTakenByTheServer() {
        m2m.addPaidVoucher("123451234512345", 1, 12)
        val add = voucherDialog.requireView().findViewById<TextView>(R.id.btn_add)

        // letters are dropped and a long entry flows into the next field
        type(R.id.et_code_1, "12a345123-45")
        // "12a345123-45" keeps ten digits: the first five stay in field 1 and the next five go to
        // field 2.
        assertEquals("12345", voucherDialog.requireView().findViewById<EditText>(R.id.et_code_1).text.toString())
        assertEquals("12345", voucherDialog.requireView().findViewById<EditText>(R.id.et_code_2).text.toString())
        // With 10 of the 15 digits entered, add stays disabled.
        assertFalse(add.isEnabled)
        type(R.id.et_code_3, "12345")
        assertTrue(add.isEnabled)

        // Kept so awaitDialog can tell the new confirmation from any earlier dialog.
        val before = ShadowDialog.getLatestDialog()
        add.performClick()
        val confirm = awaitDialog(before)
        assertEquals("123451234512345", confirm.findViewById<TextView>(R.id.tv_voucher_number)!!.text.toString())
        // The 12 months match the period given to addPaidVoucher.
        assertEquals(app.getString(R.string.prepaid_service_voucher_period_x_months, 12),
            confirm.findViewById<TextView>(R.id.tv_period)!!.text.toString())

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls up to 100 times, 50 ms apart (about 5 s), for the server's answer to close the
        // confirmation.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!confirm.isShowing) break
            Thread.sleep(50)
        }
        assertFalse(confirm.isShowing)
        // No dialog opened after the confirmation, so acceptance showed no error.
        assertTrue(ShadowDialog.getLatestDialog() === confirm)
    }

    @Test
    fun confirmingWithoutAnAnswerKeepsTheConfirmationForARetry() {
        m2m.addPaidVoucher("123451234512345", 1, 12)
        // All 15 digits go into field 1 and spread over the three fields; the click below needs
        // add to be enabled.
        type(R.id.et_code_1, "123451234512345")
        val before = ShadowDialog.getLatestDialog()
        voucherDialog.requireView().findViewById<TextView>(R.id.btn_add).performClick()
        val confirm = awaitDialog(before)

        // Stopping the server after the confirmation appears makes the confirm request fail to
        // connect.
        m2m.stop()
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val error = awaitDialog(confirm)
        assertEquals(app.getString(R.string.dialog_not_connected_title),
            error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The confirmation stays open with its button enabled, so the user can try again.
        assertTrue(confirm.isShowing)
        assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled)
    }

    @Test
    fun unpaidVoucherGetsTheServersRefusal() {
        // This number was never added to the server, so the error comes at add, before any
        // confirmation.
        type(R.id.et_code_1, "999999999999999")
        val before = ShadowDialog.getLatestDialog()
        voucherDialog.requireView().findViewById<TextView>(R.id.btn_add).performClick()
        val error = awaitDialog(before)
        assertEquals(app.getString(R.string.prepayment_add_voucher_error_not_found),
            error.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}

/** The alert dialog shown after [before], once the main looper has shown it. */
internal fun awaitDialog(before: android.app.Dialog?): AlertDialog {
    // Up to 100 tries, 50 ms apart; each try first idles the main looper so posted work runs.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        val latest = ShadowDialog.getLatestDialog()
        // The dialog must differ from before, be an AlertDialog and be showing; earlier or closed
        // dialogs are skipped.
        if (latest !== before && latest is AlertDialog && latest.isShowing) return latest
        Thread.sleep(50)
    }
    // Reached after about 5 s with no new dialog.
    throw AssertionError("no dialog")
}
