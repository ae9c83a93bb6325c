/*
 * Maps a PrepaidService into a PrepaidServiceItemVM from its type, its active flag and its
 * expiration status. The type picks the icon, title and subtitle. Other types get a generic icon,
 * a title formatted with the raw type value, and no subtitle. The status from the prepayment
 * status finder is computed once and drives the caption wording, plus the tag text and background,
 * for active services. Inactive services show prepaid months instead and carry no tag.
 */
package com.bravara.prepayment.screens.prepaidservices.item.vm

import com.bravara.prepayment.common.date.DateFormatter
import com.bravara.prepayment.common.date.DateFormatterImpl
import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.models.PrepaidService
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.PrepaymentStatus
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.PrepaymentStatusFinder
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.PrepaymentStatusFinderImpl
import com.telvilix.R

class PrepaidServiceItemVMFactoryImpl(
    private val localizer: StringLocalizer = StringLocalizerImpl(),
    private val dateFormatter: DateFormatter = DateFormatterImpl.dateFormatter(),
    private val prepaymentStatusFinder: PrepaymentStatusFinder = PrepaymentStatusFinderImpl()
) : PrepaidServiceItemVMFactory {

    override fun createViewModel(prepaidService: PrepaidService): PrepaidServiceItemVM {
        // A date the formatter cannot render becomes an empty string, so the caption still
        // formats, with a blank date.
        val expirationDate = dateFormatter.stringFromDate(prepaidService.expirationDate) ?: ""
        val prepaymentStatus = prepaymentStatusFinder.findPrepaymentStatus(prepaidService)
        // NearlyExpired is matched by type, so any instance counts, while Expired is compared by
        // equality.
        val nearlyExpired = prepaymentStatus is PrepaymentStatus.NearlyExpired
        val expired = prepaymentStatus == PrepaymentStatus.Expired
        return PrepaidServiceItemVM(
            id = prepaidService.type.value,
            image = when (prepaidService.type) {
                PrepaidService.Type.SIM -> R.drawable.ic_cellular
                PrepaidService.Type.IoT -> R.drawable.ic_iot
                is PrepaidService.Type.Other -> R.drawable.ic_service
            },
            title = when (prepaidService.type) {
                PrepaidService.Type.SIM ->
                    localizer.localizeString(R.string.prepaid_service_type_communications)
                PrepaidService.Type.IoT ->
                    localizer.localizeString(R.string.prepaid_service_type_iot)
                is PrepaidService.Type.Other ->
                    localizer.localizeString(R.string.prepaid_service_type_other, prepaidService.type.value)
            },
            subtitle = when (prepaidService.type) {
                PrepaidService.Type.SIM ->
                    localizer.localizeString(R.string.prepaid_service_type_communications_subtitle)
                PrepaidService.Type.IoT ->
                    localizer.localizeString(R.string.prepaid_service_type_iot_subtitle)
                is PrepaidService.Type.Other -> null
            },
            caption = if (!prepaidService.isActive) {
                // Inactive services never show an expiry date; only the prepaid month count is
                // formatted into the caption.
                localizer.localizeString(R.string.prepaid_service_prepaid_for_x_months, prepaidService.prepaidMonths)
            }
            else {
                // For active services, an expired status picks prepaid_service_expired_on over
                // prepaid_service_prepaid_until, with the same date argument.
                when (expired) {
                    true -> localizer.localizeString(R.string.prepaid_service_expired_on, expirationDate)
                    else -> localizer.localizeString(R.string.prepaid_service_prepaid_until, expirationDate)
                }
            },
            tag = if (prepaidService.isActive) {
                // Expired takes precedence over nearly expired. Any other status gives a null tag,
                // which the configurator hides.
                when {
                    expired -> localizer.localizeString(R.string.expired)
                    nearlyExpired -> localizer.localizeString(R.string.expires_soon)
                    else -> null
                }
            } else null,
            tagBackground = if (prepaidService.isActive) {
                // Mirrors the tag branches, so a background is set exactly when tag text exists:
                // bg_red_roundrect for expired and bg_orange_roundrect for nearly expired.
                when {
                    expired -> R.drawable.bg_red_roundrect
                    nearlyExpired -> R.drawable.bg_orange_roundrect
                    else -> null
                }
            } else null,
            enabled = prepaidService.isActive
        )
    }
}
