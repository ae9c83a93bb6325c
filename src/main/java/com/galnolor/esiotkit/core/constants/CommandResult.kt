/*
 * Integer command result codes in which zero means success and each failure is a distinct negative
 * value, with TIMEOUT (-408) and REQUEST_TIME_OUT (-1) kept separate.
 */
package com.galnolor.esiotkit.core.constants

object CommandResult {
    /**
     * 请求成功
     */
    const val SUCCESS = 0

    /**
     * 请求超时
     */
    const val TIMEOUT = -408

    /**
     * 请求超时
     */
    const val REQUEST_TIME_OUT = -1

    /**
     * 非法命令
     */
    const val INVALID_COMMAND = -2

    /**
     * 非法参数
     */
    const val INVALID_PARAMETER = -3

    /**
     * 请求响应失败
     */
    const val FAIL_TO_RESPONSE = -4
}
