/*
 * Named integer codes for storage kinds, with NONE as zero.
 */
package com.galnolor.esiotkit.core.entities.event

object StorageType {

    const val NONE = 0
    const val EMMC = 1
    const val HD = 2
    const val SDCARD = 3
    const val SENSOR = 4
    const val ALARM = 5
}
