/*
 * Holds paging, timeout and retry settings for record queries, plus the names of the tables that
 * store records. Each setting is chosen per device by testing its serial number with isStation3
 * and isSolo8134. A pager starts with getQueryCount for the first page and passes each count
 * through getNextQueryCount. A refresh pairs getRetryCount with getRefreshTimeout.
 */
package com.galnolor.esiotkit.data.device.constants

import com.galnolor.esiotkit.data.device.support.isSolo8134
import com.galnolor.esiotkit.data.device.support.isStation3

object QueryConstant {
    const val START_ID_ALL: Long = 0
    const val END_ID_ALL: Long = 1L
    const val HB3_NEXT_PAGE_COUNT: Int = 300
    /**
     * Evaluates to 30. getNextQueryCount compares a count against this exact value to tell that
     * the first page has been fetched.
     */
    const val HB3_FIRST_PAGE_COUNT: Int = 15 * 2

    object Table {
        const val SENSOR_EVENT_INFO = "sensor_event_info"
        const val RECORD_INFO = "history_record_info"
        const val RECORD_CROP_PICTURE_INFO = "record_crop_picture_info"
        const val PERSON_BASIC_INFO = "person_basic_info"
        const val FACE_FEATURE_INFO = "face_feature_info"
        const val REID_FEATURE_INFO = "reid_feature_info"
        const val PERSON_ATTRIBUTE_DET_INFO = "person_attribute_det_info"
        const val CAR_ATTRIBUTE_DET_INFO = "car_attribute_det_info"
        const val OBJ_DETECTION_INFO = "obj_detection_info"
        const val CROSS_MIRROR_RELATION_INFO = "cross_mirror_relation_info"
    }

    fun getQueryCount(sn: String) = when  {
        sn.isStation3() -> HB3_FIRST_PAGE_COUNT
        sn.isSolo8134() -> 20
        else -> 20
    }

    fun getNextQueryCount(sn: String, count: Int) = when (true) {
        sn.isStation3() -> {
            // Only a count equal to 30 grows, to 300. Any other count, including 300 itself, is
            // returned unchanged, so every page after the first stays at 300.
            if (count == HB3_FIRST_PAGE_COUNT) {
                HB3_NEXT_PAGE_COUNT
            } else {
                count
            }
        }

        else -> count
    }

    fun getRefreshTimeout(sn: String, retryCount: Int)  = when  {
        sn.isStation3() -> 15 * 1000L
        // Attempt 0 waits 7000 ms and every later attempt waits 13000 ms. getRetryCount allows 2
        // retries for these devices, so at most three attempts run.
        sn.isSolo8134() -> if (retryCount == 0) 7 * 1000L else 13 * 1000L
        else -> 15 * 1000L
    }

    fun getRetryCount(sn: String) = when  {
        sn.isStation3() -> 0
        sn.isSolo8134() -> 2
        else -> 0
    }
}
