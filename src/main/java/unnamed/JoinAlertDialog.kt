package unnamed

import android.app.Activity
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * The message the server sends with a join (session local extension "k_local_ext_join_alert_message"),
 * shown to the user in an alert with one button.
 */
object JoinAlertDialog {
    @JvmStatic
    fun show(activity: Activity?, message: String?, session: IConfSession?) {
        if (activity == null || session == null) {
            return
        }
        DialogBuilders.newBuilder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.dt_common_i_know, null)
            .show()
    }
}
