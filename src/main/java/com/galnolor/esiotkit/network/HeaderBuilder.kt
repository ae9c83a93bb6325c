/*
 * Keeps HTTP request header names and values in one mutable map, seeded at construction with the
 * platform's OS type, OS version, model and country plus an empty auth token. Each setter
 * overwrites one entry and returns the same builder so calls can be chained. getHeader hands back
 * that live map rather than a copy, so setter calls made afterwards still show in a map already
 * obtained.
 */
package com.galnolor.esiotkit.network

import com.galnolor.esiotkit.support.platform.Platform

import kotlin.Pair

class HeaderBuilder {

    /**
     * Keys are the header-name constants; setting a key again replaces its earlier value instead
     * of adding a second header.
     */
    private val headMap: MutableMap<String, String> = mutableMapOf()

    init {
        headMap[HEADER_OS_TYPE] = Platform.osType
        headMap[HEADER_OS_VERSION] = Platform.systemVersion
        headMap[HEADER_PHONE_MODEL] = Platform.mode
        headMap[HEADER_COUNTRY] = Platform.country
        // The auth-token key is therefore always present, holding an empty value until
        // setAuthToken replaces it.
        headMap[HEADER_AUTH_TOKEN] = ""
    }

    fun getHeader(): Map<String, String> {
        // The read-only Map type only hides the setters; callers still see later changes made
        // through this builder.
        return headMap
    }

    fun setAuthToken(authToken: String): HeaderBuilder {
        headMap[HEADER_AUTH_TOKEN] = authToken
        return this
    }

    fun setUUID(uuid: String): HeaderBuilder {
        headMap[HEADER_OPEN_UUID] = uuid
        return this
    }

    fun setTimezone(timeZone: String): HeaderBuilder {
        headMap[HEADER_TIMEZONE] = timeZone
        return this
    }

    fun setLanguage(language: String): HeaderBuilder {
        headMap[HEADER_LANGUAGE] = language
        return this
    }

    fun setMnc(mnc: String): HeaderBuilder {
        headMap[HEADER_MNC] = mnc
        return this
    }

    fun setMcc(mcc: String): HeaderBuilder {
        headMap[HEADER_MCC] = mcc
        return this
    }

    fun setCacheControl(cacheControl: String): HeaderBuilder {
        headMap[HEADER_CACHE_CONTROL] = cacheControl
        return this
    }

    fun setOsType(osType: String): HeaderBuilder {
        headMap[HEADER_OS_TYPE] = osType
        return this
    }

    fun setOsVersion(osVersion: String): HeaderBuilder {
        headMap[HEADER_OS_VERSION] = osVersion
        return this
    }

    fun setPhoneModel(phoneModel: String): HeaderBuilder {
        headMap[HEADER_PHONE_MODEL] = phoneModel
        return this
    }

    fun setCountry(country: String): HeaderBuilder {
        headMap[HEADER_COUNTRY] = country
        return this
    }

    fun setUid(uid: String): HeaderBuilder {
        headMap[HEADER_UID] = uid
        return this
    }

    fun setSn(sn: String): HeaderBuilder {
        headMap[HEADER_SN] = sn
        return this
    }

    fun setModelType(modelType: String): HeaderBuilder {
        headMap[HEADER_MODEL_TYPE] = modelType
        return this
    }

    fun setAppName(appName: String): HeaderBuilder {
        headMap[HEADER_APP_NAME] = appName
        return this
    }

    /**
     * Unlike the other setters this returns Unit, so it cannot sit inside a chain of calls.
     */
    fun setEncryptAppPublicKey(encryptAppPublicKey: String) {
        headMap[ENCRYPT_APP_PUBLICKEY] = encryptAppPublicKey
    }

    fun addHeader(vararg headers: Pair<String, String>): HeaderBuilder {
        // Pairs are put in argument order, so a repeated key keeps its last value and any key set
        // by init or a setter is overwritten.
        headMap.putAll(headers)
        return this
    }
}
