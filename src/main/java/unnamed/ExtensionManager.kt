/*
 * Singleton store of injected extension containers, the raw configs derived from them, and change
 * listeners. injectContainers stamps each container with the injecting bundle and stores it by id.
 * registerContainer then adds its config plus item configs and notifies matching listeners for
 * each point. One monitor event lists the injected ids. removeBundle drops containers and configs
 * by that stamp, and group handling reads the status maps in groups.
 */
package unnamed

import com.alibaba.android.rimet.extension.dynamic.ExtensionGroups
import com.alibaba.android.rimet.extension.dynamic.OnExtensionChangedListener
import com.alibaba.android.rimet.extension.dynamic.OnGroupChangedListener
import java.util.concurrent.ConcurrentHashMap

class ExtensionManager {
    private val containers = ConcurrentHashMap<String, ExtensionContainer>()
    internal val rawConfigs = ConcurrentHashMap<String, AbstractConfig>()
    private val listeners = ConcurrentHashMap<String, MutableList<SlotChangeListener>>()

    @JvmField val groups = ExtensionGroups()
    private val groupListeners = ConcurrentHashMap<String, MutableList<OnGroupChangedListener>>()

    /**
     * Empty ids return null at once; an unknown container or point also yields null.
     */
    fun getExtensionPoint(containerId: String, pointId: String): ExtensionPoint? {
        if (pointId.isEmpty() || containerId.isEmpty()) return null
        return try {
            val container = containers[containerId] ?: return null
            container.extensionPoints[pointId]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Listeners are kept per container in registration order, and a null or empty slotId receives
     * every point of that container.
     */
    fun addListener(containerId: String, slotId: String?, listener: OnExtensionChangedListener) {
        synchronized(listeners) {
            listeners.getOrPut(containerId) { ArrayList() }.add(SlotChangeListener(slotId, listener))
        }
    }

    fun removeListeners(containerId: String) {
        synchronized(listeners) {
            listeners.remove(containerId)
        }
    }

    /**
     * Matches the bundle id stamped at injection. Listeners are kept and get no callback for the
     * removal.
     */
    @Synchronized
    fun removeBundle(from: String) {
        synchronized(this) {
            val containerValues = containers.values
            val containerIterator = containerValues.iterator()
            while (containerIterator.hasNext()) {
                val container = containerIterator.next()
                if (container.bundleId == from) {
                    containerIterator.remove()
                }
            }
            val rawConfigIterator = rawConfigs.values.iterator()
            while (rawConfigIterator.hasNext()) {
                val rawConfig = rawConfigIterator.next()
                if (rawConfig.bundleId == from) {
                    rawConfigIterator.remove()
                }
            }
        }
    }

    @Synchronized
    fun injectContainers(from: String, extensionModels: Collection<ExtensionContainer>?) {
        if (extensionModels == null) return
        val logParams: MutableMap<String, String> = LinkedHashMap()
        logParams["biz_type"] = from
        val builder = StringBuilder()
        for (model in extensionModels) {
            model.bundleId = from
            // A repeated container id replaces the stored container and its config. Item configs
            // from the earlier container stay unless their ids are reused.
            containers[model.containerId] = model
            registerContainer(from, model)
            BundleLog.info("$from inject container ${model.containerId}")
            builder.append(model.containerId).append(",")
        }
        // An empty collection commits no event, and the list keeps a trailing comma, e.g. a and b
        // give "a,b,".
        if (!extensionModels.isEmpty()) {
            logParams["containers"] = builder.toString()
            MonitorManager.instance.monitor?.commit("dynamic_extensions", logParams)
        }
    }

    private fun registerContainer(bundleId: String, container: ExtensionContainer?) {
        container ?: return
        val config: AbstractConfig = ContainerRawConfig(container)
        config.bundleId = bundleId
        rawConfigs[container.containerId] = config

        val containerId = container.containerId
        // Copied under the lock, so listeners added while callbacks run do not disturb this loop.
        val listeners = synchronized(this.listeners) { this.listeners[containerId]?.toList() }
        for ((_, point) in container.extensionPoints) {
            // items that carry properties are also exposed as raw configs of their own
            for (item in point.items) {
                if (item.properties.isNotEmpty()) {
                    // A non-empty item prototypeId wins. For example, an item with none inside a
                    // point with "card" uses "card".
                    val prototypeId = if (item.prototypeId.isNullOrEmpty()) point.prototypeId else item.prototypeId
                    val config = ItemRawConfig(prototypeId, item).also { it.bundleId = bundleId }
                    // Item configs share the map with container configs, so an item id equal to a
                    // container id overwrites that container's config.
                    rawConfigs[item.extensionId] = config
                }
            }

            // Called once per point, after that point's item configs exist, so a container-wide
            // listener on a two-point container gets two calls.
            listeners?.forEach {
                if (it.slotId.isNullOrEmpty() || it.slotId == point.pointId) {
                    it.onConfigChanged(point.pointId)
                }
            }
        }
    }

    /**
     * Gathers every group id from all status maps. Each id that some status maps to false is
     * removed from ExtensionRegistry, and its listeners are told it is disabled.
     */
    fun disableUnusedGroups() {
        synchronized(groups) {
            val groupIds = LinkedHashSet<String>()
            groups.statusMap.values.forEach { groupIds.addAll(it.groups.keys) }
            for (id in groupIds) {
                if (!isGroupUnused(id)) {
                    ExtensionRegistry.getInstance().removeGroup(id)
                    notifyGroupDisabled(id)
                    BundleLog.info("flat group: disable $id")
                }
            }
        }
    }

    private fun isGroupUnused(id: String): Boolean {
        synchronized(groups) {
            for (status in groups.statusMap.values) {
                // Only an explicit false counts; a true value or an absent id leaves the result
                // true.
                if (status.groups[id] == false) {
                    return false
                }
            }
        }
        return true
    }

    private fun notifyGroupDisabled(id: String) {
        // Listeners are copied before calling them, and an id with no list gets no calls.
        groupListeners[id]?.toList()?.forEach {
            it.onGroupStatusChanged(id, false)
        }
    }

    companion object {
        @JvmField var groupStatusKey = "_key_extension_group_status"
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExtensionManager() }

        @JvmStatic
        val instance by instanceLazy
    }
}
