/*
 * Supplies a plugin-registered list of bundle applications and an executor for them. The list
 * comes from the abstract applications() slot, is fetched on the first getFilteredApplications
 * call and cached, and each call then returns a fresh list filtered through the optional
 * callbackPermission. The executor field may be set from outside; otherwise getApplicationExecutor
 * creates a BundleApplicationExecutor and caches it.
 */
package com.alibaba.android.rimet.bundle

import com.alibaba.android.dingtalk.bundle.BundleApplication
import com.alibaba.android.dingtalk.bundle.IBundleApplicationExecutor
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import unnamed.BundleApplicationExecutor

@RegisterPlugin(cacheType = PluginCacheType.CACHE, value = "bundle_extensions")
abstract class BundleExtensions {

    private var applications: List<BundleApplication>? = null

    var callbackPermission: ApplicationCallbackPermission? = null

    @JvmField
    var applicationExecutor: IBundleApplicationExecutor? = null

    interface ApplicationCallbackPermission {

        fun shouldCallback(bundle: BundleApplication): Boolean
    }

    fun getFilteredApplications(): List<BundleApplication> {
        if (applications == null) {
            applications = applications()
        }

        // If the slot yields null, an empty list is cached instead.
        when (applications) {
            null -> {
                applications = ArrayList(0)
            }
        }
        applications?.let { list ->
            val collection = ArrayList<BundleApplication>()
            for (application in list) {
                // A null callbackPermission gives null, which is not false, so every application
                // is kept; only an explicit false drops one.
                if (callbackPermission?.shouldCallback(application) != false) {
                    collection.add(application)
                }
            }
            return collection
        }
        return applications!!
    }

    fun getApplicationExecutor(): IBundleApplicationExecutor {
        if (applicationExecutor == null) {
            applicationExecutor = BundleApplicationExecutor()
        }
        return applicationExecutor!!
    }

    @Slot("getApplications")
    abstract fun applications(): List<BundleApplication>

    companion object
}
