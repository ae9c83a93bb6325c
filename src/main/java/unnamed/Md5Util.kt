/*
 * Computes MD5 digests as hex strings, either of a string's UTF-8 bytes or of a file streamed from
 * the platform file system.
 */
package unnamed

import com.galnolor.esiotkit.support.platform.getPlatformFileSystem
import korlibs.crypto.MD5
import korlibs.crypto.md5
import okio.Path.Companion.toPath
import okio.buffer

object Md5Util {
    fun getMd5(string: String): String {
        if (string.isEmpty()) {
            return ""
        }
        // Uses hexUpper, unlike the hex used for files, so the two methods' outputs can differ in
        // letter case.
        return string.encodeToByteArray().md5().hexUpper
    }

    fun getFileMd5(file: String): String {
        val hasher = MD5.create()
        val buffer = ByteArray(1024)
        getPlatformFileSystem().source(file.toPath()).buffer().use { src ->
            var len: Int
            // Reads 1024-byte chunks until okio's read returns -1 at end of source; use closes the
            // source even if hashing throws.
            while (src.read(buffer).also { len = it } > 0) {
                hasher.update(buffer, 0, len)
            }
        }
        return hasher.digest().hex
    }
}
