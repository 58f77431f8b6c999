package unnamed

import android.content.Context
import android.content.DialogInterface
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeActionAlert
import com.alibaba.android.teleconf.mozi.biz.guide.PrivilegeActionAlertButton

/**
 * Shows the alert of a paid function: its buttons in the order given (at most three: positive,
 * negative, neutral); a button with a link opens it with the channel, any button closes it.
 */
object PrivilegeAlertHelper {

    fun show(context: Context, alert: PrivilegeActionAlert?, channel: String) {
        if (alert == null) return
        val builder = DialogBuilders.createBuilder(context)
        builder.setTitle(alert.title)
        builder.setMessage(alert.message)
        val buttons = alert.buttons?.filterNotNull() ?: emptyList()
        buttons.getOrNull(0)?.let { builder.setPositiveButton(it.name, listener(context, it, channel)) }
        buttons.getOrNull(1)?.let { builder.setNegativeButton(it.name, listener(context, it, channel)) }
        buttons.getOrNull(2)?.let { builder.setNeutralButton(it.name, listener(context, it, channel)) }
        builder.show()
    }

    private fun listener(context: Context, button: PrivilegeActionAlertButton, channel: String) =
        DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            if (!button.schema.isNullOrEmpty()) {
                ConfBizUtils.openLinkWithChannel(context, button.schema, channel)
            }
        }
}
