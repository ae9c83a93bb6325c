/*
 * Night vision modes, each paired with an integer value: off, black, colour.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class NightVisionType(val value: Int) {
    OFF(0),
    BLACK(1),
    COLOR(2),
}
