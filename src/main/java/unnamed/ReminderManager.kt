/*
 * Session-scoped component that holds the reminder view. getInstance finds or creates one per
 * session through BaseComponent.findOrCreate. showRemind hands items to the view only while it is
 * attached to a window.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.data.TeleRemindItem
import com.alibaba.android.teleconf.widget.TeleReminderViewV2

class ReminderManager : BaseComponent() {

	companion object {
		fun getOrCreate(conf: IConfSession?, c: Class<out ReminderManager>?): BaseComponent {
			return BaseComponent.findOrCreate(conf, c)
		}

		@JvmStatic
		fun getInstance(conf: IConfSession?): ReminderManager {
			// The cast assumes the component found for ReminderManager's class is a
			// ReminderManager.
			return getOrCreate(conf, ReminderManager::class.java) as ReminderManager
		}
	}

	@JvmField
	var reminderView: TeleReminderViewV2? = null

	/**
	 * Returns true only when the item was shown. A missing view, a detached view or a caught
	 * exception gives false. A detached view logs both debug messages.
	 */
	fun showRemind(remindItem: TeleRemindItem): Boolean {
		try {
			val reminderView = this.reminderView
			if (reminderView != null) {
				if (reminderView.isAttachedToWindow) {
					reminderView.show(remindItem)
					return true
				}
				DDLog.d("ConfReminderManager", "reminder view is not attached")
			}
			DDLog.d("ConfReminderManager", "reminder view not set for remind: " + remindItem.id)
			return false
		} catch (t: Exception) {
			DDLog.e("ConfReminderManager", "show remind", t)
			return false
		}
	}

}
