/*
 * Handles the download of a noise suppression model archive. When the download finishes, it unzips
 * the archive into the download directory and prunes old entries under the controller's files
 * path. It then records the new model path and auth media id in preferences. On error, it retries
 * on the main thread with a new task that uses this same listener, taking one latch count per
 * retry, so the latch's starting count caps the number of retries.
 */
package unnamed

import com.alibaba.android.dingtalkbase.tools.FileDownloaderTask
import com.alibaba.doraemon.utils.ZipUtil
import java.io.File
import java.util.concurrent.CountDownLatch

internal class ModelDownloadListener(
    private val controller: NoiseSuppressController,
    private val authMediaId: String,
    private val latch: CountDownLatch,
    private val downloadUrl: String,
    private val downloadDir: String,
) : FileDownloaderTask.DownloadTaskListener {

    override fun onDownloadFinished(fileDir: String, fileName: String) {
        try {
            // No separator is added between fileDir and fileName, so fileDir is expected to end
            // with one.
            ZipUtil.unzip("$fileDir$fileName", fileDir)
            val keepFilePath = "${fileDir}audio_models"
            // fileDir serves as the keep path, so the newly unzipped content is spared from
            // pruning.
            cleanOldModelDirs(fileDir)
            // The preferences are written only if the unzip and the pruning both finish; on any
            // exception nothing is stored and only a log line is written.
            PreferenceStore.putString("pref_key_noise_suppress_model_file_path", keepFilePath)
            PreferenceStore.putString("pref_key_noise_suppress_model_auth_media_id", authMediaId)
            NoiseSuppressController.logEvent("downloadFile.onDownloadFinished.unzip: unzip success")
        } catch (e: Exception) {
            NoiseSuppressController.logEvent("downloadFile.onDownloadFinished.unzip: unzip failed. message=[${e.message}]")
        }
    }


    override fun onTaskStart() {
        NoiseSuppressController.logEvent("downloadFile.onTaskStart")
    }

    override fun onDownloadBegin(totalLength: Long, fileType: String) = Unit

    override fun onDownloadCancel() = Unit

    override fun onDownloadError(error: FileDownloaderTask.DownloaderError) {
        NoiseSuppressController.logEvent("downloadFile.onException: code=[${error.errorCode}], assistCode=[${error.assistantErrorCode}]")
        MainThreadHandler.getHandler().post {
            // Once the latch reaches zero, further errors are only logged and no new download
            // starts.
            if (latch.count > 0) {
                latch.countDown()
                NoiseSuppressController.logEvent("downloadFile.start: countDown=[${latch.count}]")
                FileDownloaderTask(this).start(downloadUrl, downloadDir, "audio_models.zip", null, null)
            }
        }
    }

    override fun onDownloading(process: Int, start: Long) = Unit

    private fun cleanOldModelDirs(keepFilePath: String) {
        // Nothing is pruned when the files path does not exist.
        if (!NoiseSuppressController.isModelFileValid(controller.filesPath)) return
        val file = File(controller.filesPath)
        val modelPath = NoiseSuppressController.getModelFilePath()
        file.listFiles()?.forEach {
            val fileDir = it.path
            NoiseSuppressController.logEvent("modelFilePath:$modelPath;keepFilePath:$keepFilePath;fileDir:$fileDir")
            // An entry is deleted only when it matches neither the stored model path nor the keep
            // path.
            if (!isPathMatch(modelPath, fileDir) && !isPathMatch(keepFilePath, fileDir)) {
                FileUtils2.deleteFile(fileDir)
                NoiseSuppressController.logEvent("delete dir:$fileDir")
            }
        }
    }

    companion object {
        /**
         * A null filter never matches; otherwise the result comes from StringUtils5.startsWith
         * with case sensitivity flag false.
         */
        private fun isPathMatch(filter: String?, fileDir: String): Boolean {
            return filter != null && StringUtils5.startsWith(filter, fileDir, false)
        }
    }
}
