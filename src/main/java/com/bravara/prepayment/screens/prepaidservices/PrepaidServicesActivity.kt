/*
 * Hosts the prepaid services list for one device. It sets the toolbar title from an intent extra
 * and the subtitle from the shared view model, then places the list fragment in the detail
 * container.
 */
package com.bravara.prepayment.screens.prepaidservices

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

import com.telvilix.R
import com.telvilix.activities.BaseActivity

class PrepaidServicesActivity(
    @SuppressLint("SupportAnnotationUsage")
    @StringRes private val topBarSubtitleResId: Int = PrepaidServicesVM.shared.topBarSubtitleResId
) : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Nothing is set up if the activity is already finishing once base creation returns.
    if (isFinishing) return

    setContentView(R.layout.activity_device_detail)

    setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    with(supportActionBar) {
      // With no action bar, the title, subtitle and up button are skipped.
      this ?: return@with
      setDisplayHomeAsUpEnabled(true)

      title = intent.getStringExtra("system_name")
      setSubtitle(topBarSubtitleResId)
    }

    val deviceId = intent.getStringExtra("EXTRA_DEVICE_ID")
    val fm = supportFragmentManager
    // Skipped when no device id was passed, or when a fragment already fills the container, as
    // after recreation.
    if (deviceId != null && null == fm.findFragmentById(R.id.content_detail)) {
      val frag = PrepaidServicesFragment.newInstance(deviceId)
      fm.beginTransaction()
          .replace(R.id.content_detail, frag, "user_access")
          .commitAllowingStateLoss()
    }
  }

}
