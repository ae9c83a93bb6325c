/*
 * Declares top-level string constants for HTTP header names, a table name and two flags, plus a
 * random identifier generator. From Java they are reached as static members of HeaderBuilderKt.
 * HeaderBuilder takes its map keys from these constants.
 */
@file:JvmName("HeaderBuilderKt")

package com.galnolor.esiotkit.network

import com.galnolor.esiotkit.ble.utils.toHexString
import com.benasher44.uuid.bytes

import java.util.UUID

// 请求表名
const val HEADER_TABLE = "header_table"

/**
 * 常用请求头
 */
const val HEADER_COUNTRY = "country"

const val HEADER_LANGUAGE = "language"

const val HEADER_MCC = "mcc"

const val HEADER_TIMEZONE = "timezone"

const val HEADER_MNC = "mnc"

/**
 * Spelled with the standard HTTP capitalisation, unlike most keys here, which are lower-case with
 * underscores.
 */
const val HEADER_CACHE_CONTROL = "Cache-Control"

const val HEADER_AUTH_TOKEN =  "X-Auth-Token"

const val HEADER_OPEN_UUID =  "openudid"

// app版本
const val HEADER_APP_VER = "app_version"

const val HEADER_RESPONSE_ENCRYPT_TYPE = "Encrypt-Algorithm"

const val HEADER_KEY_IDENT = "X-Key-Ident"

const val HEADER_SIGNATURE = "X-Signature"

const val HEADER_REQUEST_TS = "X-Request-Ts"

const val HEADER_REQUEST_ONCE = "X-Request-Once"

const val HEADER_ENCRYPTION_INFO = "X-Encryption-Info"

const val HEADER_REPLAY_INFO = "X-Replay-Info"

const val HEADER_GTOKEN = "gtoken"

// 标志授予
const val FLAG_REQUEST_AFTER_KEY_EXCHANGE = "FLAG_REQUEST_AFTER_KEY_EXCHANGE"

// 标志响应内容加密类型
const val FLAG_RESPONSE_ENCRYPT_TYPE = "algorithm_ecdh"

/**
 * Takes the 16 raw bytes of a random version-4 UUID and hex-encodes them with toHexString, instead
 * of using UUID's own dashed toString form.
 */
fun generateUUID(): String {
    return UUID.randomUUID().bytes.toHexString()
}

const val HEADER_OS_TYPE = "os_type"

const val HEADER_OS_VERSION = "os_version"

const val HEADER_PHONE_MODEL = "phone_model"

const val HEADER_UID = "uid"

const val HEADER_SN = "sn"

const val HEADER_MODEL_TYPE = "Model-type"

const val HEADER_APP_NAME = "app-name"

const val HEADER_ENT_TYPE = "net_type"

/**
 * Key written by HeaderBuilder.setEncryptAppPublicKey.
 */
const val ENCRYPT_APP_PUBLICKEY = "ENCRYPT_APP_PUBLICKEY"
