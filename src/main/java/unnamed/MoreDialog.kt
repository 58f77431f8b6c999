/*
 * Shows a confirm dialog with the given title and a fixed delete message. Its positive button
 * calls FlashMinutesApi.deleteMinutes with the params' uuid and task id. onDeleted runs only from
 * the success callback, while a server error shows the reason as a black toast.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool

/**
 * Asks whether to delete the minutes; on yes it deletes them on the server and then runs
 * onDeleted.
 */
class MoreDialog(
    private val activity: Activity?,
    private val params: MoreDialogParams,
    private val title: String?,
    private val onDeleted: Runnable
) {
    fun show() {
        // Without an activity nothing is shown, so no delete can start.
        val activity = activity ?: return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(R.string.dt_flash_minutes_delete_confirm)
            .setNegativeButton(StringResources.cancel, null)
            .setPositiveButton(StringResources.dt_common_delete) { _, _ -> delete() }
            .show()
    }

    private fun delete() {
        FlashMinutesApi().deleteMinutes(params.uuid, params.taskId, object : LoadCallback<Void?>() {
            override fun onLoadSuccess(result: Void?) {
                onDeleted.run()
            }

            override fun onException(code: String?, reason: String?, throwable: Throwable?) {
                DtToastTool.showBlackToast(reason, 0)
            }
        })
    }
}
