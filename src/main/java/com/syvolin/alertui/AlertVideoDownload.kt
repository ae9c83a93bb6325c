/*
 * Fetches an alert video over HTTP on a background thread, buffers the whole body in memory,
 * decrypts it with the alert's video password when one is set, and writes it to the destination
 * path. doInBackground returns that path on success or null otherwise, and onPostExecute passes
 * the outcome to the VideoDownCallback on the main thread. A FileNotFoundException gets retried,
 * while any other exception removes the destination file and ends the attempt.
 */
package com.syvolin.alertui

import android.os.AsyncTask
import android.text.TextUtils
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.syvolin.yicamerasdkcore.alertmodel.Alert
import com.syvolin.yicamerasdkcore.util.AESUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads an alert video to a local file, decrypting it when the alert has a video password.
 * params[0] is the source URL, params[1] the destination path.
 */
class AlertVideoDownload(private var info: Alert, private var callback: VideoDownCallback)
    : AsyncTask<String, Void, String>() {
    private val TAG = "AlertVideoDownload"
    init {
        Log.d(TAG, " alert: ${info.mId}")
    }
    override fun doInBackground(vararg params: String): String? {
        // Only FileNotFoundException decrements this, so there are at most two attempts: the first
        // failure leaves 1, the second leaves 0 and the loop exits with path still null.
        var retry = 2;
        var path: String? = null
        var out: OutputStream? = null
        var con: HttpURLConnection? = null
        var f: File? = null
        while (retry > 0) {
            try {
                val srcFile = params[0]
                val dstFile = params[1]
                val url = URL(srcFile)
                // The connection is wrapped by Firebase Performance so the request is recorded.
                con = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                con.connectTimeout = 5000
                con.readTimeout = 15000

                val code = con.responseCode
                // HttpURLConnection throws FileNotFoundException here for a 404 response, which
                // lands in the retry branch below.
                val inputStream = con.inputStream
                f = File(dstFile)
                val byteStream = ByteArrayOutputStream()
                val buf = ByteArray(2048)
                var len: Int = 0
                // The lambda assigns len and returns it, standing in for assignment inside the
                // condition; -1 marks end of stream.
                while ({ len = inputStream.read(buf);len }() != -1) {
                    byteStream.write(buf, 0, len)
                }
                var data = byteStream.toByteArray()
                byteStream.close()
                // TextUtils.isEmpty treats null as empty, so unencrypted alerts are written as
                // received.
                if (!TextUtils.isEmpty(info.videoPassword)) {
                    data = AESUtil.decrypt(data, info.videoPassword)
                }
                if (!f.exists()) f.createNewFile()
                out = FileOutputStream(f)
                out.write(data)
                path = dstFile
                // break leaves the retry loop; the finally block still closes the connection and
                // stream.
                break
            } catch (e: FileNotFoundException) {
                Log.d(TAG, " file not find, retry one time")
                e.printStackTrace()
                retry -= 1;
            } catch (e: Exception) {
                e.printStackTrace()
                if (f != null && f.exists()) f.delete()
                break
            } finally {
                // Runs after every attempt, including retried ones.
                try {
                    con?.disconnect()
                    out?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return path
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        Log.d(TAG, "postExecute $result")
        // A null result covers both exhausted retries and any other exception.
        if (result != null) {
            callback.downSucceed(info, result)
        } else {
            callback.downFail(info)
        }
    }

    interface VideoDownCallback{
        fun downSucceed(info: Alert, result: String)
        fun downFail(info: Alert)
    }
}
