/*
 * Turns a list of prepaid services into the state of an expiration banner. It asks an
 * ExpiringServiceFinder for one service and its status, then derives visibility, clickability,
 * background colour, localized text and close-button visibility from that status. When the finder
 * returns null, it builds a hidden, non-clickable banner with empty text instead.
 */
package com.bravara.prepayment.screens.expirationbanner

import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.models.PrepaidService
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.ExpiringServiceFinder
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.ExpiringServiceFinderImpl
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.PrepaymentStatus
import com.telvilix.R

class ExpiringServiceBannerVMFactoryImpl(
    private val localizer: StringLocalizer = StringLocalizerImpl(),
    private val expiringServiceFinder: ExpiringServiceFinder = ExpiringServiceFinderImpl()
) : ExpiringServiceBannerVMFactory {
    override fun createViewModel(prepaidServices: List<PrepaidService>): ExpiringServiceBannerVM {
        // The destructured pair is the service the finder chose and its status; any status other
        // than FarFromExpired makes the banner visible.
        return expiringServiceFinder.findExpirationService(prepaidServices)?.let { (service, status) ->
            val isVisible = status !is PrepaymentStatus.FarFromExpired
            // A DealerDeactivated banner is neither clickable nor closable, since
            // closeButtonVisible below makes the same test.
            val actionsVisible = status !is PrepaymentStatus.DealerDeactivated
            val bgColorRes = when(status) {
                PrepaymentStatus.Expired, PrepaymentStatus.DealerDeactivated -> R.color.alarm_color
                else -> R.color.orange_highlight
            }
            val text = when(status) {
                PrepaymentStatus.Expired -> {
                    localizer.localizeString(
                        when(service.status) {
                            // An Expired service whose own status is still ACTIVE gets the
                            // will-be-suspended text; any other service status gets the
                            // has-been-suspended text.
                            PrepaidService.Status.ACTIVE -> R.string.prepaid_service_expired_and_will_be_suspended
                            else -> R.string.prepaid_service_expired_and_has_been_suspended
                        },
                        service.type.displayName(localizer)
                    )
                }
                is PrepaymentStatus.NearlyExpired -> {
                    // The day count comes from the status itself, so NearlyExpired(3) fills the
                    // message with 3.
                    localizer.localizeString(
                        R.string.prepaid_service_is_about_to_expire_in_x_days,
                        service.type.displayName(localizer),
                        status.expiresIn
                    )
                }
                is PrepaymentStatus.DealerDeactivated -> {
                    localizer.localizeString(
                        R.string.prepaid_service_suspended_but_not_expired,
                        service.type.displayName(localizer)
                    )
                }
                else -> ""
            }
            ExpiringServiceBannerVM(
                isVisible = isVisible,
                isClickable = actionsVisible,
                backgroundColorResId = bgColorRes,
                text = text,
                closeButtonVisible = status != PrepaymentStatus.DealerDeactivated
            )
        } ?: ExpiringServiceBannerVM(
            isVisible = false,
            isClickable = false,
            backgroundColorResId = R.color.alarm_color,
            text = "",
            closeButtonVisible = false
        )
    }
}
