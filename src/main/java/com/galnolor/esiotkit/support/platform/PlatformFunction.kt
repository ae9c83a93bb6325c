/*
 * Truncates the millisecond clock to whole seconds, so 12,999 ms gives 12. Also defines the
 * platform name constants.
 */
package com.galnolor.esiotkit.support.platform

/**
 * 获取秒级时间戳
 */
fun currentTimeSeconds(): Long = currentTimeMillis() / 1000

/**
 *
 * 获取平台
 */
const val PLATFORM_ANDROID = "android"
const val PLATFORM_IOS = "ios"

/**
 * 获取当前时间戳
 */

/**
 * 运行在主线程
 */
