/*
 * Detection kinds, each with an integer code; apart from MOTION at 0, every code is a distinct
 * power of two.
 */
package com.galnolor.esiotkit.core.entities.event

enum class DetectionType(internal val value: Int) {
    MOTION(0),
    FACE(1),
    HUMAN(2),
    CAR(4),
    PET(8),
    SOUND(128),
    CRY(256),
    PACKAGE_TAKE(512),
    PACKAGE_PUT(1024)
}
