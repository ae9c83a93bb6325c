/*
 * Takes the alert list fetched for one calendar day and, when it is non-empty, adds that day to a
 * shared list and marks every day collected so far on the fragment's calendar view.
 */
package com.syvolin.alertui

import android.util.Log
import androidx.paging.PagedList
import com.syvolin.base.view.calendar.CalendarDay
import com.syvolin.yicamerasdkcore.alertmodel.Alert
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Marks the given day on the alert calendar when it has alerts.
 */
class AlertCalendarConsumer(val fragment: NewAlertFragment,
                            private val cDay: MutableList<CalendarDay>,
                            private val day: CalendarDay?,
                            private val log: Ref.ObjectRef<String>
) : Consumer<PagedList<Alert>> {

    override fun accept(it: PagedList<Alert>?) {
        // The list is unwrapped with !!, so a null emission throws here.
        Log.d(fragment.TAG, "getAlert size is " + it!!.size)
        if (it.size > 0) {
            cDay.add(day!!)
            // cDay persists across calls, so each call re-marks all days found so far, not just
            // this one.
            fragment.mCalendarView!!.setAlertCalendar(*cDay.toTypedArray())
            // log is a shared reference, so each non-empty day appends another closing bracket to
            // the same string.
            log.element += "]"
            Log.d(fragment.TAG, " alert days are: ${log.element}")
        }
    }
}
