/*
 * Shows a countdown from COUNT, one step a second on the main looper, then opens the recording
 * screen with this screen's extras and finishes. The tick runnable and onDestroy share
 * finishedCount: only a count that reached zero skips the stop event, so a back press or any
 * destroy before the end sends STATUS_COUNTDOWN_STOP to the task's event service.
 */
package com.alibaba.dingtalk.flashminutes.offline.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import unnamed.FlashMinutesConfig
import unnamed.OfflineFlashMinutesServices
import unnamed.R

/**
 * Counts 3, 2, 1 before a new offline recording, then opens the recording screen with the same
 * extras. Leaving during the count ends the task (STATUS_COUNTDOWN_STOP).
 */
class OfflineFlashMinutesCountDownActivity : DingtalkBaseActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = COUNT
    private var finishedCount = false
    private var countView: TextView? = null

    private val tick = object : Runnable {
        override fun run() {
            // Worked: 3 shows at once; the ticks at 1 s and 2 s show 2 and 1; the tick at 3 s
            // brings remaining to 0 and opens the recording screen.
            remaining--
            if (remaining > 0) {
                countView?.text = remaining.toString()
                handler.postDelayed(this, 1000L)
                return
            }
            finishedCount = true
            // Intent(intent) copies this screen's extras, taskId among them, and setClass only
            // changes the target.
            startActivity(Intent(intent).setClass(this@OfflineFlashMinutesCountDownActivity,
                OfflineFlashMinutesRecordActivity::class.java))
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_flash_minutes_count_down_activity)
        countView = findViewById(R.id.tv_count_down)
        countView?.text = remaining.toString()
        handler.postDelayed(tick, 1000L)
    }

    override fun onDestroy() {
        // Removing the pending tick keeps it from opening the recording screen after this one is
        // gone.
        handler.removeCallbacks(tick)
        if (!finishedCount) {
            (if (FlashMinutesConfig.isLocalOfflineMemory()) {
                // A missing or non-numeric taskId becomes null here.
                OfflineFlashMinutesServices.obtainEventService(intent.getStringExtra("taskId")?.toLongOrNull())
            } else {
                OfflineFlashMinutesServices.obtainEventService()
            }).sendEvent(OfflineFlashMinutesEventCode.STATUS_COUNTDOWN_STOP)
        }
        super.onDestroy()
    }

    companion object {
        private const val COUNT = 3

        @JvmStatic
        fun start(context: Context, params: Map<String, String?>?) {
            val intent = Intent(context, OfflineFlashMinutesCountDownActivity::class.java)
            params?.forEach { (key, value) -> intent.putExtra(key, value) }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
