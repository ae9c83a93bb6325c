package com.galnolor.esiotkit.core.iotmodel.default_service

/**
 * Lists two motion detection choices, HUMAN and ALL_MOTION, with no attached values.
 */
enum class MotionDetectionType {
    HUMAN,ALL_MOTION
}
