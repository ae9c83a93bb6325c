/*
 * Builds per-media-type storage paths and copies pictures and videos into shared storage. The
 * behaviour splits on Android 10 (Q). From Q on, paths sit in the app's external files directories
 * and gallery entries are created through MediaStore inserts. Below Q, paths sit in fixed folders
 * under the external storage root, and a media-scanner broadcast makes files visible. The get*Path
 * helpers all route through getExternalDirPath, which creates the directory as a side effect
 * before returning it.
 */
package com.galnolor.esiotkit.media.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.galnolor.esiotkit.support.contextProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StoragePathUtils {

    /**
     * These folder names are public vars, so changing them affects every later path built below Q,
     * plus the MediaStore relative paths used from Q on.
     */
    var DEFAULT_FODER_VIDEO = "EufyVideoDir"
    var DEFAULT_FODER_PIC = "EufyPicDir"
    var DEFAULT_FODER_ZIP = "EufyZipDir"

    fun getAppDiskVideosDir(context: Context, sku: String?): String {
        return getExternalDirPath(context, Environment.DIRECTORY_MOVIES, sku)
    }

    fun getAppDiskPicDir(context: Context, sku: String?): String {
        return getExternalDirPath(context, Environment.DIRECTORY_PICTURES, sku)
    }

    fun getAppDiskMusicDir(context: Context, sku: String?): String {
        return getExternalDirPath(context, Environment.DIRECTORY_MUSIC, sku)
    }

    /**
     * 初始化视频文件路径
     */
    fun getVideoPath(context: Context, sku: String?): String {
        // The directory already ends with a separator, so the name from DateUtil.timeStamp2Date
        // for the current time is appended directly, followed by the extension.
        return "${getAppDiskVideosDir(context, sku)}${DateUtil.timeStamp2Date(System.currentTimeMillis(),"")}.mp4"
    }

    /**
     * 初始化语音文件路径
     */
    fun getMusicPath(context: Context, sku: String?): String {
        return "${getAppDiskMusicDir(context, sku)}${DateUtil.timeStamp2Date(System.currentTimeMillis(),"")}.aac"
    }

    /**
     * 初始化图片文件路径
     */
    fun getPicPath(context: Context, sku: String?): String{
        return "${getAppDiskPicDir(context, sku)}${DateUtil.timeStamp2Date(System.currentTimeMillis(),"")}.jpg"
    }

    /**
     * Always returns a path ending in a separator and makes sure the directory exists; the result
     * of mkdirs is not checked.
     */
    fun getExternalDirPath(context: Context, mediaType: String, sku: String?): String {
        var dir: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var file = context.getExternalFilesDir(mediaType)
            // getExternalFilesDir returns null when shared storage is unavailable, so internal
            // filesDir is used instead, and that path does not vary with mediaType.
            if (file == null) {
                file = context.filesDir
            }
            dir = file!!.absolutePath + File.separator
            // sku only matters from Q on: with sku "A1" and Movies, the result is "<movies files
            // dir>/A1/"; an empty or null sku gives the media dir itself.
            if (TextUtils.isEmpty(sku)) {
                val mFile = File(dir)
                if (!mFile.exists()) {
                    mFile.mkdirs()
                }
            } else {
                val mFile = File(dir, sku)
                if (!mFile.exists()) {
                    mFile.mkdirs()
                }
                dir = "${mFile.absolutePath}${File.separator}"
            }
        } else {
            // Below Q, sku is ignored and only Movies and Downloads get their own folders; Music,
            // Pictures and any other type all fall into the picture folder.
            if (mediaType == Environment.DIRECTORY_MOVIES) {
                dir =
                    "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}${DEFAULT_FODER_VIDEO}${File.separator}"
            } else if (mediaType == Environment.DIRECTORY_DOWNLOADS) {
                dir =
                    "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}${DEFAULT_FODER_ZIP}${File.separator}"
            } else {
                dir =
                    "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}${DEFAULT_FODER_PIC}${File.separator}"
            }
            val mFile = File(dir)
            if (!mFile.exists()) {
                mFile.mkdirs()
            }
        }
        return dir
    }

    /**
     * Exceptions inside the try are printed and swallowed, but the close calls in the finally
     * blocks can still throw IOException to the caller.
     */
    @Throws(IOException::class)
    fun saveBitmap(context: Context, bt: Bitmap?) {
        // A null or already recycled bitmap is skipped with no file written.
        bt?.let {
            if (bt.isRecycled()) {
                return
            }
            val fileName = DateUtil.timeStamp2Date(System.currentTimeMillis(),"") + ".jpg"
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                val path = Environment.getExternalStorageDirectory().absolutePath +
                        File.separator + DEFAULT_FODER_PIC + File.separator
                FileUtil.createDir(path)
                var fos: FileOutputStream? = null
                val file = File(path + fileName)
                try {
                    fos = FileOutputStream(file)
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    // The scan broadcast lets the media scanner index the new file so it shows up
                    // in the gallery below Q.
                    val uri = Uri.fromFile(file)
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            uri
                        )
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    fos?.close()
                }
            } else {
                var fileUri: OutputStream? = null
                // 仅适配 安卓10及以上
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                values.put(MediaStore.Images.Media.DESCRIPTION, fileName)
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
                // The relative path places the image under Pictures/<DEFAULT_FODER_PIC> in shared
                // storage, and the JPEG is written at quality 100 through the stream of the
                // inserted row.
                values.put(
                    MediaStore.Images.ImageColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + DEFAULT_FODER_PIC
                )
                val uri = context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                )
                try {
                    if (uri != null) {
                        fileUri = context.contentResolver.openOutputStream(uri)
                    }
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, fileUri)
                    fileUri?.flush()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    fileUri?.close()
                }
            }
        }
    }

    /**
     * Drops the leading separator: "/a/b.mp4" gives "b.mp4". With no separator, lastIndexOf is
     * -1, and the whole path is returned.
     */
    private fun getMediaName(srcPath: String): String {
        return try {
            srcPath.substring(srcPath.lastIndexOf(File.separator) + 1)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            srcPath
        }
    }

    fun deleteMedia(context: Context, uri: Uri?) {
        val resolver = context.contentResolver
        resolver.delete(uri!!, null, null)
    }

    /**
     * Publishes an existing local video to the gallery. An empty path does nothing.
     */
    fun shareVideoToGallery(srcPath: String) {
        if (TextUtils.isEmpty(srcPath)) {
            return
        }
        val context = contextProvider() as Context
        // From Q on, the bytes are copied into a new MediaStore video row; below Q the file stays
        // where it is and is only scanned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 仅适配 安卓10及以上
            val values = ContentValues()
            // The display name is the text after the last separator of srcPath, as produced by
            // getMediaName.
            values.put(MediaStore.Video.Media.DISPLAY_NAME, getMediaName(srcPath))
            values.put(MediaStore.Video.Media.DESCRIPTION, getMediaName(srcPath))
            values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4")
            values.put(
                MediaStore.Video.VideoColumns.RELATIVE_PATH,
                Environment.DIRECTORY_MOVIES + "/" + DEFAULT_FODER_VIDEO
            )
            var uri: Uri? = null
            var inputStream: InputStream? = null
            var os: OutputStream? = null
            try {
                uri = context.contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values
                )
                val file = File(srcPath)
                inputStream = FileInputStream(file)
                if (uri != null) {
                    os = context.contentResolver.openOutputStream(uri)
                }
                // If the insert or openOutputStream yields null, nothing is copied, but the
                // inserted row, if any, is left in place.
                if (os != null) {
                    val buffer = ByteArray(1024)
                    var byteCount = 0
                    // read returns -1 at end of stream; also stores each chunk size (at most 1024)
                    // so only the bytes actually read are written.
                    while (inputStream.read(buffer).also { byteCount = it } != -1) {
                        os.write(buffer, 0, byteCount)
                    }
                    os.flush()
                    os.close()
                    inputStream.close()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                // On success the streams were already closed inside try; runCatching keeps a
                // second or failing close from throwing out of this method.
                runCatching { os?.close() }
                runCatching { inputStream?.close() }
            }
        } else {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // Building the URI by string assumes srcPath is an absolute path starting with a
            // separator.
            intent.data = Uri.parse("file://$srcPath")
            context.sendBroadcast(intent)
        }
    }

    fun isSDCardEnable(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }


}
