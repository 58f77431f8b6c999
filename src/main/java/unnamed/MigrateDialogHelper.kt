/*
 * Shows a non-cancelable migration dialog that counts down and then rejoins the conference, either
 * when the timer finishes or when the confirm button is pressed. The timer is created in the show
 * listener, so counting starts only once the dialog is visible. It is cancelled on dismissal or on
 * confirm. The three listeners share the timer variable through closure capture.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.android.mozisdk.conf.IConfSession

object MigrateDialogHelper {

    /**
     * 显示会议迁移提示弹框，倒计时结束后自动重新入会
     */
    @JvmStatic
    fun showMigrateDialog(activity: Activity?, confSession: IConfSession?, confId: String, delayInMillsSecond: Long) {
        // A null session also aborts here, since both rejoin paths need it.
        if (activity == null || !ActivityUtils.isContextSafe(activity) || confSession == null) {
            Logger3.log("ConfMigrateDialog", "activity not safe for dialog")
            return
        }
        val layoutInflater = LayoutInflater.from(DialogBuilders.themedContext(activity))
        val messageView: TextView = layoutInflater.inflate(R.layout.layout_tele_conf_migrate_room_dialog, null) as TextView
        // Whole seconds by truncation, so 5000 ms shows 5 and 4999 ms shows 4; the same division
        // runs on each tick.
        messageView.text = buildMigrateMessage(activity, (delayInMillsSecond / 1000).toInt())
        var countDownTimer: CountDownTimer? = null
        val builder = DialogBuilders.newBuilder(activity)
                .setCancelable(false)
                .setTitle(R.string.dt_conf_migrate_title)
                .setView(messageView)
                .setPositiveButton(R.string.dt_conf_migrate_confirm_button) { _, _ ->
                    countDownTimer?.cancel()
                    ConfUtils.rejoinConf(confId, confSession)
                }
        val dialog = builder.create()
        dialog.setOnShowListener {
            // Cancels any timer left from an earlier show before starting a new one.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(delayInMillsSecond, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    messageView.text = buildMigrateMessage(activity, (millisUntilFinished / 1000).toInt())
                }

                override fun onFinish() {
                    ConfUtils.rejoinConf(confId, confSession)
                }

            }.start()
        }
        dialog.setOnDismissListener {
            countDownTimer?.cancel()
        }
        dialog.show()
    }

    /**
     * 生成倒计时提示文案
     */
    private fun buildMigrateMessage(context: Context, delayInSecond: Int): String {
        return context.getString(R.string.dt_conf_migrate_message, delayInSecond)
    }
}
