/*
 * Pairs each streaming quality level with an integer code, AUTO 0 through HIGH 3.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

enum class StreamingQuality(val value: Int) {
    AUTO(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3);
}
