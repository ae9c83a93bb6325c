/*
 * Frames outgoing commands into BLE packets and parses received packets back into messages. Each
 * packet holds the start code, a little-endian total length, version, slave id, function type, a
 * two-byte feature opcode carrying the split and encrypt flags and the command code, an info byte
 * only when split, the data, and a trailing XOR check byte. SendProcessor is a builder: its
 * setters store header values and create() splits the data by maxPackageSize into packets in send
 * order. ReceiveProcessor keeps state between calls: parseCommand takes one packet at a time,
 * joins split payloads, and reports each finished message or error to the listener, resetting
 * after either.
 */
package com.galnolor.esiotkit.ble.protocol.processor

import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToShort
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding
import com.galnolor.esiotkit.ble.utils.shortToBytes
import com.galnolor.esiotkit.ble.utils.shortToBytesLittleEndianCoding
import kotlin.experimental.xor
import kotlin.math.abs

object BleCommandProcessor {

    /**
     * These seven lengths add up to 10 framing bytes per packet; a split packet spends one more
     * byte on its info byte.
     */
    private const val COMMAND_ALL_LEN: Short = 2
    private const val FEATURE_OPCODE_LEN: Short = 2
    private const val FUNCTION_TYPE_LEN: Short = 1
    private const val SlAVE_ID_LEN: Short = 1
    private const val VERSION_CODE_LEN: Short = 1
    private const val START_CODE_LEN: Short = 2
    private const val VERIFY_LEN: Short = 1
    val BLE_START_CODE = byteArrayOf(0xFF.toByte(), 0x09)
    fun createSendProcessor(): SendProcessor {
        return SendProcessor()
    }

    /**
     * sn is never parsed; it is only handed back in every listener callback so the caller can tell
     * processors apart.
     */
    fun createReceiveProcessor(
        sn: String, processorListener: OnReceiveProcessorListener?
    ): ReceiveProcessor {
        return ReceiveProcessor(sn, processorListener)
    }

    /**
     * Setter values persist across create() calls, so one instance can build several messages with
     * the same header fields.
     */
    class SendProcessor {

        private var versionCode:Byte = 0
        private var slaveId:Byte = 0
        private var functionType:Byte = 0
        private var encrypt = false
        private var maxPackageSize = 0
        private var commandCode = 0
        private var subcontract = false
        private var data: ByteArray? = null


        fun setVersionCode(versionCode: Byte): SendProcessor {
            this.versionCode = versionCode
            return this
        }

        fun setSlaveId(slaveId: Byte): SendProcessor {
            this.slaveId = slaveId
            return this
        }

        fun setFunctionType(functionType: Byte): SendProcessor {
            this.functionType = functionType
            return this
        }

        fun setFeatureEncrypt(encrypt: Boolean): SendProcessor {
            this.encrypt = encrypt
            return this
        }

        fun setMaxPackageSize(maxPackageSize: Int): SendProcessor {
            this.maxPackageSize = maxPackageSize
            return this
        }

        fun setCommandCode(commandCode: Int): SendProcessor {
            this.commandCode = commandCode
            return this
        }

        /**
         * A null string leaves any earlier data in place, whereas the ByteArray overload below
         * replaces it, null included; the string is encoded as UTF-8.
         */
        fun setData(data: String?): SendProcessor {
            if (data == null ) {
                return this
            }
            this.data = data.encodeToByteArray()
            return this
        }

        fun setData(data: ByteArray?): SendProcessor {
            this.data = data
            return this
        }

