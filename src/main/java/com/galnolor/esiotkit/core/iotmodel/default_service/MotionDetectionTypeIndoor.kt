/*
 * Maps the indoor motion detection types to the int codes 1, 4 and 5.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class MotionDetectionTypeIndoor(internal val value: Int) {
    HUMAN(1),
    OTHER_MOTION(4),
    HUMAN_AND_OTHER_MOTION(5);

    companion object {
        fun fromValue(value: Int): MotionDetectionTypeIndoor {
            // Unknown codes, such as 2, fall back to HUMAN instead of failing.
            return values().find { it.value == value } ?: HUMAN
        }
    }
}
