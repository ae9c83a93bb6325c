/*
 * Three speaker volume levels, each tied to a numeric value.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class SpeakerVolumeSolo(val value: Int) {
    LOW (70),

    MEDIUM (80),

    HIGH (100);

    companion object {
        public fun fromValue(value: Int) : SpeakerVolumeSolo {
            // Unmatched numbers, such as 75, return MEDIUM.
            return entries.firstOrNull { it.value == value } ?: MEDIUM
        }
    }
}
