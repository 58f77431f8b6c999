package com.alibaba.dingtalk.flashminutes.offline.floatwindow.window

import android.os.Handler
import android.os.Looper

/**
 * Runs a task every interval ms on the main thread, the first run one interval after start. Pause
 * and stop both stop the ticking; start goes on ticking; release drops the task for good.
 */
class HandlerTimer(private val interval: Long, task: Runnable) {
    private var task: Runnable? = task
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick: Runnable = object : Runnable {
        override fun run() {
            if (!running) {
                return
            }
            task?.run()
            handler.postDelayed(this, interval)
        }
    }

    fun start() {
        if (running || task == null) {
            return
        }
        running = true
        handler.postDelayed(tick, interval)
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
