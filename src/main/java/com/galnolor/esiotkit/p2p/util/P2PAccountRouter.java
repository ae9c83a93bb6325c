/*
 * Route path constants; PATH_ACCOUNT_MANAGER resolves to "/p2p_account/manager".
 */
package com.galnolor.esiotkit.p2p.util;

/**
 * @component: 如果用到路由要加进去
 */
public interface P2PAccountRouter {
    String PATH_PREFIX = "/p2p_account";
    String PATH_ACCOUNT_MANAGER = PATH_PREFIX + "/manager";
}
