/*
 * Shows the record controls fragment with this screen's extras as its arguments and the "title"
 * extra as the title. The fragment is added only on a first create, so a recreated screen keeps
 * the restored fragment and does not send the token event again. The event service is the task's
 * own, picked by the taskId extra, in local offline memory mode, otherwise the shared one.
 */
package com.alibaba.dingtalk.flashminutes.offline.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.fragment.controller.OfflineFlashMinutesRecordControllFragment
import unnamed.FlashMinutesConfig
import unnamed.OfflineFlashMinutesServices
import unnamed.R

/**
 * The recording screen: hosts the record controls. Opened for a new task ("createToken" true) it
 * tells the task's services that the session token is there, which starts the recording.
 */
class OfflineFlashMinutesRecordActivity : DingtalkBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.offline_flash_minutes_record_activity)
        setTitle(intent.getStringExtra("title"))
        if (savedInstanceState == null) {
            val fragment = OfflineFlashMinutesRecordControllFragment()
            fragment.arguments = intent.extras
            // commitNow attaches the fragment before the token event is sent below.
            supportFragmentManager.beginTransaction()
                .replace(R.id.record_controller_container, fragment)
                .commitNow()
            if (intent.getStringExtra("createToken") == "true") {
                eventService().sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN)
            }
        }
    }

    private fun eventService() = if (FlashMinutesConfig.isLocalOfflineMemory()) {
        OfflineFlashMinutesServices.obtainEventService(intent.getStringExtra("taskId")?.toLongOrNull())
    } else {
        OfflineFlashMinutesServices.obtainEventService()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, params: Map<String, String?>?) {
            val intent = Intent(context, OfflineFlashMinutesRecordActivity::class.java)
            params?.forEach { (key, value) -> intent.putExtra(key, value) }
            // NEW_TASK lets a non-activity context start this screen; SINGLE_TOP keeps a second
            // start from stacking another copy when it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
