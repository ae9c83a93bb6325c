/*
 * Lists the control events, each tied to a fixed integer value.
 */
package com.galnolor.esiotkit.domain.p2p

enum class ControlEvent(val value: Int) {
    PAUSE(1),

    STOP(2),

    DRAG(3),
}
