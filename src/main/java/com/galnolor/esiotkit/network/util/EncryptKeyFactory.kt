package com.galnolor.esiotkit.network.util

interface EncryptKeyFactory {

    /**
     * 通过唯一标示 [uniqueSign]
     * 生成一个 32 位的密钥
     *
     * @param uniqueSign 32 位的唯一标志
     * @return 密钥, 长度必须是 32
     */
    fun getKeyByUniqueSign(uniqueSign: String): ByteArray

    /**
     * 通过唯一标志 [uniqueSign] 加密 [plainText]
     */
    fun encryptByUniqueSign(plainText: String, uniqueSign: String): String

    /**
     * 通过唯一标志 [uniqueSign] 解密密文 [cipherText]
     */
    fun decryptByUniqueSign(cipherText: String, uniqueSign: String): String

    fun encryptBodyByPresetKey(plainText: String): String

    fun decryptBodyByPresetKey(plainText: String): String

    /**
     * 用于生成加密用的 [IV]
     */
    fun generateEncryptIv(): ByteArray

    /**
     * aes-cbc
     */
    fun encryptByAESCBC(presetKey: String, plainText: String): String

    /**
     * aes-cbc
     */
    fun decryptByAESCBC(presetKey: String, cipherText: String): String

    fun getEncryptAppPublishKey() : String

    /**
     * hmac-sha256
     */
    fun encryptByHMAC(key: String, tsMsg: String, onceMsg: String, bodyMsg: String?): String

    /**
     * 重置 key 和相应的公私钥, 见 [EcdhKeyFactory]
     */
    fun reset(presetKey: String)

    fun updateShareKey(presetKey: String, serverPublicKey: String)

    fun hasServerPublicKey(): Boolean

    fun hasIdentityKey(): Boolean

    fun getSecurityKey(): String

    fun getIdentityKey(): String

    fun generateKeyIdent()

    fun generateUUID(): String
}
