/*
 * Wraps the korlibs AES functions. Callers pass the vector before the key, the reverse of the
 * library's argument order.
 */
package com.galnolor.esiotkit.support.utils

import korlibs.crypto.AES
import korlibs.crypto.CipherPadding

object AesUtil {

    /**
     *  AES-CBC 加密
     * @param key 加密的key
     * @param vector 初始向量
     * @return 加密后的 ByteArray；异常时返回空数组
     */
    fun encryptCbc(source: ByteArray, vector: ByteArray, key: ByteArray): ByteArray {
        // Any failure, such as a key that is not 16, 24 or 32 bytes, returns an empty array
        // instead of throwing, so callers must check for empty output.
        return runCatching {
            AES.encryptAesCbc(source, key, vector, padding =  CipherPadding.PKCS7Padding)
        }.getOrElse {
            byteArrayOf()
        }
    }


    /**
     * AES-CBC 解密
     *
     * @return ByteArray
     */
    fun decryptCbc(source: ByteArray, vector: ByteArray, key: ByteArray): ByteArray {
        // Unlike encryptCbc, errors such as bad padding or a wrong key reach the caller as
        // exceptions.
        return AES.decryptAesCbc(source, key, vector, padding = CipherPadding.PKCS7Padding)
    }


    /**
     * AES CFB NoPadding 解密
     */
    fun decryptCfb(
        source: ByteArray,
        vector: ByteArray,
        key: ByteArray
    ): ByteArray {
        // CFB works on input of any length without padding, so the output is as long as the input.
        return AES.decryptAesCfb(
            source,
            key,
            vector,
            padding = CipherPadding.NoPadding
        )
    }
}
