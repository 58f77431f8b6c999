package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.doraemon.lifecycle.LifecycleMonitor

/**
 * A short trail of what the app went through around meetings (init, meetings starting and ending,
 * activities created, resumed, paused, destroyed while a meeting runs), kept for the meeting's
 * diagnostics: the last [MAX_RECORDS] entries, oldest first, each "<elapsed ms> <event>".
 */
object LifecycleBridge {

    private const val TAG = "LifecycleBridge"
    const val MAX_RECORDS = 64

    private val records = ArrayDeque<String>()

    @JvmStatic
    fun record(event: String) {
        val line = "${android.os.SystemClock.elapsedRealtime()} $event"
        synchronized(records) {
            if (records.size >= MAX_RECORDS) records.removeFirst()
            records.addLast(line)
        }
        DDLog.d(TAG, event)
    }

    /** The trail, oldest first. */
    @JvmStatic
    fun records(): List<String> = synchronized(records) { records.toList() }

    @JvmStatic
    fun clear() = synchronized(records) { records.clear() }

    private fun inConf(): Boolean = ConfEngine.InstanceHolder.getInstance().getCurrentSession() != null

    /** Records the activities' lifecycle while a meeting runs. */
    class LifecycleCallbacks(
        private val lifecycleMonitor: LifecycleMonitor,
        private val bridge: LifecycleBridge
    ) : Application.ActivityLifecycleCallbacks {

        private fun on(event: String, activity: Activity) {
            if (bridge.inConf()) {
                bridge.record("$event ${activity.javaClass.simpleName}")
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = on("created", activity)

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) = on("resumed", activity)

        override fun onActivityPaused(activity: Activity) = on("paused", activity)

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) = on("destroyed", activity)
    }

    /** Records each meeting's start and end. */
    object LifecycleConfListener : ConfEngine.ConfListener {
        override fun onNewConf(session: IConfSession?) {
            session ?: return
            record("conf ${session.confId} ${session.state}")
            session.addConfStateListener { _, to ->
                if (to == IConfSession.ConfState.Ended) record("conf ${session.confId} ended")
            }
        }
    }
}
