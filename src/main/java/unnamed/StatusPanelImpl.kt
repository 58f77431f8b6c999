package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.v3.view.decor.OnDecorViewStyleChangedListener
import com.alibaba.android.teleconf.widget.AbstractTeleConfLazyView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager

/**
 * The status row built from the registered status plugins, one new instance of each per panel (a
 * panel shows one member). A plugin's mark is added in the plugins' order once it has a view.
 */
class StatusPanelImpl : StatusPanel, OnDecorViewStyleChangedListener {

    private var panel: LinearLayout? = null
    private val plugins = ArrayList<AbstractTeleConfLazyView>()

    override fun init(context: Context) {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        panel = layout
        for (name in PLUGIN_NAMES) {
            val plugin = PluginManager.getInstance().getPluginClass(name)?.newInstance() as? AbstractTeleConfLazyView ?: continue
            plugin.viewReadyListener = AbstractTeleConfLazyView.OnViewReadyListener { addMark(it) }
            plugin.initialize(AbstractTeleConfView.InitContext(context, null, layout, null, null))
            plugins.add(plugin)
        }
    }

    private fun addMark(plugin: AbstractTeleConfLazyView) {
        val layout = panel ?: return
        val view = plugin.getView() ?: return
        if (view.parent != null) {
            return
        }
        // Placed after the marks of the plugins before it that are already shown.
        var index = 0
        for (other in plugins) {
            if (other === plugin) break
            if (other.getView()?.parent === layout) index++
        }
        layout.addView(view, index)
    }

    override fun getView(): View? = panel

    override fun update(updateParam: IUpdateParam?) {
        plugins.forEach { (it as? IUpdatable)?.update(updateParam) }
    }

    override fun resume(resumeContext: IResumeContext?) {
        plugins.forEach { (it as? ISuspendable)?.resume(resumeContext) }
    }

    override fun pause(pauseContext: IPauseContext?) {
        plugins.forEach { (it as? ISuspendable)?.pause(pauseContext) }
    }

    override fun onDecorViewStyleChanged(viewStyle: Int) {
        plugins.forEach { (it as? OnDecorViewStyleChangedListener)?.onDecorViewStyleChanged(viewStyle) }
    }

    companion object {
        private val PLUGIN_NAMES = arrayOf(
            "dt_tele_conf_common_status_host",
            "dt_tele_conf_common_status_mic",
            "dt_tele_conf_common_status_name"
        )
    }
}
