package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.widget.TeleReminderViewV2

/** Hands the running page's reminder view to the session's [ReminderManager] while attached. */
class ReminderHelper(private val reminderView: TeleReminderViewV2?) {

	private var session: IConfSession? = null

	fun attach(session: IConfSession?) {
		this.session = session
		ReminderManager.getInstance(session).reminderView = reminderView
	}

	fun detach() {
		val manager = ReminderManager.getInstance(session)
		if (manager.reminderView === reminderView) {
			manager.reminderView = null
		}
		session = null
	}
}
