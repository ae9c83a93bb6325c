/*
 * Runs a firmware update for one module. The flow is: query its OTA status, send an operation
 * command with the image size, CRC, MD5 and group length, then push the image package by package.
 * Each package is cut to its valid length and carries a CRC32 computed over exactly those bytes.
 * All requests are encrypted and have a null owner id.
 */
package com.galnolor.esiotkit.ble.bussiness

import com.galnolor.esiotkit.ble.client.BleManager
import com.galnolor.esiotkit.ble.protocol.constant.BleFunctionType
import com.galnolor.esiotkit.ble.protocol.constant.BleVersionCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponseWrapper
import com.galnolor.esiotkit.ble.protocol.entity.receive.OtaOperationData
import com.galnolor.esiotkit.ble.protocol.entity.receive.OtaSendResponseData
import com.galnolor.esiotkit.ble.protocol.entity.receive.OtaStatusData
import com.galnolor.esiotkit.ble.protocol.entity.request.GetOtaStatusRequest
import com.galnolor.esiotkit.ble.protocol.entity.request.OtaOperationRequest
import com.galnolor.esiotkit.ble.protocol.entity.request.OtaSendRequest
import com.galnolor.esiotkit.support.utils.Crc32Util

class OtaBusiness(bleManager: BleManager, userId: String) :
    BaseBusiness(bleManager, userId) {

    fun getOtaStatus(module: Byte): BleResponseWrapper<OtaStatusData> {
        return send(GetOtaStatusRequest(module))
    }

    /**
     * The whole-image crc is passed as a Long, while each package checksum is sent as an Int.
     */
    fun otaAction(module: Byte, action: Byte, otaPackageSize: Int, crc: Long, md5: ByteArray,groupLength:Int): BleResponseWrapper<OtaOperationData> {
        return send(OtaOperationRequest(module, action, otaPackageSize, crc, md5, groupLength))
    }

    fun sendOtaPackage(byteArray: ByteArray,length:Int, otaModule: Byte, packageIndex: Int): BleResponseWrapper<OtaSendResponseData> {

        // copyOf(length) keeps the first length bytes, so a reused buffer larger than the data is
        // trimmed. If length exceeds the buffer, the copy is padded with zeros; a negative length
        // throws.
        val packageBytes = byteArray.copyOf(length)
        // The checksum covers only the trimmed bytes. For example, a 4096-byte buffer with length
        // 1000 hashes 1000 bytes.
        val checksumCRC32 = Crc32Util.calculateCrc32(packageBytes)

        // toInt narrows the checksum to an Int. If the checksum is a Long, only its low 32 bits
        // are kept, so a CRC above Int.MAX_VALUE becomes negative but keeps the same bit pattern.
        val request = OtaSendRequest(otaModule, packageIndex, packageBytes, checksumCRC32.toInt())

        return send(request, timeout = 3000)
    }


    /**
     * The owner id is null here, whereas CommonBusiness uses an empty string and BindBusiness uses
     * userId.
     */
    override fun <T : BaseBleRequest> T.config(): T {
        return apply {
            macAddress = bleManager.currentMac
            ownerUserId = null
            versionCode = BleVersionCode.V03
            maxPackageSize = bleManager.maxPackageSize
            isEncrypt = true
            functionType = BleFunctionType.COMMON
        }
    }
}
