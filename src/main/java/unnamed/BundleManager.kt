/*
 * Process-wide registry of bundle contexts keyed by id, built lazily as a synchronized singleton.
 * getBundle creates contexts on demand once application is set. registerExtensions publishes the
 * bundles' extensions into BundleServiceManager. The other methods answer permission and
 * extension-binding questions over the registered contexts.
 */
package unnamed

import android.app.Application
import com.alibaba.android.dingtalk.bundle.BundleInitializer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class BundleManager private constructor() {
    @JvmField var application: Application? = null

    @JvmField val bundles = ConcurrentHashMap<String, BundleContext>()
    @JvmField val bundleList = ArrayList<BundleContext>()

    @JvmField var preInitializers: List<BundleInitializer> = ArrayList()
    @JvmField var postInitializers: List<BundleInitializer> = ArrayList()

    @JvmField var initialized = AtomicBoolean(false)

    fun registerExtensions() {
        for (bundle in bundles.values) {
            // Shared extensions come only from bundles not marked official, and contexts made by
            // getBundle are official, so they never add entries here.
            if (!bundle.official) {
                for (entry in bundle.sharedExtensions) {
                    BundleServiceManager.getInstance().serviceEntries.add(entry)
                }
            }
        }
        // Walks bundleList rather than the map, so only contexts in that list are indexed. A later
        // entry with the same service class replaces an earlier one.
        for (context in bundleList) {
            for (entry in context.extensions) {
                BundleServiceManager.getInstance().entriesByClass[entry.serviceClass] = entry
            }
        }
    }

    /**
     * An unknown id gets a new official context; throws IllegalStateException while application is
     * null.
     */
    fun getBundle(bundleId: String): BundleBase {
        var bundle = bundles[bundleId]
        if (bundle == null) {
            bundle = BundleContext(application ?: throw IllegalStateException("please call init() first."), bundleId, true)
            bundles[bundleId] = bundle
        }
        return bundle
    }

    fun checkPermissions(bundleId: String, permissions: Array<String>): Boolean {
        // An id with no registered context passes. Otherwise one held permission from the array is
        // enough, and an empty array fails.
        val bundle = bundles[bundleId] ?: return true

        if (permissions.any { permission -> bundle.hasPermission(permission) }) {
            return true
        }
        return false
    }

    fun findBundleByExtension(extensionClass: Class<*>): BundleBase? {
        for (bundle in bundles.values) {
            for (extension in bundle.extensionBindings) {
                // Matches when the bound class is the given class or a supertype of it, and the
                // first match in map iteration order wins.
                if (extension.extensionClass.isAssignableFrom(extensionClass))
                    return bundle
            }
        }
        return null
    }

    companion object {
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BundleManager() }

        @JvmStatic
        val instance by instanceLazy

        @JvmStatic
        fun initRegistry() {
            LazySingleton.instance
        }
    }
}
