/*
 * Closed set of banner states; NearlyExpired carries the whole days left until expiration.
 */
package com.bravara.prepayment.screens.expirationbanner.prepaymentstatus

sealed interface PrepaymentStatus {
    data object FarFromExpired : PrepaymentStatus
    data class NearlyExpired(val expiresIn: Int) : PrepaymentStatus
    data object Expired : PrepaymentStatus
    data object DealerDeactivated : PrepaymentStatus
}
