/*
 * Gives code outside dependency injection the NotifyDelegateInternal that Koin resolves.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.support.di.koin

fun getNotifyDelegate(): NotifyDelegateInternal {
    return koin.get<NotifyDelegateInternal>(qualifier = null, parameters = null)
}
