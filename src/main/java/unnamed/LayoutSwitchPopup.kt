package unnamed

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.dialog.LayoutModeSwitchDialog

/**
 * The layout choice opened from the title's layout button: the layout sheet of the meeting's
 * screen. Without a screen to hold it, nothing opens.
 */
class LayoutSwitchPopup(private val context: Context, private val anchor: View, private val session: IConfSession?) {

    fun show() {
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        LayoutModeSwitchDialog().show(activity.supportFragmentManager, "LAYOUT_MODE_SWITCH_DIALOG")
    }
}
