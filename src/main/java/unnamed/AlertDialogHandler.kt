/*
 * Shows a remote-configured dialog of type "alert": canHandle picks this handler only for that
 * exact type string, and show builds a non-cancelable dialog from the data provider's title,
 * message and buttons. Each configured button may first open its schema URI and then runs
 * confirmTask or cancelTask depending on its button slot. When the context is not a usable
 * Activity, nothing is shown and neither task runs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.dialog.RemoteConfigDialog
import com.alibaba.dingtalk.launcherbase.MainModuleInterface

/**
 * 主要用于AlertDialog中的Handler
 */
class AlertDialogHandler : RemoteConfigDialog.DialogHandler {

    override fun canHandle(dialogType: String): Boolean {
        return "alert" == dialogType
    }

    override fun show(context: Context?, dataProvider: RemoteConfigDialog.DataProvider, confirmTask: Runnable?, cancelTask: Runnable?) {
        // Applied to the created dialog before it is shown; since the dialog is not cancelable,
        // the tasks run only from a button press.
        val setupDialog: AlertDialog.() -> Unit = {
            setCancelable(false)
            val buttons = dataProvider.buttons
            if (buttons.isNullOrEmpty()) {
                // 未配置按钮时，使用默认的确认按钮
                setButton(AlertDialog.BUTTON_POSITIVE, ResourceUtils.getString(R.string.dt_common_i_know)) {
                        _, _ -> confirmTask?.run()
                }
            } else {
                for (actionObj in buttons) {
                    // Each action goes into the slot given by whichButton, so two actions with the
                    // same slot leave only the later one.
                    setButton(actionObj.whichButton, actionObj.buttonText) { _ , _ ->
                        if (!actionObj.buttonSchema.isNullOrEmpty() && context is Activity) {
                            try {
                                MainModuleInterface.getInstance().openUri(context as Activity, Uri.parse(actionObj.buttonSchema), Bundle())
                            } catch (e: Throwable) {
                                DDLog.e("CommonAlertDialogHandler", "navigateToUrlError: " + e.message)
                            }
                        }
                        // A neutral or any other slot runs neither task; the URI, if any, is still
                        // opened first.
                        when (actionObj.whichButton) {
                            AlertDialog.BUTTON_NEGATIVE -> cancelTask?.run()
                            AlertDialog.BUTTON_POSITIVE -> confirmTask?.run()
                        }
                    }
                }
            }
        }
        (if (context is Activity && ActivityUtils.isContextSafe(context)) {
            DialogBuilders.newBuilder(context).apply {
                setTitle(dataProvider.title)
                setMessage(dataProvider.message)
            }.create().apply(setupDialog)
        } else {
            null
        })?.show()
    }
}
