/*
 * Contract for choosing which prepaid service, with its status, a banner reports; null means none.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

import com.bravara.prepayment.models.PrepaidService

interface ExpiringServiceFinder {
    fun findExpirationService(
        prepaidServices: List<PrepaidService>
    ) : Pair<PrepaidService, PrepaymentStatus>?
}
