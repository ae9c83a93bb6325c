/*
 * Picks the single prepaid service a banner should report. Each service gets a status from the
 * PrepaymentStatusFinder, and far-from-expired ones are dropped. With showDealerSuspendedOnly set,
 * only dealer-deactivated ones remain. A ranking then picks one; an empty list, or one with no
 * services left, gives null.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

import com.bravara.prepayment.common.date.CurrentDateProvider
import com.bravara.prepayment.common.date.CurrentDateProviderImpl
import com.bravara.prepayment.models.PrepaidService
import kotlin.math.absoluteValue

class ExpiringServiceFinderImpl(
    private val showDealerSuspendedOnly: Boolean = false,
    private val currentDateProvider: CurrentDateProvider = CurrentDateProviderImpl(),
    private val prepaymentStatusFinder: PrepaymentStatusFinder = PrepaymentStatusFinderImpl()
) : ExpiringServiceFinder {
    override fun findExpirationService(prepaidServices: List<PrepaidService>): Pair<PrepaidService, PrepaymentStatus>? {
        val currentTimestamp = currentDateProvider.currentDate().time
        return prepaidServices
            .map { it to prepaymentStatusFinder.findPrepaymentStatus(it) }
            .filter { it.second !is PrepaymentStatus.FarFromExpired }
            .filter { !showDealerSuspendedOnly || it.second is PrepaymentStatus.DealerDeactivated }
            // SIM first, then IoT, then the service whose expiration is closest to now
            .minByOrNull {
                // SIM ranks 0, IoT 1, and other types 2 plus their distance from now in
                // milliseconds, so one expired a day ago ties with one expiring in a day; on equal
                // ranks, minByOrNull keeps the earlier one in list order.
                when {
                    it.first.type == PrepaidService.Type.SIM -> 0L
                    it.first.type == PrepaidService.Type.IoT -> 1L
                    else -> 2 + (it.first.expirationDate.time - currentTimestamp).absoluteValue
                }
            }
    }
}
