package com.galnolor.esiotkit.core.config

import com.galnolor.esiotkit.support.log.Logger

/**
 * ES Iot基本配置
 *
 * @property context 应用Context对象
 * @property appName 应用名称
 * @property clientId 客户端ID
 * @property diInner 是否在内部启动DI，默认true
 * @property logger ES Iot SDK日志给到外部的回调
 */
class ESIotAppConfig {
    var context: Any? = null
    var appName: String = ""
    var clientId: String = ""
    /**
     * Defaults to true, so DI is started inside the SDK unless set false.
     */
    var diInner: Boolean = true
    var logger: Logger? = null
    var measureTime: Boolean = false
}
