/*
 * Samples the app's own process, and the Mcs process when one is found, on a shared two-thread
 * scheduler, and exposes each one's latest sample. The getters return null until start runs. stop
 * halts the samplers, drops them and shuts the scheduler down.
 */
package unnamed

import android.app.ActivityManager
import android.os.Process

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object PerformanceSampler {
    private var scheduler: ScheduledExecutorService? = null
    private var mainProcess: ProcessSampler? = null
    private var mcsProcess: ProcessSampler? = null

    fun getMainSample(): PerformanceInfo? = mainProcess?.sample
    fun getMcsSample(): PerformanceInfo? = mcsProcess?.sample

    fun start(mcsProcessInfo: ActivityManager.RunningAppProcessInfo?) {
        val s = Executors.newScheduledThreadPool(2, SamplerThreadFactory)
        scheduler = s
        if (mcsProcessInfo != null) {
            mcsProcess = ProcessSampler(mcsProcessInfo.pid, "Mcs", fetchThreadInfo = true, isCurrentProcess = false)
        }
        // Thread details for the main process are fetched only when an Mcs process was found.
        mainProcess = ProcessSampler(
            Process.myPid(),
            "Main",
            fetchThreadInfo = mcsProcessInfo != null,
            isCurrentProcess = true
        )
        mainProcess?.schedule(s)
        mcsProcess?.schedule(s)
    }

    fun stop() {
        mainProcess?.stop()
        mcsProcess?.stop()
        mainProcess = null
        mcsProcess = null
        scheduler?.shutdown()
        scheduler = null
    }
}
