/*
 * Shows a confirm dialog offering to move the current conference into a room. Confirming starts
 * TransConfToRoomsActivity with the session packed into the intent extras, and cancelling only
 * closes the dialog.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.activity.TransConfToRoomsActivity

/**
 * person转room alert弹窗
 */
class ConfToRoomAlert {

    companion object {

        @JvmStatic
        fun showToRoomAlert(context: Context?, session: IConfSession?) {
            // If either argument is null, no dialog is shown at all.
            if (context==null || session == null) {
                return
            }
            DDAppCompatAlertDialog.Builder(context)
                .setTitle(R.string.dt_conf_to_room_alert_title)
                .setMessage(R.string.dt_conf_to_room_alert_desc)
                .setPositiveButton(R.string.dt_conf_room_switch) { _, _ ->
                    context.startActivity(
                        Intent(context, TransConfToRoomsActivity::class.java)
                            .also {
                                // The extras come from the session bundle, so the started activity
                                // receives the same conference session.
                                it.putExtras(ConfUtils2.buildSessionBundle(session))
                            }
                    )
                }
                .setNegativeButton(R.string.dt_common_cancel) { _, _ -> }
                .show()
        }
    }
}
