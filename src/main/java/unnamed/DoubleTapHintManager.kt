/*
 * Shows the double-tap-to-focus toast at most once per manager instance. getInstance obtains that
 * instance for a session through BaseComponent.getOrCreate.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * 双击 toast 提示管理
 */
class DoubleTapHintManager : BaseComponent() {

    private var hintShown = false

    fun showDoubleTapHint() {
        if (hintShown) {
            return
        }
        NotifyManager.getInstance().commonStringNotify(
            StringResources.getString(
                ResourceIds3.StringIds.dt_conf_double_tap_to_focus_hint
            )
        )
        // Set after the notify call, so a notify that throws leaves the hint able to show again.
        hintShown = true
    }

    companion object {
        @JvmStatic
        fun getInstance(session: IConfSession?): DoubleTapHintManager {
            return BaseComponent.getOrCreate(
                session,
                DoubleTapHintManager::class.java
            ) as DoubleTapHintManager
        }
    }
}
