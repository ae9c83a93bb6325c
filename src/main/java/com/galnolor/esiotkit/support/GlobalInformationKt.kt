/*
 * Mutable top-level app and user configuration that starts as default-constructed instances and
 * can be replaced by any caller.
 */
package com.galnolor.esiotkit.support

import com.galnolor.esiotkit.core.config.ESIotAppConfig
import com.galnolor.esiotkit.core.config.ESIotUserConfig

var appConfig: ESIotAppConfig = ESIotAppConfig()

var userConfig: ESIotUserConfig = ESIotUserConfig()
