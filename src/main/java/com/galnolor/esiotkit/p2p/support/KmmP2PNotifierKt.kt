/*
 * Resolves the notifier from Koin's root scope on each read, and the singleton binding makes every
 * read return one shared instance.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.p2p.support

import com.galnolor.esiotkit.support.di.koin

val kmmP2PNotifier: KmmP2PNotifierInternal get() {
    return koin.scopeRegistry.rootScope.get<KmmP2PNotifierInternal>()
}
