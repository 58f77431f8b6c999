/*
 * Measures two log folders on a background thread and commits their byte totals to the statistics
 * service. getHolmesLogSize sums only ".holmes" files under the holmes work directory, and
 * getTraceLogSize sums every file under the trace log folder. Both use the recursive sumFileSize.
 * As in the descriptor reporter, a time gate and a one-way flag allow at most one run per process.
 */
package unnamed

import android.os.SystemClock
import android.text.TextUtils
import com.alibaba.dingtalk.holmesinterface.HolmesInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.DoraemonSwitch
import com.alibaba.doraemon.statistics.Statistics
import com.alibaba.doraemon.threadpool.Thread
import com.alibaba.doraemon.utils.StorageUtils
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

object LogSizeReporter {
    private val running = AtomicBoolean(false)

    @JvmStatic
    fun reportLogSize() {
        val now = SystemClock.elapsedRealtime()
        if (now - HolmesLogScheduler.startElapsedMs < HolmesLogScheduler.UPLOAD_INTERVAL_MS) return
        // The flag is never cleared, so later calls after the first accepted one do nothing.
        if (!running.compareAndSet(false, true)) return

        val thread = Doraemon.getArtifact("THREAD") as Thread
        thread.start(Runnable {
            val holmesSize = getHolmesLogSize()
            val traceSize = getTraceLogSize()
            // Both sizes are measured before the statistics lookup, so with no statistics service
            // the work is simply discarded.
            val stat = Doraemon.getArtifact("STATISTICS") as? Statistics ?: return@Runnable
            val dvs = DimensionValueSet.create()
            dvs.setValue("log_selector", DoraemonSwitch.getLogSelector())
            val mvs = MeasureValueSet.create()
            mvs.setValue("trace_size", traceSize.toDouble())
            mvs.setValue("holmes_size", holmesSize.toDouble())
            try {
                stat.commit("holmes", "log_size_point", dvs, mvs)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Walks files and directories depth first; the suffix filter applies only to files, and
     * directories are always entered. Example: a folder holding a.holmes (100 bytes) and b.txt
     * (50) with suffix ".holmes" sums to 100; with a null or empty suffix it sums to 150.
     */
    private fun sumFileSize(path: File?, suffix: String?): Long {
        if (path == null || !path.exists()) return 0L
        if (path.isFile) {
            if (!TextUtils.isEmpty(suffix) && !path.name.endsWith(suffix!!)) return 0L
            return path.length()
        }
        if (!path.isDirectory) return 0L
        val files = path.listFiles()
        var size = 0L
        // A directory whose listing fails or is empty adds zero.
        if (files != null && files.isNotEmpty()) {
            val length = files.size
            for (i in 0 until length) {
                size += sumFileSize(files[i], suffix)
            }
        }
        return size
    }

    private fun getHolmesLogSize(): Long {
        val logPath = HolmesInterface.getInterfaceImpl().getWorkDirectory()
        if (TextUtils.isEmpty(logPath)) return 0L
        val logDir = File(logPath)
        if (!logDir.exists() || !logDir.isDirectory) return 0L
        return sumFileSize(logDir, ".holmes")
    }

    private fun getTraceLogSize(): Long {
        val c = AppContextHolder.getContext()
        // Uses the app's external "logs/trace" folder when external storage is available,
        // otherwise a "data/logs/trace" path under internal files; the external lookup may return
        // null, which gives zero.
        val path: File? = if (StorageUtils.isExternalStorageAvailable()) {
            c.getExternalFilesDir("logs/trace")
        } else {
            File(c.getFilesDir().getPath() + "/data/logs/trace")
        }
        if (path == null || !path.exists() || !path.isDirectory) return 0L
        return sumFileSize(path, null)
    }
}
