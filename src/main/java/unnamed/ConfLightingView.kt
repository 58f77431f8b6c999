package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager

/**
 * The log-collecting ("lighting") notice on the meeting screen: a container added to the given
 * parent that holds the log-collecting plugin's page, which shows itself while logs are collected.
 */
class ConfLightingView {

    fun createView(activity: FragmentActivity?, parent: ViewGroup): View? {
        if (activity == null) return null
        val fragment = PluginManager.getInstance().getPlugin(PLUGIN_NAME, Fragment::class.java) ?: return null
        val container = FrameLayout(activity)
        container.id = View.generateViewId()
        parent.addView(container, ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        activity.supportFragmentManager.beginTransaction()
            .replace(container.id, fragment)
            .commitAllowingStateLoss()
        return container
    }

    companion object {
        private const val PLUGIN_NAME = "and_tele_log_collecting"
    }
}
