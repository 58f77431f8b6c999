/*
 * Holds the plugin config for this list. On first use it builds a map from view type to holder
 * creator, using the creators listed in that config.
 */
package unnamed

import com.alibaba.android.teleplugin.base.interfaces.IRecyclerViewHolderCreator
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

@RegisterContainer("tele_impl_av_schedule_list_viewholder_manager")
class AvScheduleListViewHolderManager : RawConfigHolder {

    /**
     * Reads the config under the same key as the container name; it stays null when ConfigCenter
     * has no instance.
     */
    private var holderRawConfig: RawConfig? = if (ConfigCenter.getInstance() == null) null else ConfigCenter.getInstance().getConfig("tele_impl_av_schedule_list_viewholder_manager")
    override fun getRawConfig(): RawConfig? = holderRawConfig
    override fun setRawConfig(rawConfig: RawConfig?) { holderRawConfig = rawConfig }

    /**
     * The map is built once, on its first read, from whatever rawConfig is set at that moment, and
     * later setRawConfig calls do not rebuild it. A null creator list gives an empty map. When
     * creators share a type, the last one loaded wins.
     */
    val creatorMap : MutableMap<Int, IRecyclerViewHolderCreator> by lazy {
        var creatorList : List<IRecyclerViewHolderCreator>? = PluginLoader.load(rawConfig, "viewHolderCreatorList", this, "", IRecyclerViewHolderCreator::class.java) as List<IRecyclerViewHolderCreator>?
        var creatorMap : MutableMap<Int, IRecyclerViewHolderCreator> = mutableMapOf()
        creatorList?.forEach {
            creatorMap?.set(it.getType(), it)
        }
        creatorMap
    }

}
