/*
 * Trigger kinds, each with its own power-of-two code, matched exactly when mapping.
 */
package com.galnolor.esiotkit.core.entities.event

enum class TriggerType(internal val value:Int) {
    MOTION(1),
    MOTION_MOVE(2),
    AI(4),
    RING(8),
    OPEN_DOOR(16),
    CLOSE_DOOR(32),
    MISSED_RING(64),
    RECEIVED_RING(128)
}
