/*
 * register files each bundle's receivers under every event listed in their permissions. The map is
 * shared, so register is synchronized on the registry, and only one registry is ever created
 * lazily.
 */
package unnamed

import com.alibaba.android.dingtalk.extension.event.EventReceiver

/** The event receivers the bundles registered, by the event they hear. */
class BundleEventRegistry {
    private val receivers = HashMap<String, MutableList<EventReceiver>>()

    @Synchronized
    fun register(bundles: Collection<BundleContext>) {
        for (bundle in bundles) {
            for (info in bundle.receivers) {
                // Entries that have no receiver are skipped.
                val receiver = info.receiver ?: continue
                for (event in info.permissions) {
                    // Nothing is de-duplicated, so registering the same bundles twice stores each
                    // receiver twice under every event.
                    receivers.getOrPut(event) { ArrayList() }.add(receiver)
                }
            }
        }
    }

    companion object {
        val instance: BundleEventRegistry by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BundleEventRegistry() }
    }
}
