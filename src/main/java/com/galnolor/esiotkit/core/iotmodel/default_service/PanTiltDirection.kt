/*
 * Maps each pan-tilt direction to the rotate_type integer that rotate sends.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class PanTiltDirection(val value: Int) {
    Left(1),
    Right(2),
    Up(3),
    Down(4)
}
