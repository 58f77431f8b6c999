/*
 * An activity started through start with a title and a task id. In onCreate it registers a
 * percentage callback with that task's local file service, and in onDestroy it unregisters the
 * same callback. Each report is posted to the main thread, shown as a whole percent, and closes
 * the activity once it reaches 1.
 */
package com.alibaba.dingtalk.flashminutes.detail.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalMemoryPercentageCallback
import unnamed.MainThreadHandler
import unnamed.OfflineFlashMinutesServices
import unnamed.R

/**
 * Shows how much of a stopped recording's local audio has reached the server, and closes when all
 * of it has.
 */
class FlashMinutesUploadingActivity : DingtalkBaseActivity() {
    private var taskId: Long? = null
    private var progressView: TextView? = null

    /**
     * The view update is posted to the main thread; 0.375 shows as 37, since toInt truncates 37.5.
     */
    private val progress = IOfflineFlashMinutesLocalMemoryPercentageCallback { percentage ->
        MainThreadHandler.getInstance().post {
            progressView?.text = getString(R.string.dt_flash_minutes_uploading_progress, (percentage * 100).toInt())
            // Finishing at 1f or above ends the screen, and onDestroy then unregisters the
            // callback.
            if (percentage >= 1f) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.flash_minutes_uploading_activity)
        // A missing extra reads as -1, and any id of zero or below becomes null, so no callback is
        // registered and the text stays at 0.
        taskId = intent.getLongExtra(EXTRA_TASK_ID, -1L).takeIf { it > 0 }
        findViewById<TextView>(R.id.tv_uploading_title).text = intent.getStringExtra(EXTRA_TITLE)
        progressView = findViewById(R.id.tv_uploading_progress)
        progressView?.text = getString(R.string.dt_flash_minutes_uploading_progress, 0)
        taskId?.let { OfflineFlashMinutesServices.obtainLocalFileService(it).registerPercentageCallback(progress) }
    }

    override fun onDestroy() {
        // The very same callback instance is removed, so the service stops calling into this
        // destroyed activity.
        taskId?.let { OfflineFlashMinutesServices.obtainLocalFileService(it).unRegisterPercentageCallback(progress) }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TASK_ID = "taskId"

        @JvmStatic
        fun start(context: Context, title: String?, taskId: Long?) {
            val intent = Intent(context, FlashMinutesUploadingActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            // A null taskId leaves the extra unset, which onCreate reads as -1.
            taskId?.let { intent.putExtra(EXTRA_TASK_ID, it) }
            // NEW_TASK lets start be called with a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
