/*
 * Lists five logging levels, ALL, HEADERS, BODY, INFO and NONE.
 */
package com.galnolor.esiotkit.network

enum class LogLevel {
    ALL,
    HEADERS,
    BODY,
    INFO,
    NONE
}
