/*
 * Runs three startup phases (attach, pre-create, create) for each bundle application in list
 * order. Each call is timed with elapsedRealtime, and the elapsed milliseconds go into that
 * bundle's stats from MonitorManager. Every phase resolves the bundle through
 * BundleManager.getBundle. That call builds a context for an unknown id, so the application must
 * already be set there. A null list makes a phase do nothing, and only the create phase reports
 * the stats afterwards.
 */
package unnamed

import android.os.SystemClock
import com.alibaba.android.dingtalk.bundle.BundleApplication
import com.alibaba.android.dingtalk.bundle.IBundleApplicationExecutor

class BundleApplicationExecutor : IBundleApplicationExecutor {
    override fun onAttachBaseContext(bundles: List<BundleApplication>?) {
        bundles ?: return
        bundles.forEach { application ->
            val stats = MonitorManager.instance.GetBundleStats(application.bundleId)
            val time = SystemClock.elapsedRealtime()
            BridgeLogger.debug("run onAttachBaseContext:${application.bundleId}")
            BundleApplication.attach(BundleManager.instance.getBundle(application.bundleId))
            stats.attachTime = SystemClock.elapsedRealtime() - time
        }
    }

    override fun onPreApplicationCreate(bundles: List<BundleApplication>?) {
        bundles ?: return
        bundles.forEach { application ->
            val stats = MonitorManager.instance.GetBundleStats(application.bundleId)
            val time = SystemClock.elapsedRealtime()

            BundleApplication.preCreate(BundleManager.instance.getBundle(application.bundleId))
            stats.preCreateTime = SystemClock.elapsedRealtime() - time
        }
    }

    override fun onApplicationCreate(bundles: List<BundleApplication>?) {
        bundles ?: return
        bundles.forEach { application ->
            val stats = MonitorManager.instance.GetBundleStats(application.bundleId)
            val time = SystemClock.elapsedRealtime()
            BridgeLogger.debug("run onApplicationCreate:${application.bundleId}")
            application.create(BundleManager.instance.getBundle(application.bundleId))
            stats.createTime = SystemClock.elapsedRealtime() - time
        }
        // Reported once, after the loop has stored every bundle's create time, so one report
        // covers the whole list.
        MonitorManager.instance.reportAll()
    }
}
