/*
 * Maps integer codes 0 to 2 to power modes; matchData returns OPTIMAL_SURVEILLANCE for any unknown
 * code, such as 7.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class PowerManagerModel(val value: Int) {
    OPTIMAL_BATTERY_LIFE(0),
    OPTIMAL_SURVEILLANCE(1),
    CUSTOMIZE_RECORDING(2),
    ;
    companion object {
        fun matchData(value: Int) = (entries.firstOrNull { it.value == value }) ?: OPTIMAL_SURVEILLANCE
    }
}
