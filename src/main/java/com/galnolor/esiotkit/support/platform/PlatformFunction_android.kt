/*
 * Provides the Android versions of the platform name, the millisecond clock and main-thread
 * dispatch. runOnMainThread posts the block to a lazily created main-looper handler, so it runs
 * later even when called from the main thread.
 */
package com.galnolor.esiotkit.support.platform

import android.os.Handler
import android.os.Looper

/**
 * Desc: 所有android平台含有的函数和变量，需要在这里实现
 */
fun platform(): String = "android"

/**
 * 获取当前时间戳
 */
 fun currentTimeMillis(): Long = System.currentTimeMillis()

/**
 * 运行在主线程
 */
fun runOnMainThread(block: () -> Unit) {
    mainHandler.post { block() }
}

private val mainHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}
