/*
 * Closed set of outcomes, each a singleton with a fixed code: 0 for Success and -100 to -400 for
 * failures. A when over ESResult that covers all five needs no else branch.
 */
package com.galnolor.esiotkit.core.constants

sealed class ESResult(val code: Int) {

    /**
     * 成功
     */
    data object Success : ESResult(0)

    /**
     * 请求错误
     */
    data object RequestError : ESResult(-100)

    /**
     * 请求超时
     */
    data object RequestTimeout : ESResult(-200)

    /**
     * 响应失败
     */
    data object ResponseFailed : ESResult(-300)

    /**
     * 响应错误
     */
    data object ResponseError : ESResult(-400)


}
