/*
 * Holds the string resource ids for the prepaid services screen's subtitle, loading message and
 * empty-list text; shared is the default set the fragment uses.
 */
package com.bravara.prepayment.screens.prepaidservices

import androidx.annotation.StringRes
import com.telvilix.R

data class PrepaidServicesVM(
    @StringRes val topBarSubtitleResId: Int,
    @StringRes val loadingTextResId: Int,
    @StringRes val emptyTextResId: Int
) {
    companion object {
        val shared = PrepaidServicesVM(
            topBarSubtitleResId = R.string.pref_prepayment_title,
            loadingTextResId = R.string.prepaid_service_loading,
            emptyTextResId = R.string.no_prepaid_service
        )
    }
}