        /**
         * Example with the default size of 20 and 25 data bytes: too big for one packet, so it is
         * split into chunks of 9, 9 and 7 bytes, giving packets of 20, 20 and 18 bytes.
         */
        fun create(): List<ByteArray> {
            var packageSizeNumber = 1
            var subDataCount = 0
            val data = this.data ?: ByteArray(0)
            // The default of 20 is written back into the field, so later calls on this instance
            // also use 20.
            if (maxPackageSize == 0){

                maxPackageSize = 20
            }
            // Reset because the flag is also read by getFeatureOpcode and would otherwise keep its
            // value from a previous create().
            subcontract = false
            if (data.isNotEmpty()) {
                // Data fits in one packet when its size is at most maxPackageSize minus the 10
                // framing bytes, so 10 bytes at size 20; empty data always makes a single 10-byte
                // packet.
                subcontract =  ((maxPackageSize - COMMAND_ALL_LEN - VERIFY_LEN -
                            VERSION_CODE_LEN - SlAVE_ID_LEN - FUNCTION_TYPE_LEN -
                            FEATURE_OPCODE_LEN - START_CODE_LEN) - data.size >= 0).not()
            }
            if (subcontract){
                // Split packets lose one extra byte to the info byte, so each chunk holds
                // maxPackageSize minus 11 bytes, 9 at size 20.
                subDataCount = (maxPackageSize - (COMMAND_ALL_LEN + VERIFY_LEN +
                        VERSION_CODE_LEN + SlAVE_ID_LEN + FUNCTION_TYPE_LEN +
                        FEATURE_OPCODE_LEN + START_CODE_LEN + 1))
                val packageNumber =  data.size / subDataCount
                if (data.size % subDataCount > 0) {
                    packageSizeNumber = packageNumber + 1
                }else {
                    packageSizeNumber = packageNumber
                }

            }
            val packageList = ArrayList<ByteArray>()
            for (index in 0 until packageSizeNumber) {
                // Only the last chunk can be shorter; it takes whatever remains after the full
                // chunks before it.
                val dataLength = when {
                    !subcontract -> {
                        data.size
                    }
                    index == packageSizeNumber - 1 -> {
                        data.size - index * subDataCount
                    }
                    else -> {
                        subDataCount
                    }
                }
                val subData = ByteArray(dataLength)
                // subDataCount stays 0 when not split, so the single packet copies from offset 0.
                data.copyInto(subData, 0, index * subDataCount, index * subDataCount + dataLength)
                // Total packet length, check byte included; the receiver reads this value back to
                // find the payload and check byte.
                val commandLen =
                    (COMMAND_ALL_LEN + VERIFY_LEN + VERSION_CODE_LEN + SlAVE_ID_LEN + FUNCTION_TYPE_LEN +
                        FEATURE_OPCODE_LEN + START_CODE_LEN + subData.size + if (subcontract) 1 else 0).toShort()
                val command = ByteArray((commandLen).toInt())
                command[0] = BLE_START_CODE[0]
                command[1] = BLE_START_CODE[1]
                // The length goes out little-endian, while the opcode below is written with
                // shortToBytes and read back with the matching bytesToShort.
                val commandLenBytes = commandLen.shortToBytesLittleEndianCoding()
                command[2] = commandLenBytes[0]
                command[3] = commandLenBytes[1]
                command[4] = versionCode
                command[5] = slaveId
                command[6] = functionType
                val featureOpcode = getFeatureOpcode()
                command[7] = featureOpcode[0]
                command[8] = featureOpcode[1]
                // With the info byte at offset 9 the data starts at 10 instead of 9.
                if (subcontract) {
                    command[9] = getSubcontractInfo(index, packageSizeNumber)
                    subData.copyInto(command, 10, 0, dataLength)
                } else {
                    subData.copyInto(command, 9, 0, dataLength)
                }
                // Written last because the check byte is the XOR of every byte already placed in
                // the packet.
                command[command.size - 1] = verifyCode(command)
                packageList.add(index,command)
            }
            return packageList
        }

        /**
         * Bit 15 is the split flag, bit 14 the encrypt flag, and the command code is added below
         * them; command 0x0123, split and encrypted, gives 0xC123.
         */
        private fun getFeatureOpcode(): ByteArray {
            val featureOpcodeBuffer = (if (subcontract) 1 else 0) shl 15
            val encryptBuffer = (if (encrypt) 1 else 0) shl 14
            val featureOpcode = featureOpcodeBuffer + encryptBuffer + commandCode
            return featureOpcode.toShort().shortToBytes()
        }

        /**
         * Covers every byte except the final slot, which is where the result is stored.
         */
        private fun verifyCode(command: ByteArray): Byte {
            var verifyCode: Byte = 0
            for (index in 0 until command.size - 1) {
                verifyCode = verifyCode xor command[index]
            }
            return verifyCode
        }

