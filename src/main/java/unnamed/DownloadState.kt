/*
 * Sealed download outcome: a progress update, a finished file with its path, or an error carrying
 * no data.
 */
package unnamed

sealed class DownloadState {
    data class Downloading(val progress: Float, val downloadSize: Long) : DownloadState()
    data class Complete(val fileSize: Long, val filePath: String) : DownloadState()
    object Error : DownloadState()
}
