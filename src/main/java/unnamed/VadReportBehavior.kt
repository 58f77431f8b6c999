/*
 * Sets voice activity reporting from the local mic state and, when a voice presence event arrives,
 * turns reporting off and shows a tip. release registers this object as a state listener on the
 * local member and as a session event listener, then applies the current mic state; later mic
 * changes apply it again. setVadReport records the requested value in vadFlag and applies it on
 * the main thread only if no newer request has replaced it.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.statistic.Event
import com.alibaba.android.teleconf.data.TeleRemindItem
import java.util.concurrent.atomic.AtomicBoolean
import owt.base.McsCode

class VadReportBehavior : ConfBehavior(), ConfMember.StateChangeListener,
    IConfSession.SessionEventListener {

    private val vadFlag: AtomicBoolean = AtomicBoolean()

    override fun release() {
        val session = confSession
        session.self?.addStateChangeListener(this)
        session.addSessionEventListener(this)
        setVadReport(!session.isMicOpen)
    }

    override fun onStateChange(e: ConfMember.StateChangeEvent?) {
        if (e?.type == ConfMember.StateType.Mic) {
            try {
                val session = confSession
                setVadReport(!session.isMicOpen)
            } catch (t: Throwable) {
            }
        }
    }

    override fun onServerDisconnected() {
    }

    override fun onEvent(event: Event?) {
        event?.let {
            if (it.code == McsCode.kMcsApmVoicePresence.code) {
                try {
                    // 关闭vad上报
                    setVadReport(false)
                    // 展示提示，未展示成功时改用 toast
                    val res = ReminderManager.getInstance(confSession)?.showRemind(
                        TeleRemindItem.Builder()
                            .setText(ResourceUtils.getString(StringIds.dt_conf_mozi_vad_tips))
                            .setDuration(8000)
                            .build()
                    )
                    // A null or false result from the reminder falls back to a toast with the same
                    // text.
                    if (res != true) {
                        NotifyManager.getInstance()
                            .showToast(StringIds.dt_conf_mozi_vad_tips)
                    }
                } catch (t: Throwable) {
                }
            }
        }
    }

    private fun setVadReport(enabled: Boolean) {
        vadFlag.set(enabled)
        ThreadUtils.runOnMainThread {
            // A request overtaken by a later call before the main thread runs it is dropped. For
            // example, true followed quickly by false applies only false.
            if (vadFlag.get() == enabled) {
                try {
                    confSession?.mcsClient?.client?.audioProcessingCtl?.enableVadReport(enabled, false)
                } catch (t: Throwable) {
                }
                Logger.info(TAG, "enable vad report: $enabled")
            }
        }
    }

    companion object {
        private const val TAG = "TeleVideoConfVadBehavior"
    }

}
