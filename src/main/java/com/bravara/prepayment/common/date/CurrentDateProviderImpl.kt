/*
 * Returns a new Date set to the system clock's time at each call.
 */
package com.bravara.prepayment.common.date

import java.util.Date

class CurrentDateProviderImpl : CurrentDateProvider {
    override fun currentDate(): Date {
        return Date()
    }
}
