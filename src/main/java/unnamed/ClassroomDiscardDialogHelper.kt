/*
 * Shows the classroom-mode migration notice, which cannot be closed by back or by an outside
 * touch. Its single button saves the given mode as the default and records that the migration
 * dialog was shown.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import kotlin.jvm.JvmStatic

/**
 * 下线上课模式的迁移弹框
 */
object ClassroomDiscardDialogHelper {

    @JvmStatic
    fun showDiscardDialog(context: Context?, confModeEntry: ConfModeOption) {
        // For an unsafe context nothing is shown and nothing is saved.
        if (!ActivityUtils.isContextSafe(context)) {
            return
        }

        DDAppCompatAlertDialog.Builder(context)
                .setTitle(R.string.dt_conf_classroom_discard_title)
                .setMessage(R.string.dt_conf_classroom_discard_tips)
                .setPositiveButton(R.string.dt_common_i_know, DialogInterface.OnClickListener { _, _ ->
                    ConfModeOptions.saveDefaultMode(confModeEntry)
                    ConfModeOptions.markMigrateDialogExposed()
                })
                .setCancelable(false)
                .create()
                .apply {
                    setCanceledOnTouchOutside(false)
                }
                .show()
    }

}
