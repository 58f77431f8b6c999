/*
 * Holds a group photo model and a file path, plus a nested listener that a file downloader task
 * drives. The listener only logs the start, begin and error stages. On finish or error it clears
 * the owning downloader's filePath before it invokes the callback. On success the callback gets
 * the preset successValue, not the reported path; on error it first tries to delete the file.
 */
package unnamed

import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoInfoModel

/**
 * 合照下载器，用于下载合照
 */
class GroupPhotoDownloader(val groupPhotoInfo: MoziGroupPhotoInfoModel) {

    var filePath: String? = null

    class DownloadListener(private val downloader: GroupPhotoDownloader, private val url: String, private val callback: DDCallback<String>, private val successValue: String, private val dirPath: String): FileDownloaderTask.DownloadTaskListener {
        override fun onTaskStart() {
            DDLog.d(LOG_TAG, "download onTaskStart:$url")
        }

        override fun onDownloadBegin(length: Long, path: String) {
            DDLog.d(LOG_TAG, "download onDownloadBegin:$url")
        }

        override fun onDownloading(progress: Int, total: Long) {
        }

        override fun onDownloadFinished(path: String, result: String) {
            downloader.filePath = null
            CallbackUtils.invokeCallback(callback, successValue)
        }

        override fun onDownloadCancel() {
        }

        override fun onDownloadError(downloaderError: FileDownloaderTask.DownloaderError) {
            DDLog.d(LOG_TAG, "download onDownloadError:$url")
            val error = try {
                downloader.filePath = null
                // The path is dirPath and url joined with no separator, so any separator must
                // already end dirPath.
                FileUtils.deleteFile("$dirPath$url")
                "onDownloadError"
            } catch (e: Exception) {
                "download onDownloadError delete fail!${e.message}".also {
                    DDLog.d(LOG_TAG, it)
                }
            }
            // The error text is "onDownloadError" unless the delete throws; then the logged
            // delete-failure message is sent instead.
            CallbackUtils.invokeCallback(callback, ErrorInfo.create(error))
        }
    }

    companion object {
        private const val LOG_TAG = "MergedPhotoDownloadManager"
    }
}
