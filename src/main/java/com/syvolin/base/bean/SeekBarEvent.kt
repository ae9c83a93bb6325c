/*
 * Holds a time range, duration and nullable name, type and URL, and doubles as a Comparator
 * ordering instances by startTime.
 */
package com.syvolin.base.bean

import java.util.Comparator

data class SeekBarEvent(
    var startTime:Long=0,
    var endTime: Long=0,
    var duration:Long=0,
    var fileName:String?=null,
    var type:String?=null,
    var fileUrl:String?=null
    ): Comparator<SeekBarEvent> {
    /**
     * Orders by startTime ascending. Equal start times return 0.
     */
    override fun compare(o1: SeekBarEvent, o2: SeekBarEvent): Int {
        // Equal startTime gives 0 even when equals, which checks all six fields, differs.
        return o1.startTime.compareTo(o2.startTime)
    }
}
