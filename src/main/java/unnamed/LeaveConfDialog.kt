package unnamed

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.template.UiTemplate

/**
 * A participant's exit question: leave the meeting or stay. Shown only while the screen is alive.
 */
object LeaveConfDialog {

    @JvmStatic
    fun show(context: Context?, fragmentManager: FragmentManager?, session: IConfSession?) {
        if (context == null || session == null || !ActivityUtils.isActivityAlive(context)) return
        val template = UiTemplate.of(session)
        DialogBuilders.createBuilder(context)
            .setMessage(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM))
            .setPositiveButton(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_POSITIVE_BTN)) { _, _ ->
                session.leave()
                EventTracker2.trackEvent("leaveConfirmed")
            }
            .setNegativeButton(template.getString(UiTemplate.UiTemplateKey.STRING_LEAVE_CONF_TITLE_CONFIRM_NEGATIVE_BTN), null)
            .show()
    }
}
