/*
 * Maps 12-hour and 24-hour display to integer values 0 and 1.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class SystemTimeFormat(val value: Int) {
    TIME_SYSTEM_12(0),
    TIME_SYSTEM_24(1)
}
