/*
 * Computes standard CRC-32 values with java.util.zip.CRC32, either over a file read in 1 KB chunks
 * or over the first part of a byte array.
 */
package com.galnolor.esiotkit.support.utils

import java.io.BufferedInputStream
import java.io.FileInputStream
import java.util.zip.CRC32

object Crc32Util {


    /**
     * A positive fileLength trims the last chunk so exactly that many bytes are hashed: 1500 reads
     * 1024, then 476, then stops. Zero hashes the whole file.
     */
    fun calculateFileCrc32(path: String, fileLength: Long = 0L): Long {
        val bis = BufferedInputStream(FileInputStream(path))
        val crc = CRC32()

        var bytes = ByteArray(1024)
        var len: Int
        var totalLen: Long = 0

        while (bis.read(bytes).also { len = it } > 0) {
            //当不需要读取整个文件,传入文件长度fileLength时,只读取对应长度的文件
            if (fileLength > 0) {
                if (totalLen + len > fileLength) {
                    len = (fileLength - totalLen).toInt()
                }
            }
            crc.update(bytes, 0, len)
            totalLen += len.toLong()
            if (totalLen == fileLength) {
                break
            }
        }
        bis.close()

        return crc.value
    }


    /**
     * A dataLen larger than data.size makes CRC32.update throw an ArrayIndexOutOfBoundsException.
     */
    fun calculateCrc32(data: ByteArray, dataLen: Int = data.size) : Long {
        val crc = CRC32()
        crc.update(data, 0, dataLen)
        return crc.value
    }

}
