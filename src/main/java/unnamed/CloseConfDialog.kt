package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.template.UiTemplate

/**
 * The host's exit question: end the meeting for everyone, leave it (when others are in it) or
 * stay. Shown only while the screen is alive.
 */
object CloseConfDialog {

    @JvmStatic
    fun show(context: Context?, fragmentManager: FragmentManager?, session: IConfSession?) {
        if (context == null || session == null || !ActivityUtils.isActivityAlive(context)) return
        val template = UiTemplate.of(session)
        val builder = DialogBuilders.createBuilder(context)
            .setMessage(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM))
            .setPositiveButton(R.string.dt_conf_close_conf) { _, _ ->
                session.terminate()
                EventTracker2.trackEvent("endConfirmed")
            }
            .setNegativeButton(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_NEGATIVE_BTN), null)
        if (ConfMemberChecks.getMemberCount(session) > 1) {
            builder.setNeutralButton(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_POSITIVE_BTN)) { _, _ ->
                session.leave()
                EventTracker2.trackEvent("leaveConfirmed")
            }
        }
        builder.show()
    }
}
