package com.galnolor.esiotkit.p2p.support

import com.galnolor.esiotkit.support.di.koin

/**
 * Resolves from the Koin root scope, so it needs Koin started, and every caller gets the same
 * singleton.
 */
fun getKmmP2PNotifier(): KmmP2PNotifierInternal {
    return koin.scopeRegistry.rootScope.get<KmmP2PNotifierInternal>()
}
