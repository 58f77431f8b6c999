/*
 * Hands out IService implementations from ExtensionRegistry and decides, per calling bundle,
 * whether to return the plain service or a guarded one. getServiceForBundle passes official
 * callers and self-shared services straight through. Otherwise it attaches a PermissionChecker2,
 * applies the first matching plugin wrapper and, for interfaces, adds a per-bundle dynamic proxy.
 * isServiceAllowed is a separate yes/no check against entriesByClass. One lazily built instance is
 * shared through getInstance.
 */
package unnamed

import com.alibaba.android.dingtalk.extension.service.BundleServiceWrapper
import com.alibaba.android.dingtalk.extension.service.DialogService
import com.alibaba.android.dingtalk.extension.service.IBundleService
import com.alibaba.android.dingtalk.extension.service.IService
import com.alibaba.android.dingtalk.extension.service.OpenService
import com.alibaba.android.dingtalk.extension.service.PermissionHandler
import com.alibaba.android.dingtalk.extension.service.PermissionService
import com.alibaba.android.dingtalk.extension.service.ThreadService
import com.alibaba.android.dingtalk.extension.service.ToastService
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.HashMap

@RegisterContainer("bundle_serviceMgr")
class BundleServiceManager : RawConfigHolder {
    /**
     * Starts from the config stored under the same key as the container name. findWrapper reads it
     * only on its first run, so a later setRawConfig does not change wrappers already loaded.
     */
    private var serviceRawConfig: RawConfig? = ConfigCenter.getInstance()?.getConfig("bundle_serviceMgr")
    override fun getRawConfig(): RawConfig? = serviceRawConfig
    override fun setRawConfig(rawConfig: RawConfig?) { serviceRawConfig = rawConfig }

    /**
     * Listing a class here takes it off the pass-through path for official callers, so they also
     * get the wrapped or proxied form.
     */
    @JvmField
    val serviceEntries: ArrayList<ServiceBinding> = ArrayList<ServiceBinding>()

    /**
     * Only isServiceAllowed reads this map, and a class with no entry there is allowed.
     */
    @JvmField
    val entriesByClass: HashMap<Class<IService>, ServiceBinding> = HashMap<Class<IService>, ServiceBinding>()

    /**
     * Null means the wrappers are not loaded yet. After the first findWrapper call this is a list,
     * empty when the plugin call returned null, and it is never reloaded.
     */
    private var wrappers: MutableList<BundleServiceWrapper<IService>>? = null
    fun <T : IService> getService(serviceClass: Class<T>): T? {
        return getServiceForBundle(null, serviceClass)
    }

    /**
     * Example: with a null context, bundleId is null and the caller counts as official. An
     * unlisted class then comes back exactly as registered, and a listed one may be wrapped but is
     * never proxied.
     */
    fun <T : IService> getServiceForBundle(bundleContext: BundleContext?, serviceClass: Class<T>): T? {
        val bundleId = bundleContext?.bundleId
        val service = ExtensionRegistry.getInstance().getService<IService?>(serviceClass)
        if (service == null) {
            arrayOf("getService null, service not registered @" + serviceClass.canonicalName)
            BridgeLogger.log()
            return null
        } else {
            if (service is OpenService) {
                val openService = service as OpenService
                openService.setBundleId(bundleId)
                // Runs on every lookup, with a null bundle id for calls without a context.
                openService.init()
            }
            val official = bundleContext == null || bundleContext.official
            val explicitSource = serviceEntries.any { it.serviceClass == serviceClass }

            // Official callers get the plain service unless it is listed in serviceEntries;
            // other callers get the plain service only for a service they share themselves.
            if (official && !explicitSource) {
               return service as T
            }
            // Matches the exact class, whereas isServiceAllowed also accepts a shared supertype.
            if (!official && bundleContext!!.sharedExtensions.any { it.serviceClass == serviceClass }) {
               return service as T
            }

            if (service is IBundleService && bundleId != null) {
                val bundleService1 = service as IBundleService
                val permissionChecker = PermissionChecker2(bundleId)
                bundleService1.setPermissionHandler(permissionChecker as PermissionHandler?)
            }
            val wrapper = findWrapper<T>(serviceClass)
            var finalService = if (wrapper != null) {
                arrayOf("return wrapper service " + serviceClass.simpleName + ", call by official " + official)
                BridgeLogger.log()
                // The wrapper may return a different object, so the permission handler is set on
                // it as well as on the original service.
                val wrappedService = wrapper.getService(bundleId, service) as T
                if (wrappedService is IBundleService && bundleId != null) {
                    val bundleService = wrappedService as IBundleService
                    val permissionChecker = PermissionChecker2(bundleId)
                    bundleService.setPermissionHandler(permissionChecker as PermissionHandler?)
                }

                wrappedService
            } else {
                service
            }
            finalService = wrapWithProxy(bundleId, serviceClass, finalService as T)
            return finalService as T
        }
    }

