/*
 * Runs memory checks on the handler's thread. post() keeps each check and runs it at once, after
 * which it re-posts itself every looperInterval ms. Going to the background clears running, bumps
 * the generation and drops every queued callback. Coming back to the foreground reschedules all
 * kept checks, so each check has a single live loop.
 */
package unnamed

import android.os.Handler
import com.alibaba.doraemon.lifecycle.APPStateListener
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The memory monitor's thread: each posted check runs at once and then every looperInterval ms
 * while the app is in the foreground; in the background the checks pause.
 */
object MemMonitorRuntime : APPStateListener {
    val initialized = AtomicBoolean(false)
    var handler: Handler? = null
    var config: MemMonitorConfig? = null
    var looperInterval = 0L
    var lifecycleMonitor: LifecycleMonitor? = null

    @Volatile
    private var running = false
    private val checks = CopyOnWriteArrayList<Runnable>()
    @Volatile
    private var generation = 0

    fun startMonitor() {
        running = true
        config?.logger?.trace("MemMonitorRuntime", "start, interval=$looperInterval")
    }

    fun post(check: Runnable) {
        checks.add(check)
        schedule(check, 0L)
    }

    private fun schedule(check: Runnable, delay: Long) {
        val gen = generation
        handler?.postDelayed(object : Runnable {
            override fun run() {
                if (!running) {
                    return
                }
                check.run()
                // A loop that captured generation 0 stops re-posting if a background switch raised
                // it to 1 during the run; with looperInterval 0 a check runs only once.
                if (looperInterval > 0 && gen == generation) {
                    handler?.postDelayed(this, looperInterval)
                }
            }
        }, delay)
    }

    override fun onEnterForeground() {
        // Only a change from not running reschedules, so a repeated foreground event does not
        // start a second loop per check.
        if (!running) {
            running = true
            checks.forEach { schedule(it, 0L) }
        }
    }

    override fun onEnterBackground() {
        running = false
        generation++
        handler?.removeCallbacksAndMessages(null)
    }
}
