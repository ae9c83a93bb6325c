/*
 * Alarm kinds, each carrying the integer type sent in the alarm command.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class AlarmType(val value: Int) {
    SOUND(2),

    LIGHT(22),

    SOUND_LIGHT(23)
}