    /**
     * Checks run in order and the first match allows: an official bundle, a system service, the
     * check switched off through LazySingleton, or a shared class that is the requested class or a
     * supertype of it.
     */
    fun <T : IService> isServiceAllowed(bundle: BundleContext, serviceClass: Class<T>): Boolean {
        if (bundle.official) {
            return true
        } else {
            return if (isSystemService(serviceClass)) {
                true
            } else if (!LazySingleton.instance.enabled) {
                true
            } else if (bundle.sharedExtensions
                    .any { it.serviceClass.isAssignableFrom(serviceClass) }
            ) {
                true
            } else {
                val serviceBinding = entriesByClass[serviceClass as Class<IService>]
                val permissionCheckPass =
                    serviceBinding?.permissions?.all { perm ->
                        if (!bundle.hasPermission(perm)) {
                            BridgeLogger.log("bundle " + bundle.bundleId + " need permission " + perm + " when using service " + serviceClass.simpleName)
                            false
                        } else {
                            true
                        }
                    }
                // No binding for the class means no permission requirements.
                permissionCheckPass ?: true
            }
        }
    }

    private fun isSystemService(clazz: Class<*>): Boolean {
        return (clazz == ToastService::class.java
                || clazz == DialogService::class.java
                || clazz == ThreadService::class.java
                || clazz == PermissionService::class.java)
    }

    private fun <T : IService> findWrapper(clazz: Class<T>): BundleServiceWrapper<IService>? {
        if (wrappers == null) {
            val result = PluginLoader.callMethod(rawConfig,"getServiceWrapper", this, "", BundleServiceWrapper::class.java)
            wrappers = if (result == null) ArrayList<BundleServiceWrapper<IService>>() else result as MutableList<BundleServiceWrapper<IService>>
        }
        // The first wrapper whose isWrapperOf accepts the class wins, so list order decides
        // between overlapping wrappers.
        return wrappers!!.find { wrapper -> wrapper.isWrapperOf(clazz) }
    }

    private fun <T> wrapWithProxy(bundleId: String?, clazz: Class<T>, s: T): T {
        // Proxy.newProxyInstance needs an interface, so classes pass through unchanged, as do
        // calls without a bundle id and the four system services.
        return if (bundleId == null || !clazz.isInterface || isSystemService(clazz)) {
            s
        } else {
            arrayOf("create " + clazz.simpleName + " proxy for " + bundleId)
            BridgeLogger.log()
            val loader = clazz.classLoader
            val iface = arrayOf<Class<*>>(clazz)
            Proxy.newProxyInstance(loader, iface, ServiceInvocationHandler(bundleId, clazz, s as IService)) as T
        }
    }
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first calls to getInstance build just one manager.
         */
        private val instanceLazy: Lazy<BundleServiceManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BundleServiceManager()
        }

        @JvmStatic
        fun getInstance() = instanceLazy.value
    }
}
