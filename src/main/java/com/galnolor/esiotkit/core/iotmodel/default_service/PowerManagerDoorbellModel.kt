/*
 * Maps doorbell power modes to integer codes that are out of declaration order, so lookups match
 * on value and not ordinal.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class PowerManagerDoorbellModel(val value: Int) {
    OPTIMAL_BATTERY_LIFE(3),
    BALANCE_SURVEILLANCE(0),
    OPTIMAL_SURVEILLANCE(1),
    CUSTOMIZE_RECORDING(2);

    companion object {
        fun matchData(value: Int): PowerManagerDoorbellModel {
            values().forEach { model ->
                if (model.value == value) {
                    return model
                }
            }
            // Any unmatched code, such as 5, returns BALANCE_SURVEILLANCE instead of throwing.
            return BALANCE_SURVEILLANCE
        }
    }
}
