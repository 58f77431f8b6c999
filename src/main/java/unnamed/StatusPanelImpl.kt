/*
 * Builds a horizontal row for a member's tile from three status plugins looked up by name. It
 * passes the tile's update, resume, pause and decor-style calls on to each plugin that supports
 * them. init must run first: it makes the row and fills the plugin list. Each plugin then reports
 * back through onViewReady, which inserts its view at the position that keeps the plugins' order.
 */
package unnamed

import android.content.Context
import android.view.Gravity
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
 * A row of the common status plugins, one new instance of each per tile. A plugin's view joins
 * the row, in the plugins' order, once the plugin has made it.
 */
class StatusPanelImpl : StatusPanel, OnDecorViewStyleChangedListener, AbstractTeleConfLazyView.OnViewReadyListener {

    private var panel: LinearLayout? = null

    /**
     * Holds the plugins that loaded, in PLUGIN_NAMES order; onViewReady relies on this order to
     * place views.
     */
    private val plugins = ArrayList<AbstractTeleConfLazyView>()

    override fun init(context: Context) {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER_VERTICAL
        panel = layout
        for (name in PLUGIN_NAMES) {
            // A name the plugin manager returns no class for, or whose instance isn't an
            // AbstractTeleConfLazyView, is skipped, and the row then lacks that mark.
            val plugin = PluginManager.getInstance().getPluginClass(name)
                ?.getDeclaredConstructor()?.newInstance() as? AbstractTeleConfLazyView ?: continue
            // Set before initialize so that a view reported while initializing still reaches
            // onViewReady.
            plugin.viewReadyListener = this
            plugin.initialize(AbstractTeleConfView.InitContext(context, null, layout, null, null))
            plugins.add(plugin)
        }
    }

    override fun getView(): View? = panel

    override fun onViewReady(plugin: AbstractTeleConfLazyView) {
        val layout = panel ?: return
        val view = plugin.view ?: return
        // A view that already has a parent, in this row or elsewhere, is not added again, so a
        // repeated ready call does nothing.
        if (view.parent != null) return
        // Placed after the views of the plugins before it.
        var index = 0
        // Counts only earlier plugins whose views already sit in this row. With host and name
        // ready but mic not, name goes to index 1. When mic becomes ready it counts only host,
        // takes index 1 and pushes name to 2.
        for (p in plugins) {
            if (p === plugin) break
            if (p.view?.parent === layout) index++
        }
        layout.addView(view, index)
    }

    override fun update(updateParam: IUpdateParam?) {
        // Plugins that don't implement the interface are passed over, and the same holds for
        // resume, pause and decor-style changes below.
        for (p in plugins) (p as? IUpdatable)?.update(updateParam)
    }

    override fun resume(resumeContext: IResumeContext?) {
        for (p in plugins) (p as? ISuspendable)?.resume(resumeContext)
    }

    override fun pause(pauseContext: IPauseContext?) {
        for (p in plugins) (p as? ISuspendable)?.pause(pauseContext)
    }

    override fun onDecorViewStyleChanged(viewStyle: Int) {
        for (p in plugins) (p as? OnDecorViewStyleChangedListener)?.onDecorViewStyleChanged(viewStyle)
    }

    companion object {
        private val PLUGIN_NAMES = arrayOf(
            "dt_tele_conf_common_status_host",
            "dt_tele_conf_common_status_mic",
            "dt_tele_conf_common_status_name"
        )
    }
}
