/*
 * Checks PrepaymentStatusFinderImpl against a clock fixed at one instant. An ACTIVE service is
 * rated by the time left until its expiration date. A deactivated one is rated by its status and
 * its prepaid months instead.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

import com.bravara.prepayment.common.date.CurrentDateProvider
import com.bravara.prepayment.models.PrepaidService
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class PrepaymentStatusFinderImplTest {
    private val now = Date(1_700_000_000_000L)
    private val finder = PrepaymentStatusFinderImpl(object : CurrentDateProvider {
        override fun currentDate() = now
    })

    private fun service(status: PrepaidService.Status, expiresInMillis: Long, months: Int = 6) =
        PrepaidService("dev", PrepaidService.Type.SIM, months, Date(now.time + expiresInMillis), 30, true, status, true)

    /**
     * Converts fractional days to milliseconds; for example, 0.5 days gives 43_200_000.
     */
    private fun days(d: Double) = (d * TimeUnit.DAYS.toMillis(1)).toLong()

    @Test
    fun activeServiceIsRatedByItsExpirationDate() {
        assertEquals(PrepaymentStatus.Expired, finder.findPrepaymentStatus(service(PrepaidService.Status.ACTIVE, -1)))
        // Remaining days are rounded down: half a day gives 0 and 29.9 days gives 29. A date one
        // millisecond past counts as Expired, and exactly 30 days counts as FarFromExpired.
        assertEquals(PrepaymentStatus.NearlyExpired(0), finder.findPrepaymentStatus(service(PrepaidService.Status.ACTIVE, days(0.5))))
        assertEquals(PrepaymentStatus.NearlyExpired(29), finder.findPrepaymentStatus(service(PrepaidService.Status.ACTIVE, days(29.9))))
        assertEquals(PrepaymentStatus.FarFromExpired, finder.findPrepaymentStatus(service(PrepaidService.Status.ACTIVE, days(30.0))))
    }

    @Test
    fun inactiveServiceIgnoresItsDate() {
        // far in the future, yet dealer deactivated or without prepaid months
        assertEquals(PrepaymentStatus.DealerDeactivated,
            finder.findPrepaymentStatus(service(PrepaidService.Status.DEALER_DEACTIVATED, days(365.0), months = 0)))
        // The same far date with BILLING_DEACTIVATED and no months counts as Expired instead.
        assertEquals(PrepaymentStatus.Expired,
            finder.findPrepaymentStatus(service(PrepaidService.Status.BILLING_DEACTIVATED, days(365.0), months = 0)))
        // expired long ago, yet still holding prepaid months
        assertEquals(PrepaymentStatus.FarFromExpired,
            finder.findPrepaymentStatus(service(PrepaidService.Status.DEVICE_DEACTIVATED, -days(100.0), months = 3)))
    }
}
