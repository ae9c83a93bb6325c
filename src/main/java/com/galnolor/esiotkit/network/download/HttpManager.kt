/*
 * Streams the body of an HTTP GET to a callback in chunks, optionally resuming from a byte offset.
 * downloadFile builds the request on the shared ktorClient, checks the status, then hands the body
 * channel to read, which fills one buffer repeatedly until the stream ends.
 */
package com.galnolor.esiotkit.network.download

import com.galnolor.esiotkit.network.client.ktorClient
import com.galnolor.esiotkit.support.log.httpLogger

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsChannel
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.availableForRead
import io.ktor.utils.io.readAvailable

object HttpManager {

    const val DEFAULT_READ_BUFFER = 8192

    internal suspend inline fun downloadFile(
        downloadUrl: String,
        start: Long = 0,
        bufferSize: Int = DEFAULT_READ_BUFFER,
        onRead: (ByteArray) -> Unit
    ) {
        val statement =
            ktorClient.prepareGet(HttpRequestBuilder().apply {
                url(downloadUrl)
                // A start of zero or less sends no Range header; start=1000 sends "bytes=1000-",
                // meaning byte 1000 to the end.
                if (start > 0) {
                    // resume from the given byte offset
                    header(
                        HttpHeaders.Range, "bytes=$start" + "-"
                    )
                }
            })
        val httpResponse = statement.execute()
        httpLogger.d("downloadFile response: $httpResponse")
        // A resumed request must get 206, since a 200 would restart the data at byte zero; a
        // failing check throws IllegalStateException.
        check(
            httpResponse.status.isSuccess() &&
                (start <= 0 || httpResponse.status == HttpStatusCode.PartialContent)
        ) { "downloadFile unexpected status: ${httpResponse.status}" }
        read(httpResponse.bodyAsChannel(), bufferSize) {
            onRead(it)
        }
    }


    private suspend inline fun read(
        channel: ByteReadChannel,
        bufferSize: Int = DEFAULT_READ_BUFFER,
        onRead: (ByteArray) -> Unit
    ) {
        val buffer = ByteArray(bufferSize)
        var readBytes = 0

        httpLogger.d("read buffer size: ${channel.availableForRead}")
        // readAvailable gives -1 at end of stream, so the loop stops on any result of zero or
        // less.
        while (channel.readAvailable(buffer).also { readBytes = it } > 0) {
            onRead(
                if (readBytes < bufferSize) {
                    buffer.copyOf(readBytes)
                } else {
                    buffer
                }
            )
        }
    }

}
