/*
 * Contract for mapping one prepaid service to its PrepaymentStatus.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

import com.bravara.prepayment.models.PrepaidService

interface PrepaymentStatusFinder {
    fun findPrepaymentStatus(prepaidService: PrepaidService): PrepaymentStatus
}