        // High nibble: 1-based package index, low nibble: package count. Past 15 packages both
        // saturate: the middle packages carry index 14 and the last one 15 of 15, so the receiver
        // still finds one first and one last package.
        private fun getSubcontractInfo(index: Int, packageSizeNumber: Int): Byte {
            // For 3 packages this yields 0x13, 0x23 and 0x33; the receiver treats high nibble 1 as
            // first and equal nibbles as last.
            val number = if (index == packageSizeNumber - 1) minOf(index + 1, 15) else minOf(index + 1, 14)
            return ((number shl 4) + minOf(packageSizeNumber, 15)).toByte()
        }
    }

    /**
     * One instance follows one message at a time; the fields below describe the message in
     * progress and are cleared by reset after each callback.
     */
    class ReceiveProcessor(
        private val sn: String, private val processorListener: OnReceiveProcessorListener?
    ) {
        companion object{
            private const val DEFAULT_COMMAND_CODE = -1
            private const val ILLEGAL_FLAG = -2
        }
        private var versionCode: Byte = 0
        private var encrypt = false
        private var functionType:Byte = 0
        private var subcontract = false
        private var commandCode = DEFAULT_COMMAND_CODE
        private var responseCode = 0
        /**
         * Holds the payload gathered so far from the packets of a split message.
         */
        private var payloadValue = byteArrayOf()

        /**
         * Checks run in order: start code, then XOR check byte, and only then are the header
         * fields read. A single packet is reported at once, while a split message is reported only
         * when its last packet arrives.
         */
        fun parseCommand(input: ByteArray) {
            if (!verifyStartCode(input)) {
                errorCallBack(ReceiveProcessorErrorCode.START_CODE_ERROR)
                return
            }
            if (!verifyKey(input)) {
                errorCallBack(ReceiveProcessorErrorCode.VERIFY_KEY_ERROR)
                return
            }
            // Bit 15 of the feature opcode is clear, so the whole message is in this packet.
            if (isSinglePackage(input)) {
                encrypt = geEncrypt(input)
                // Must be set before getResponseCode and parseData, which read it to decide
                // whether payload byte 0 is the info byte.
                subcontract = false
                commandCode = getCommandCode(input)
                if (commandCode == DEFAULT_COMMAND_CODE) {
                    errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                    return
                }
                functionType = getFunctionType(input)
                if (functionType.byteToInt() ==ILLEGAL_FLAG){
                    errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                    return
                }
                responseCode = getResponseCode(input)
                if (responseCode == ILLEGAL_FLAG){
                    errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                    return
                }
                versionCode = getVersionCode(input)
                if (versionCode.byteToInt() == ILLEGAL_FLAG) {
                    errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                    return
                }
                completeCallBack(parseData(input))
            } else {
                // Set first for the same reason: the response code and data of split packets sit
                // one byte later.
                subcontract = true
                val mCommandCode = getCommandCode(input)
                if (mCommandCode == DEFAULT_COMMAND_CODE) {
                    errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                    return
                }
                // A first package resets the message: header fields and payloadValue are replaced,
                // not merged.
                if (isFirstPackage(input)) {
                    encrypt = geEncrypt(input)
                    functionType = getFunctionType(input)
                    if (functionType.byteToInt() ==ILLEGAL_FLAG){
                        errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                        return
                    }
                    commandCode = mCommandCode
                    responseCode = getResponseCode(input)
                    if (responseCode == ILLEGAL_FLAG){
                        errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                        return
                    }
                    versionCode = getVersionCode(input)
                    if (versionCode.byteToInt() == ILLEGAL_FLAG) {
                        errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                        return
                    }
                    payloadValue = parseData(input)
                    if (payloadValue == null) {
                        errorCallBack(ReceiveProcessorErrorCode.ILLEGAL_DATA)
                    }
                } else {
                    // After a reset commandCode is -1, so a continuation packet that arrives
                    // without a first package, or one with another command code, is reported as
                    // packet loss.
                    if (commandCode != mCommandCode) {
                        errorCallBack(ReceiveProcessorErrorCode.RECEIVE_PACKET_LOSS)
                    } else {
                        // Chunks are joined in arrival order; only the command code ties a
                        // continuation packet to its first package.
                        mergeData(input)
                        if (isLastPackage(input)) {
                            completeCallBack(payloadValue)
                        }
                    }
                }
            }
        }

        private fun isSinglePackage(input: ByteArray?): Boolean {
            return !getSubcontract(input)
        }

        /**
         * The shifts and mask keep the low 11 bits of the opcode, so 0xC123 gives 0x123; -1 is
         * returned only for packets shorter than 9 bytes.
         */
        private fun getCommandCode(input: ByteArray?): Int {
            if (input != null && input.size >= START_CODE_LEN + COMMAND_ALL_LEN + VERSION_CODE_LEN + SlAVE_ID_LEN + FUNCTION_TYPE_LEN + FEATURE_OPCODE_LEN) {
                val opcodeBytes = ByteArray(2)
                input.copyInto(
                    opcodeBytes, 0, 7, 7 + FEATURE_OPCODE_LEN
                )
                return opcodeBytes.bytesToShort().toInt().shl(4).and(0x7FFF).shr(4)
            }
            return DEFAULT_COMMAND_CODE
        }

        /**
         * Function type is byte 6; packets of 6 bytes or fewer yield ILLEGAL_FLAG as a byte.
         */
        private fun getFunctionType(input: ByteArray?): Byte {
            return if (input != null && input.size >= ( 6 + FUNCTION_TYPE_LEN)){
                input[6]
            }else{
                ILLEGAL_FLAG.toByte()
            }
        }

        /**
         * The response code is the first payload byte, or the second in split packets, where the
         * first is the info byte.
         */
        private fun getResponseCode(input: ByteArray?): Int {
            val payload = getPayload(input) ?: return ILLEGAL_FLAG
            val minLen = if(subcontract) 2 else 1
            if (payload.size < minLen) {
                return ILLEGAL_FLAG
            }
            val responseCode = if(subcontract) payload[1] else payload[0]
            return responseCode.byteToInt()
        }

        /**
         * Reads the declared total length from bytes 2 and 3, little-endian.
         */
        private fun getPackageAllLen(input: ByteArray?): Short {
            return if (input != null && input.size >= START_CODE_LEN + COMMAND_ALL_LEN) {
                val commandLenBytes = ByteArray(COMMAND_ALL_LEN.toInt())
                input.copyInto(
                    commandLenBytes, 0, START_CODE_LEN.toInt(), START_CODE_LEN + COMMAND_ALL_LEN
                )
                commandLenBytes.bytesToShortLittleEndianCoding()
            } else {
                ILLEGAL_FLAG.toShort()
            }
        }

        /**
         * The payload runs from byte 9 up to the check byte, found through the declared length
         * rather than input.size; a declared length of 20 gives 10 bytes at offsets 9 to 18. Null
         * when the declared length is below 10 or the input is shorter than it minus one.
         */
        private fun getPayload(input: ByteArray?): ByteArray? {
            val packageAllLen: Int = getPackageAllLen(input).toInt()
            if (packageAllLen == ILLEGAL_FLAG) return null
            val verifyValueIndex = packageAllLen - VERIFY_LEN
            val payloadStartIndex =
                START_CODE_LEN + COMMAND_ALL_LEN + VERSION_CODE_LEN + SlAVE_ID_LEN + FEATURE_OPCODE_LEN + FUNCTION_TYPE_LEN
            val payloadLen = verifyValueIndex - payloadStartIndex
            if (input != null && payloadLen >= 0 && input.size >= verifyValueIndex) {
                val payload = ByteArray(payloadLen)
                input.copyInto(payload, 0, payloadStartIndex, verifyValueIndex)
                return payload
            }
            return null
        }

        /**
         * Version code is byte 4, just after the start code and length.
         */
        private fun getVersionCode(input: ByteArray?): Byte {
            return if (input != null && input.size >= START_CODE_LEN + COMMAND_ALL_LEN + VERSION_CODE_LEN) {
                input[START_CODE_LEN + COMMAND_ALL_LEN]
            } else {
                ILLEGAL_FLAG.toByte()
            }
        }

        /**
         * The short is sign-extended, so shifting right by 15 gives -1 when bit 15 is set and 0
         * otherwise; abs turns -1 into 1.
         */
        private fun getSubcontract(input: ByteArray?): Boolean {
            if (input != null && input.size >= START_CODE_LEN + COMMAND_ALL_LEN + VERSION_CODE_LEN + SlAVE_ID_LEN + FUNCTION_TYPE_LEN + FEATURE_OPCODE_LEN) {
                val opcodeBytes = ByteArray(2)
                input.copyInto(
                    opcodeBytes, 0, 7, 7 + FEATURE_OPCODE_LEN
                )
                return abs(opcodeBytes.bytesToShort().toInt().shr(15)) == 1
            }
            return false
        }

        /**
         * Shifting left once puts bit 14 at bit 15: 0x4123 gives 1 and 0xC123 gives -1, both true,
         * while 0x8123 gives -2, which is false.
         */
        private fun geEncrypt(input: ByteArray?): Boolean {
            if (input != null && input.size >= START_CODE_LEN + COMMAND_ALL_LEN + VERSION_CODE_LEN + SlAVE_ID_LEN + FUNCTION_TYPE_LEN + FEATURE_OPCODE_LEN) {
                val opcodeBytes = ByteArray(2)
                input.copyInto(
                    opcodeBytes, 0, 7, 7 + FEATURE_OPCODE_LEN
                )
                return abs(opcodeBytes.bytesToShort().toInt().shl(1).shr(15)) == 1
            }
            return false
        }

        private fun isFirstPackage(input: ByteArray?): Boolean {
            val payload = getPayload(input) ?: return false
            if (payload.isEmpty()) return false
            return payload[0].byteToInt().shr(4) == 1
        }

        /**
         * For split packets drops the info byte, leaving only the data chunk; a missing payload
         * yields an empty array.
         */
        private fun parseData(input: ByteArray?): ByteArray {
            val payload = getPayload(input) ?: return byteArrayOf()
            if (!subcontract || payload.isEmpty()) {
                return payload
            }
            val value = ByteArray(payload.size - 1)
            payload.copyInto(value, 0, 1, payload.size)
            return value
        }

        /**
         * Builds a new array each time, so a message of n chunks copies its earlier bytes n-1
         * times.
         */
        private fun mergeData(input: ByteArray?) {
            val chunk = parseData(input)
            val merged = ByteArray(chunk.size + payloadValue.size)
            payloadValue.copyInto(merged, 0, 0, payloadValue.size)
            chunk.copyInto(merged, payloadValue.size, 0, chunk.size)
            payloadValue = merged
        }

        // Last package when the index (high nibble) equals the package count (low nibble)
        private fun isLastPackage(input: ByteArray?): Boolean {
            val payload = getPayload(input) ?: return false
            if (payload.isEmpty()) return false
            return payload[0].byteToInt().shr(4) == payload[0].byteToInt().and(0x0F)
        }

        private fun verifyStartCode(input: ByteArray?): Boolean {
            return if (input != null && input.size >= START_CODE_LEN) {
                input[0] == BLE_START_CODE[0] && input[1] == BLE_START_CODE[1]
            } else false
        }

        /**
         * The last byte must equal the XOR of all bytes before it; a one-byte input passes only if
         * that byte is 0.
         */
        private fun verifyKey(input: ByteArray?): Boolean {
            if (input != null && input.size >= 1) {
                var result: Byte = 0
                for (i in 0 until input.size - 1) {
                    result = result xor input[i]
                }
                return result == input[input.size - 1]
            }
            return false
        }

        /**
         * The listener is called before reset so it still sees this message's fields; reset leaves
         * versionCode and functionType as they are.
         */
        private fun completeCallBack(payload: ByteArray) {
            processorListener?.complete(
                payload,
                commandCode,
                responseCode,
                sn,
                versionCode,
                encrypt ,
                functionType
            )
            reset()
        }

        /**
         * Reports the command code of the message in progress, which is -1 if none was started
         * since the last reset.
         */
        private fun errorCallBack(error: Int) {
            processorListener?.error(commandCode, error , sn,functionType)
            reset()
        }

        /**
         * responseCode goes to ILLEGAL_FLAG here, though it starts at 0 on a new instance.
         */
        private fun reset() {
            payloadValue = byteArrayOf()
            commandCode = DEFAULT_COMMAND_CODE
            responseCode = ILLEGAL_FLAG
            encrypt = false
            subcontract = false
        }
    }

    /**
     * Values passed as the error argument of OnReceiveProcessorListener.error by parseCommand.
     */
    interface ReceiveProcessorErrorCode{
        companion object {
            const val INPUT_IS_NULL = 1
            const val START_CODE_ERROR = 2
            const val VERIFY_KEY_ERROR = 3
            const val RECEIVE_PACKET_LOSS = 4
            const val ILLEGAL_DATA = 5
        }
    }
}
