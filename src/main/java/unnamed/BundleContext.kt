/*
 * Per-bundle context that resolves services and holds the bundle's declared extensions,
 * permissions, receivers and extension bindings. getService finds this context's bundle in
 * BundleManager by id and answers repeat requests from the bundle's service cache. Otherwise it
 * checks BundleServiceManager's allowance, then fetches the service there and caches any non-null
 * result.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.event.EventReceiver
import com.alibaba.android.dingtalk.extension.service.IService
import java.util.concurrent.ConcurrentHashMap

class BundleContext : BundleBase {
    /**
     * If the id is null, empty or not registered, the cache and allowance check are skipped.
     * getServiceForBundle then receives a null bundle, and its result is not cached.
     */
    override fun <T : IService> getService(clazz: Class<T>): T? {
        val manager = BundleManager.instance
        val bundleId = this.bundleId
        val logBundle = bundleId ?: ""
        BridgeLogger.debug(logBundle + " getService@" + clazz.simpleName)
        val bundle = if (!TextUtils.isEmpty(bundleId)) manager.bundles[logBundle] else null
        if (null != bundle && bundle.serviceCache.containsKey(clazz)) {
            return bundle.serviceCache[clazz] as T
        }
        if (null != bundle) {
            if (!BundleServiceManager.getInstance().isServiceAllowed(bundle, clazz)) {
                BridgeLogger.log("$logBundle no auth to use ${clazz.simpleName}")
                return null
            }
        }
        val service = BundleServiceManager.getInstance().getServiceForBundle(bundle, clazz)
        if (null != service && null != bundle) {
            bundle.serviceCache[clazz] = service
        }
        @Suppress("UNCHECKED_CAST")
        return service as T?
    }

    val official: Boolean

    @JvmField val extensions = ArrayList<IExtensionEntry>()
    @JvmField val sharedExtensions = ArrayList<IExtensionEntry>()
    /**
     * Keyed by the requested class and filled only after an allowed, non-null lookup, so a denied
     * class is checked again on every call.
     */
    internal val serviceCache = ConcurrentHashMap<Class<out IService>, IService>()
    @JvmField val permissions = ArrayList<String>()
    @JvmField val descriptors = ArrayList<PermissionEntry>()
    @JvmField val receivers = ArrayList<ReceiverInfo>()
    @JvmField val extensionBindings = ArrayList<ExtensionBinding>()
    val attachments = ArrayList<Any?>()

    class ReceiverInfo {
        @JvmField var receiver: EventReceiver? = null
        @JvmField var permissions = ArrayList<String>()
        @JvmField var enabled = false
    }

    constructor(context: Application, id: String, official: Boolean) : super(context, id) {
        this.official = official
    }

    /**
     * Exact, case-sensitive match against the declared permission strings.
     */
    fun hasPermission(permission: String): Boolean {
        return permissions.contains(permission)
    }

    class ExtensionBinding(val extensionPointId: String, private val extensionId: String, val extensionClass: Class<*>)
}
