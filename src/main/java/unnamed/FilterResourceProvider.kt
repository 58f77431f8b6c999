/*
 * Makes a filter resource, keyed by media id, available as a file in the app's files directory.
 * fetchFilter returns the existing file if present. Otherwise it converts the id to a URL,
 * downloads to a .tmp sibling and copies that to the final name. Every outcome reaches the
 * caller's listener on the UI thread through a proxy. isFilterFileReady is the synchronous check
 * for the same path.
 */
package unnamed

import android.content.Context
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask
import com.selrovel.protocol.media.MediaIdEncodingException
import com.selrovel.protocol.media.MediaIdManager
import java.io.File

object FilterResourceProvider {

    @JvmStatic
    fun isValidFile(file: File?): Boolean {
        return isRegularFile(file)
    }

    fun isFilterFileReady(context: Context, filterMediaId: String?): Boolean {
        // Null or empty ids are never ready, so no File is built from them.
        if (filterMediaId.isNullOrEmpty()) {
            return false
        }
        val targetFile = File(context.filesDir, filterMediaId)
        if (isRegularFile(targetFile)) {
            return true
        }
        return false
    }

    fun fetchFilter(context: Context, filterMediaId: String, listener: ApiEventListener<String>?) {
        // Wraps the optional listener so each callback is posted to the UI thread. With a null
        // listener, all results are dropped.
        val proxyListener = object : ApiEventListener<String> {
            override fun onDataReceived(data: String?) {
                listener?.let {
                    ThreadUtils.runOnUiThread {
                        it.onDataReceived(data)
                    }
                }
            }

            override fun onProgress(data: String?, progress: Int) {
                listener?.let {
                    ThreadUtils.runOnUiThread {
                        it.onProgress(data, progress)
                    }
                }
            }

            override fun onException(code: String?, reason: String?) {
                listener?.let {
                    ThreadUtils.runOnUiThread {
                        it.onException(code, reason)
                    }
                }
            }
        }

        val targetFile = File(context.filesDir, filterMediaId)
        if (isRegularFile(targetFile)) {
            // If the file already exists, its path is delivered with no network call and no
            // progress event.
            proxyListener.onDataReceived(targetFile.absolutePath)
            return
        }

        var url: String? = null
        try {
            url = MediaIdManager.convertToUrl(filterMediaId)
        } catch (e: MediaIdEncodingException) {
            Logger3.log("BeautyFilterProvider", "convert to url failed: $filterMediaId")
        }
        // Both a thrown MediaIdEncodingException and a null result from convertToUrl end here with
        // an invalid-mediaId error.
        if (url == null) {
            val errorInfo = ErrorInfo2.create("invalid mediaId, $filterMediaId")
            Logger3.log("BeautyFilterProvider", ErrorInfo2.describe(errorInfo))
            proxyListener.onException(errorInfo.errorCode(), errorInfo.errorMessage())
            return
        }
        // Downloading under a separate .tmp name keeps a partial download from passing the
        // isRegularFile check on targetFile.
        val tmpFile = File(context.filesDir, "$filterMediaId.tmp")
        val task = FileDownloaderTask(object : FileDownloaderTask.DownloadTaskListener {
            override fun onTaskStart() {
                Logger3.log("BeautyFilterProvider", "download onTaskStart:$filterMediaId")
                proxyListener.onProgress(filterMediaId, 0)
            }

            override fun onDownloadBegin(totalLength: Long, fileType: String) {
                Logger3.log("BeautyFilterProvider", "download onDownloadBegin:$filterMediaId")
            }

            // Per-chunk progress is not forwarded, so the listener only ever sees progress 0, from
            // onTaskStart.
            override fun onDownloading(progress: Int, length: Long) {

            }

            override fun onDownloadFinished(fileDir: String, fileName: String) {
                Logger3.log("BeautyFilterProvider", "download onDownloadFinished:$filterMediaId")
                try {
                    // Only the error path below deletes tmpFile. Any exception thrown while
                    // copying is reported as a move failure.
                    FileUtils2.copyFile(tmpFile.absolutePath, targetFile.path)
                    // Validity here means the file exists as a regular file; its content is not
                    // checked.
                    if (isValidFile(targetFile)) {
                        proxyListener.onDataReceived(targetFile.absolutePath)
                    } else {
                        val errorInfo = ErrorInfo2.create("download onDownloadFinished checkFileValid fail!")
                        Logger3.log("BeautyFilterProvider", ErrorInfo2.describe(errorInfo))
                        proxyListener.onException(errorInfo.errorCode(), errorInfo.errorMessage())
                    }
                } catch (e: Exception) {
                    val errorInfo = ErrorInfo2.create("onDownloadFinished move fail")
                    Logger3.log("BeautyFilterProvider", ErrorInfo2.describe(errorInfo))
                    proxyListener.onException(errorInfo.errorCode(), errorInfo.errorMessage())
                }
            }

            override fun onDownloadError(error: FileDownloaderTask.DownloaderError) {
                Logger3.log("BeautyFilterProvider", "download onDownloadError:$filterMediaId, ${error.errorCode}")
                try {
                    // A failed delete is only logged, so the caller still receives exactly one
                    // onException.
                    FileUtils2.deleteFile(tmpFile.path)
                } catch (e: Exception) {
                    Logger3.log("BeautyFilterProvider", "download onDownloadError delete fail!${e.message}")
                }
                val errorInfo = ErrorInfo2.create("onDownloadError")
                proxyListener.onException(errorInfo.errorCode(), errorInfo.errorMessage())
            }

            // Cancellation sends nothing to the listener.
            override fun onDownloadCancel() {

            }
        })
        // The download saves to tmpFile's directory and name, and the two trailing arguments are
        // passed as null.
        task.download(
            url, // download url
            tmpFile.parent, // dir to save
            tmpFile.name,
            null,
            null)
    }

    private fun isRegularFile(file: File?) = file != null && file.exists() && file.isFile
}
