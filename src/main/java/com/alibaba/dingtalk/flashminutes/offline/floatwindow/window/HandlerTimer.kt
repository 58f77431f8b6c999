package com.alibaba.dingtalk.flashminutes.offline.floatwindow.window

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs a task every interval ms on the main thread, the first run one interval after start. Pause
 * and stop both stop the ticking; start goes on ticking; release drops the task for good.
 */
class HandlerTimer(private val interval: Long, task: Runnable) {
    private var task: Runnable? = task
    private val handler = Handler(Looper.getMainLooper())
    private var running = false
    /** When the next tick is due (uptime), so ticks keep their pace however late one runs. */
    private var nextAt = 0L

    private val tick: Runnable = object : Runnable {
        override fun run() {
            if (!running) {
                return
            }
            task?.run()
            nextAt += interval
            handler.postAtTime(this, nextAt)
        }
    }

    fun start() {
        if (running || task == null) {
            return
        }
        running = true
        nextAt = SystemClock.uptimeMillis() + interval
        handler.postAtTime(tick, nextAt)
    }

    fun pause() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun stop() {
        pause()
    }

    fun release() {
        pause()
        task = null
    }
}
