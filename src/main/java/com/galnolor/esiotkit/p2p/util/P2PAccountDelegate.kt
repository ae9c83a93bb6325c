/*
 * Account values and operations for the P2P client, held in a singleton object. Reading any of its
 * properties throws NotImplementedError, and so do calls to getUserId, getAdminUserId and decrypt.
 * Both logOut overloads return without doing anything, so callers get no account data from this
 * object as written.
 */
package com.galnolor.esiotkit.p2p.util

import android.app.Activity

/**
 * Account-related interface for P2P client
 */
object P2PAccountDelegate {
    val email: String
        get() = throw NotImplementedError()

    val userId: String
        get() = throw NotImplementedError()

    val nickName: String
        get() = throw NotImplementedError()

    val isPrivilege: Boolean
        get() = throw NotImplementedError()

    val ABCode: String
        get() = throw NotImplementedError()

    val exploreABCode: String
        get() = throw NotImplementedError()

    val isLogin: Boolean
        get() = throw NotImplementedError()

    val token: String
        get() = throw NotImplementedError()

    val publicKey: String?
        get() = throw NotImplementedError()

    fun getUserId(hbSn: String): String {
        throw NotImplementedError()
    }

    fun getAdminUserId(deviceSn: String): String {
        throw NotImplementedError()
    }

    fun logOut(activity: Activity) {

    }

    fun logOut(activity: Activity, expired: Boolean) {

    }

    fun decrypt(email: String, data: String, useDefaultKey: Boolean): String? {
        throw NotImplementedError()
    }
}
