/*
 * Host-only text action in danger color that pauses all participants after confirmation. A tap
 * shows an alert dialog. Cancel only dismisses it; confirm dismisses it and sends a
 * LockAllUserAction command with force set to "1" through the session's ControlService. Visibility
 * is checked again on resume and update so that only the self host sees the row. The dialog
 * helpers live in the companion and receive the view explicitly.
 */
package unnamed

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.mozisdk.conf.ConfCommand
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.ControlService
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class PauseParticipantView : AbstractSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        (rootView as TextView).run {
            setText(R.string.dt_conf_pause_participant_action)
            setTextColor(ResourceUtils.getColor(R.color.ui_theme_danger1_color))
        }
        rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showPauseDialog(this@PauseParticipantView)
            }
        })
        val lp = rootView.layoutParams
        (lp as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.conf_video_lock_all_action_margin_top)
            it.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.dp8)
            rootView.layoutParams = it
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_conf_video_common_simple_text_setting
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        updateVisibility(session)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        updateVisibility(session)
    }

    private fun updateVisibility(session: IConfSession?) {
        rootView.visibility = if (ConfUtils.isSelfHost(session, true)) View.VISIBLE else View.GONE
    }

    companion object {

        private fun showPauseDialog(pauseParticipantView: PauseParticipantView) {
            // The dialog is built on the view's activity.
            val alertBuilder = DialogBuilders.createAlertBuilder(pauseParticipantView.activity)
            alertBuilder.setTitle(R.string.dt_conf_pause_participant_action_title)
                    .setMessage(R.string.dt_conf_pause_participant_action_des)
                    .setNegativeButton(R.string.dt_conf_collect_info_confirm_cancel, CancelDialogListener(alertBuilder))
                    .setPositiveButton(R.string.dt_conf_common_pause, PauseConfirmListener(pauseParticipantView, alertBuilder))
                    .show()
        }

        /**
         * Keeps the builder so it can dismiss the dialog; the clicked button index is ignored.
         */
        private class PauseConfirmListener(private val view: PauseParticipantView, private val builder: DDAppCompatAlertDialog.Builder) :
                DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                builder.dismiss()
                lockAllUserActions(view)
            }
        }

        private class CancelDialogListener(private val builder: DDAppCompatAlertDialog.Builder) :
                DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                builder.dismiss()
            }
        }

        private fun lockAllUserActions(pauseParticipantView: PauseParticipantView) {
            // If the session or the service is null, nothing is sent and nothing reports it; null
            // is passed as the second argument, so no result is handled here.
            val controlService: ControlService? = pauseParticipantView.session?.getAPI(ControlService::class.java)
            controlService?.sendCommand(ConfCommand(ConfCommand.CommandType.LockAllUserAction).setData(JsonUtils3.toJsonString(mapOf("force" to "1"))), null)
        }
    }
}
