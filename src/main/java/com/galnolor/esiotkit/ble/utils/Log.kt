/*
 * Supplies a package-wide EbkLogger in which each message becomes one stdout line.
 */
package com.galnolor.esiotkit.ble.utils

/**
 * 默认日志实现，直接输出到标准输出
 */
val logger: EbkLogger = object : EbkLogger {
    override fun log(message: String) {
        println(message)
    }
}
