package com.galnolor.esiotkit.core.config

import com.galnolor.esiotkit.core.platform.getOrNull
import com.galnolor.esiotkit.core.platform.weakReferenceOf
import java.lang.ref.WeakReference

/**
 * ES Iot用户级配置
 *
 * @property userId 用户ID
 * @property appDomain App url
 * @property deviceDomain 设备 url
 * @property authorization 用户的token
 * @property onAuthenticationChanged 认证操作回调，回调地址仅保存弱引用，请谨慎处理生命周期
 * @property countyCode 用户的国家码
 * @property presetKey 预置密钥
 */
class ESIotUserConfig {
    var authorization: String = ""
    var userId: String = ""
    var appDomain: String = ""
    var deviceDomain: String = ""
    var countyCode: String = "US"
    /**
     * Only a weak reference is held, so callers must keep their callback strongly reachable.
     */
    internal var authenticationChangedReference: WeakReference<OnAuthenticationChanged> =
        weakReferenceOf(OnAuthenticationChanged {})
    var onAuthenticationChanged: OnAuthenticationChanged?
        get() = authenticationChangedReference.getOrNull()
        set(value) {
            // Null installs a no-op callback, but the getter can still return null once it is
            // collected.
            authenticationChangedReference.clear()
            authenticationChangedReference = weakReferenceOf(value ?: OnAuthenticationChanged {})
        }
    var presetKey: String = ""
}
