package com.galnolor.esiotkit.core.config

/**
 * 用户认证变更回调，用于登录鉴权、退出登录等场景。
 */
fun interface OnAuthenticationChanged {
    /**
     * @param authenticated 当前用户是否已鉴权
     */
    fun onAuthenticationChanged(authenticated: Boolean)
}
