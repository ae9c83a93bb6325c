/*
 * Supplies the current date behind an interface, so implementations can be swapped.
 */
package com.bravara.prepayment.common.date

import java.util.Date

interface CurrentDateProvider {
    fun currentDate(): Date
}
