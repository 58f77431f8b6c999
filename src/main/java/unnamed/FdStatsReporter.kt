/*
 * Samples this process's open file descriptors once, on a background thread, and commits counts to
 * the statistics service. listFds reads each entry under /proc/<pid>/fd and resolves its link, and
 * reportFdCount classifies the resolved paths by substring. A time gate tied to HolmesLogScheduler
 * and a one-way flag decide whether sampling starts at all.
 */
package unnamed

import android.os.SystemClock
import android.util.Log
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.DoraemonSwitch
import com.alibaba.doraemon.statistics.Statistics
import com.alibaba.doraemon.threadpool.Thread
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import java.io.File
import java.nio.file.Files
import java.util.concurrent.atomic.AtomicBoolean

object FdStatsReporter {
    /**
     * Set on the first accepted call and never reset, so the sampling thread starts at most once
     * per process.
     */
    private val running = AtomicBoolean(false)

    @JvmStatic
    fun reportFdCount() {
        val now = SystemClock.elapsedRealtime()
        // Calls made before UPLOAD_INTERVAL_MS has passed since the scheduler's start return
        // before touching the flag, so they do not use up the single run.
        if (now - HolmesLogScheduler.startElapsedMs < HolmesLogScheduler.UPLOAD_INTERVAL_MS) return
        if (!running.compareAndSet(false, true)) return

        val thread = Doraemon.getArtifact("THREAD") as Thread
        thread.start(Runnable {
            val fds = listFds()
            var traceAdminFd = 0
            var holmesFd = 0
            // Each line is the fd number followed by its link target, for example "12" plus
            // "/data/.../files/logs/trace/a", so the substring tests match on the target path.
            for (fdLine in fds) {
                if (fdLine.contains("files/logs/trace/")) {
                    traceAdminFd++
                } else if (fdLine.contains("files/holmes/trace")) {
                    holmesFd++
                }
            }
            // The trace count is reported doubled: three matching descriptors give trace_fd_count
            // 6.
            val traceFd = traceAdminFd * 2
            // Every resolved descriptor counts toward the total, including the trace and holmes
            // ones; entries whose link could not be read are not in the list.
            val totalFd = fds.size

            val stat = Doraemon.getArtifact("STATISTICS") as Statistics
            if (stat != null) {
                val dvs = DimensionValueSet.create()
                dvs.setValue("log_selector", DoraemonSwitch.getLogSelector())
                val mvs = MeasureValueSet.create()
                mvs.setValue("trace_fd_count", traceFd.toDouble())
                mvs.setValue("holmes_fd_count", holmesFd.toDouble())
                mvs.setValue("total_fd_count", totalFd.toDouble())
                try {
                    stat.commit("holmes", "fd_count_point", dvs, mvs)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            AppLogger.log(
                "log_statistics",
                "",
                "total fd size: $totalFd"
                    + ", trace fd: $traceFd"
                    + ", holmes fd: $holmesFd"
            )
        })
    }

    private fun listFds(): List<String> {
        val pid = android.os.Process.myPid()
        val fdDir = File("/proc/$pid/fd")
        var fileList: Array<File>? = null
        val fdList = ArrayList<String>()
        try {
            fileList = fdDir.listFiles()
        } catch (t: Throwable) {
            Log.w("log_statistics", "read fd dir failed: ", t)
        }
        // An unreadable or empty fd directory yields an empty list, so the report shows zero for
        // all three counts.
        if (fileList == null || fileList.isEmpty()) {
            return fdList
        }
        val size = fileList.size
        for (i in 0 until size) {
            val file = fileList[i]
            if (file != null && file.exists()) {
                val fdName = file.name
                try {
                    val fdPath = Files.readSymbolicLink(file.toPath()).toString()
                    // The fd name and target are joined with no separator.
                    fdList.add(fdName + fdPath)
                } catch (t: Throwable) {
                    Log.w("log_statistics", "read fd file failed: ", t)
                }
            }
        }
        return fdList
    }
}
