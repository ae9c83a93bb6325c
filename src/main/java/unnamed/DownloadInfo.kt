/*
 * Serializable record of one download, with mutable downloaded-byte and failure counters.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class DownloadInfo(
    /*** 下载链接*/
    val url: String,
    /*** 文件总长度*/
    val fileSize: Long,
    /*** 文件md5*/
    val md5: String = "",
    /*** 已下载长度*/
    var downloadSize: Long,
    /*** 版本*/
    val version: String = "",
    val module: Int = 0,
    /*** 上一次评估时间*/
    val lastAssessTime: Long = 0L,
    /*** 失败次数*/
    var failTime: Int = 0,
) {
    /**
     * Ratio of downloaded to total bytes, e.g. 250 of 1000 gives 0.25; a zero fileSize gives NaN
     * or Infinity from float division.
     */
    val progress: Float get() = downloadSize.toFloat() / fileSize
}
