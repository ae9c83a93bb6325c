/*
 * Checks how ExpiringServiceFinderImpl picks the single service to show, paired with its
 * PrepaymentStatus, from a list of services. The status comes from a PrepaymentStatusFinderImpl
 * that shares the same fixed clock. Every service is built relative to that clock, so the day
 * counts are exact.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

import com.bravara.prepayment.common.date.CurrentDateProvider
import com.bravara.prepayment.models.PrepaidService
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ExpiringServiceFinderImplTest {
    private val now = Date(1_700_000_000_000L)
    private val clock = object : CurrentDateProvider {
        override fun currentDate() = now
    }

    /**
     * Builds a new finder on each call; with showDealerSuspendedOnly set, only dealer-deactivated
     * services qualify.
     */
    private fun finder(showDealerSuspendedOnly: Boolean = false) =
        ExpiringServiceFinderImpl(showDealerSuspendedOnly, clock, PrepaymentStatusFinderImpl(clock))

    private fun service(type: PrepaidService.Type, days: Long, status: PrepaidService.Status = PrepaidService.Status.ACTIVE) =
        PrepaidService("dev", type, 6, Date(now.time + TimeUnit.DAYS.toMillis(days)), 30, true, status, true)

    @Test
    fun simComesFirstThenIotThenTheClosestExpiration() {
        val sim = service(PrepaidService.Type.SIM, 20)
        val iot = service(PrepaidService.Type.IoT, 1)
        val otherFar = service(PrepaidService.Type.Other(9), -15)
        val otherNear = service(PrepaidService.Type.Other(8), 2)
        val healthy = service(PrepaidService.Type.SIM, 200)

        // SIM wins although the IoT service ends sooner (20 days against 1), and the 200-day
        // service is never picked.
        assertEquals(sim to PrepaymentStatus.NearlyExpired(20), finder().findExpirationService(listOf(otherNear, iot, healthy, sim)))
        assertEquals(iot, finder().findExpirationService(listOf(otherNear, otherFar, iot))?.first)
        // Among services of other types, the one two days from its end beats the one that ended
        // fifteen days ago.
        assertEquals(otherNear to PrepaymentStatus.NearlyExpired(2), finder().findExpirationService(listOf(otherFar, otherNear)))
        assertNull(finder().findExpirationService(listOf(healthy)))
    }

    @Test
    fun dealerSuspendedOnlyKeepsDealerDeactivatedServices() {
        val expiring = service(PrepaidService.Type.SIM, 3)
        val suspended = service(PrepaidService.Type.IoT, 300, PrepaidService.Status.DEALER_DEACTIVATED)

        assertEquals(suspended to PrepaymentStatus.DealerDeactivated,
            finder(showDealerSuspendedOnly = true).findExpirationService(listOf(expiring, suspended)))
        // A service that is only about to expire does not count in this mode, so nothing is
        // returned.
        assertNull(finder(showDealerSuspendedOnly = true).findExpirationService(listOf(expiring)))
    }
}
