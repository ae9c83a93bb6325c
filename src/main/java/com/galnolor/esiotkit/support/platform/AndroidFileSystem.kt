/*
 * Resolves a storage directory once, when a function in this file is first used, and builds the
 * fixed file path by joining that directory and the file name directly. It also exposes okio's
 * system file system and helpers that create or delete that file.
 */
package com.galnolor.esiotkit.support.platform

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import com.galnolor.esiotkit.support.contextProvider
import java.io.File
import okio.FileSystem
import okio.Path.Companion.toPath

// 文件名
private const val fileName = "default.txt"

// 获取平台默认文件存储路径
private val path: String =
    getExternalDirPath(contextProvider() as Context?, Environment.DIRECTORY_MOVIES, null) ?: ""


// 获取平台文件系统
@JvmName("getPlatformFileSystem")
fun androidFileSystem(): FileSystem = FileSystem.SYSTEM

fun getPlatformDefaultFilePath(): String {
    return path
}

/**
 * Opening a sink and closing it at once leaves the file empty: it creates the file if missing or
 * truncates an existing one.
 */
fun createDefaultFile(){
    val filePath = "${path}${fileName}".toPath()
    androidFileSystem().sink(filePath).close()
}

fun deleteDefaultFile() {
    val deleteFile = "${path}${fileName}"
    androidFileSystem().delete(deleteFile.toPath())
}


private fun getExternalDirPath(
    context: Context?,
    mediaType: String,
    sku: String?
): String? {
    // From Android 10, this uses the app's external directory for the media type, or the internal
    // files directory if that is missing. A non-empty sku adds a subfolder. Older versions use a
    // fixed folder under the external storage root. Missing folders are created, and every result
    // ends with a separator.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        var dir = context?.getExternalFilesDir(mediaType)
        if (dir == null) { dir = context?.filesDir }
        "${dir?.absolutePath}${File.separator}".run {
            if (TextUtils.isEmpty(sku)) {
                File(this).let { if (!it.exists()) it.mkdirs() }
                this
            } else {
                File(this, sku).let {
                    if (!it.exists()) it.mkdirs()
                    "${it.absolutePath}${File.separator}"
                }
            }
        }
    } else {
        val dir = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}EufyZipDir${File.separator}"
        File(dir).let { if (!it.exists()) it.mkdirs() }
        dir
    }
}
