/*
 * Handles pushed image packets: it reads the device serial number at a fixed offset and rebuilds
 * image data. The key is derived from the serial number, the device's p2p DID and the packet
 * timestamp.
 */
package com.galnolor.esiotkit.domain.event.image_fetcher

import com.galnolor.esiotkit.core.ESIotManager
import com.galnolor.esiotkit.p2p.support.P2PFunctions
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.platform.toESImageData
import korlibs.crypto.AES
import korlibs.crypto.CipherPadding

object PushImageKt {

    fun getDeviceSn(data: ByteArray): String {
        // copyOfRange excludes its end index, so these are the 16 bytes at offsets 13 to 28,
        // decoded as UTF-8.
        return data.copyOfRange(13, 29).decodeToString()
    }

    // Layout: serial number at 13..29, timestamp at 30..40, image payload from 41;
    // the first 256 payload bytes are AES-ECB encrypted with a key derived from the check code.
    fun toEsImageData(data: ByteArray): ByteArray {
        val sn = data.copyOfRange(13, 29).decodeToString()
        val ts = data.copyOfRange(30, 40).decodeToString()
        val source = data.copyOfRange(41, data.size)
        dataLogger.i("ImageFetchManager/parseImage/sn:$sn, ts:$ts, source:${source.size}")
        val device = ESIotManager.deviceManager().getDeviceBy(sn)
        val code = P2PFunctions.genCheckCode(sn, device?.p2pDid ?: "", ts)
        val key = code?.substring(0, 16)?.encodeToByteArray()
        val enBytes = ByteArray(256)
        source.copyInto(enBytes, 0, 0, 256)
        // If genCheckCode returns null, no key exists, and the payload is converted without
        // decryption.
        val decBytes = key?.let { AES.decryptAesEcb(enBytes, it, CipherPadding.NoPadding) }
        decBytes?.copyInto(source, 0, 0, 256)
        return source.toESImageData()
    }
}
