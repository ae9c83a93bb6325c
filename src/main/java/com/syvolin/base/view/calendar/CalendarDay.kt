package com.syvolin.base.view.calendar

import java.util.Calendar

/** One day of the calendar (month 0-11, as java.util.Calendar counts). */
data class CalendarDay(val year: Int, val month: Int, val day: Int) {

    /** Midnight at the start of this day, in the default time zone. */
    fun startMillis(): Long {
        val c = Calendar.getInstance()
        c.clear()
        c.set(year, month, day)
        return c.timeInMillis
    }

    fun endMillis(): Long = copy(day = day + 1).startMillis()

    companion object {
        @JvmStatic
        fun from(c: Calendar) = CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))

        @JvmStatic
        fun today(): CalendarDay = from(Calendar.getInstance())
    }
}
