/*
 * Classifies a prepaid service into a PrepaymentStatus. Inactive services are judged by flags:
 * dealer deactivation first, then zero prepaid months, and otherwise far from expired. Active
 * services are judged by the time left until their expiration date, measured against a 30-day
 * window.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

import com.bravara.prepayment.common.date.CurrentDateProvider
import com.bravara.prepayment.common.date.CurrentDateProviderImpl
import com.bravara.prepayment.models.PrepaidService
import java.util.Date
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PrepaymentStatusFinderImpl(
    private val currentDateProvider: CurrentDateProvider = CurrentDateProviderImpl()
) : PrepaymentStatusFinder {

    private object Copy {
        val EXPIRATION_MILLIS = 30.toDuration(DurationUnit.DAYS).inWholeMilliseconds
    }

    private fun findPrepaymentStatus(expirationDate: Date) : PrepaymentStatus {
        val now = currentDateProvider.currentDate()
        val diff = expirationDate.time - now.time
        // Integer division truncates toward zero, so 10.5 days left gives NearlyExpired(10), and
        // less than one day gives 0.
        val daysLeft = (diff / 1.toDuration(DurationUnit.DAYS).inWholeMilliseconds).toInt()
        val isNearlyExpiring = diff < Copy.EXPIRATION_MILLIS

        // Expired must be tested first, because every negative diff is also below the 30-day
        // window.
        return when {
            diff < 0 -> PrepaymentStatus.Expired
            isNearlyExpiring -> PrepaymentStatus.NearlyExpired(daysLeft)
            else -> PrepaymentStatus.FarFromExpired
        }
    }

    override fun findPrepaymentStatus(prepaidService: PrepaidService): PrepaymentStatus {
        return when {
            !prepaidService.isActive -> {
                when {
                    prepaidService.status.isDealerDeactivated -> PrepaymentStatus.DealerDeactivated
                    prepaidService.prepaidMonths == 0 -> PrepaymentStatus.Expired
                    else -> PrepaymentStatus.FarFromExpired
                }
            }
            else -> findPrepaymentStatus(prepaidService.expirationDate)
        }
    }
}
