/*
 * Event categories with integer codes 0, 1 and 2, where ALL takes 0.
 */
package com.galnolor.esiotkit.core.entities.event

enum class EventType(internal val value: Int) {
    ALL(0),
    VIDEO(1),
    ALERT(2)
}
