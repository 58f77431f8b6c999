/*
 * Resolves the AISportsRecord directory under the app's external files area and remembers the path
 * in cacheDirPath.
 */
package unnamed

import android.content.Context

import com.lanlerex.ai.common.log.TraceManager

import java.io.File

object RecordDirectory {
    @JvmField
    var cacheDirPath: String? = null
    @JvmField
    var recordDir: String? = null

    /**
     * Prefers getExternalFilesDir(RECORD_DIR); if that is null, it builds the same subfolder under
     * getExternalFilesDir(null) and creates it. The path always ends with a slash, so a directory
     * /x/AISportsRecord yields /x/AISportsRecord/. Every call recomputes the path and overwrites
     * cacheDirPath.
     */
    @JvmStatic
    fun getCacheDir(): String? {
        val context: Context = AiCommonConfig.getInstance().context
        var privateLatest = context.getExternalFilesDir(RECORD_DIR)
        if (privateLatest == null) {
            val bottomDir = File(context.getExternalFilesDir(null), RECORD_DIR)
            privateLatest = if (!bottomDir.exists()) {
                if (bottomDir.mkdirs()) {
                    bottomDir
                } else {
                    null
                }
            } else {
                bottomDir
            }
        }
        val privateBottom = context.getExternalFilesDir(null)
        val absolutePath =
            if (privateLatest == null) "$privateBottom/$RECORD_DIR/" else "$privateLatest/"
        cacheDirPath = absolutePath
        TraceManager.getInst().trace("tag-common", "cache dir path：$cacheDirPath")
        return cacheDirPath
    }


    private const val RECORD_DIR = "AISportsRecord"
}
