/*
 * Turns a Date into display text, with the format set by the implementation.
 */
package com.bravara.prepayment.common.date

import java.util.Date

interface DateFormatter {
    fun stringFromDate(date: Date): String
}
