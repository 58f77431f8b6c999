package unnamed

import android.os.Debug
import java.io.File
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Samples one process once a second from /proc: CPU (jiffies per second of user+system time),
 * memory (this process: Java heap and native heap; another one: its resident size as native),
 * open files, and with [fetchThreadInfo] its thread count and its WebRTC threads' CPU.
 * [sample] is the latest reading (null before the first).
 */
class ProcessSampler(
    val pid: Int,
    val name: String,
    private val fetchThreadInfo: Boolean,
    private val isCurrentProcess: Boolean,
    private val procRoot: File = File("/proc")
) {
    @Volatile
    var sample: PerformanceInfo? = null
        private set

    private var future: ScheduledFuture<*>? = null
    private var lastJiffies: Long = -1
    private var lastWebrtcJiffies: Long = -1
    private var lastTime: Long = 0

    fun schedule(executor: ScheduledExecutorService) {
        future = executor.scheduleAtFixedRate({ sampleOnce() }, 0, PERIOD_MS, TimeUnit.MILLISECONDS)
    }

    fun stop() {
        future?.cancel(false)
        future = null
    }

    /** Takes one reading now (also what the schedule runs). */
    fun sampleOnce(): PerformanceInfo {
        val now = System.currentTimeMillis()
        val jiffies = readJiffies(File(procRoot, "$pid/stat"))
        var threads: Int? = null
        var webrtcThreads = 0
        var webrtcJiffies = 0L
        if (fetchThreadInfo) {
            val tasks = File(procRoot, "$pid/task").listFiles()
            threads = tasks?.size
            tasks?.forEach { task ->
                val comm = runCatching { File(task, "comm").readText().trim() }.getOrDefault("")
                if (comm.contains("webrtc", ignoreCase = true)) {
                    webrtcThreads++
                    webrtcJiffies += readJiffies(File(task, "stat")).coerceAtLeast(0)
                }
            }
        }
        val seconds = if (lastTime > 0) (now - lastTime) / 1000.0 else 0.0
        val cpu = if (seconds > 0 && lastJiffies >= 0 && jiffies >= 0) (jiffies - lastJiffies) / seconds else 0.0
        val webrtcCpu = if (seconds > 0 && lastWebrtcJiffies >= 0) (webrtcJiffies - lastWebrtcJiffies) / seconds else 0.0
        lastJiffies = jiffies
        lastWebrtcJiffies = webrtcJiffies
        lastTime = now
        val memory = if (isCurrentProcess) {
            val rt = Runtime.getRuntime()
            MemoryUsage((rt.totalMemory() - rt.freeMemory()) / MB, Debug.getNativeHeapAllocatedSize() / MB)
        } else {
            MemoryUsage(null, readRssKb(File(procRoot, "$pid/status"))?.let { it / 1024.0 })
        }
        val fds = File(procRoot, "$pid/fd").list()?.size ?: 0
        val info = PerformanceInfo(pid, name, CpuUsage(cpu), memory, threads, fds, WebrtcUsage(webrtcThreads, webrtcCpu))
        sample = info
        return info
    }

    companion object {
        const val PERIOD_MS = 1000L
        private const val MB = 1024.0 * 1024.0

        /** utime + stime of a /proc stat file, or -1 when it cannot be read. */
        @JvmStatic
        fun readJiffies(stat: File): Long {
            val text = runCatching { stat.readText() }.getOrNull() ?: return -1
            // The command name (field 2) may hold spaces; the fields after its ')' are split.
            val fields = text.substringAfterLast(')').trim().split(Regex("\\s+"))
            // After ')': state is index 0, so utime (field 14) is index 11 and stime index 12.
            if (fields.size < 13) return -1
            val utime = fields[11].toLongOrNull() ?: return -1
            val stime = fields[12].toLongOrNull() ?: return -1
            return utime + stime
        }

        /** VmRSS of a /proc status file in kB, or null. */
        @JvmStatic
        fun readRssKb(status: File): Long? {
            val lines = runCatching { status.readLines() }.getOrNull() ?: return null
            val line = lines.firstOrNull { it.startsWith("VmRSS:") } ?: return null
            return line.removePrefix("VmRSS:").trim().split(Regex("\\s+")).firstOrNull()?.toLongOrNull()
        }
    }
}
