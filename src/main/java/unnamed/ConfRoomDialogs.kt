/*
 * Builds the room-expiry dialogs. Each function shows its dialog only for a context that is an
 * Activity passing ActivityUtils.isContextSafe, and otherwise does nothing. The time-up reminder
 * is suppressed once the never-tip preference is true, and its positive button writes the checkbox
 * state back to that preference. Button tasks are optional and are skipped when null.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.CheckBox
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog

// 会议室到期相关的弹框

val neverTipPurchaseKey = "key_conf_room_never_tip_purchase"
private const val neverTipChangeRoomKey = "key_conf_room_never_tip_change_room"

/**
 * 房间到期提醒的弹框
 */
fun showRoomTimeUpReminder(context: Context?,
                           purchaseTask: Runnable?,
                           changeRoomTask: Runnable?) {
    // This check comes before the context check, so a stored true skips the dialog even for a
    // valid Activity.
    if (PreferenceHelper.getBoolean(neverTipPurchaseKey, false)) {
        return
    }

    context.takeIf {
        it is Activity && ActivityUtils.isContextSafe(it)
    }?.let {
        DDAppCompatAlertDialog.Builder(it)
    }?.apply {
        val wrapView = LayoutInflater.from(context).inflate(R.layout.layout_conf_room_never_tip, null)

        setTitle(R.string.dt_conf_room_remind)
        setMessage(R.string.dt_conf_room_remind_time_up)
        setView(wrapView)
        setNegativeButton(R.string.dt_conf_room_purchase) { _, _ -> purchaseTask?.run() }
        // The switch-room button exists only when a task is given.
        changeRoomTask?.let {
            setNeutralButton(R.string.dt_conf_room_switch_room) { _, _ -> it.run() }
        }
        setPositiveButton(R.string.dt_conf_room_i_known) { _, _ ->
            val neverTipState = wrapView.findViewById<CheckBox?>(R.id.rb_never_tip)?.isChecked ?: false
            PreferenceHelper.putBoolean(neverTipPurchaseKey, neverTipState)
        }
    }?.show()
}

/**
 * Confirmation-only dialog; its button does nothing beyond closing it.
 */
fun showUpgradeSuccess(context: Context?) {
    context.takeIf {
        it is Activity && ActivityUtils.isContextSafe(it)
    }?.let {
        DDAppCompatAlertDialog.Builder(it)
    }?.apply {
        setTitle(R.string.dt_conf_room_upgrade_success)
        setMessage(R.string.dt_conf_room_upgrade_success_desc)
        setPositiveButton(R.string.dt_common_sure) { _, _ ->
        }
    }?.show()
}

fun showRoomTimeEnded(context: Context?,
                      purchaseTask: Runnable?,
                      disMissTask: Runnable?) {
    context.takeIf {
        it is Activity && ActivityUtils.isContextSafe(it)
    }?.let {
        DDAppCompatAlertDialog.Builder(it)
    }?.apply {
        setTitle(R.string.dt_conf_room_time_end)
        setMessage(R.string.dt_conf_room_time_end_desc)
        setNegativeButton(R.string.dt_conf_room_purchase) { _, _ -> purchaseTask?.run() }
        setPositiveButton(R.string.dt_common_close, null)

        // Runs disMissTask whenever the dialog is dismissed, whichever button closed it.
        addOnDismissListener(DialogInterface.OnDismissListener {
            disMissTask?.run()
        })
    }?.show()
}
