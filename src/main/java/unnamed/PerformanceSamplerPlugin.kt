/*
 * Ties the performance readout to the behavior's lifecycle. release starts sampling and shows the
 * window, and terminate undoes both before the base cleanup.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context

import com.alibaba.doraemon.Doraemon

class PerformanceSamplerPlugin : ConfBehavior() {

    override fun release() {
        super.release()
        // The Mcs process is found by its exact process name. If none is running, only the main
        // process is sampled.
        val am = Doraemon.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val mcsProcessInfo = am?.runningAppProcesses?.firstOrNull { it.processName == "com.alibaba.android.rimet:mcs" }

        PerformanceSampler.start(mcsProcessInfo)
        PerformanceFloatWindow.show()
    }

    override fun terminate() {
        PerformanceFloatWindow.hide()
        PerformanceSampler.stop()
        super.terminate()
    }
}
