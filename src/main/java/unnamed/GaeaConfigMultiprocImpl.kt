/*
 * Serves boolean and string configuration switches, taking values from GaeaServiceInterface or
 * from an enabled mock, and caching the values of keys flagged as constant. Every read first runs
 * checkConstantConsistency, which remembers whether each model/key/orgId was first read as
 * constant and complains when a later read disagrees. In non-release builds, a constant read that
 * misses the cache before setGaeaInterfaceInited is recorded in initErrors, unless the key is
 * whitelisted from two raw property resources. A main-thread task that reschedules itself later
 * shows the recorded keys in a dialog on the foreground activity. Listener, subscription and
 * update calls are passed straight through to GaeaServiceInterface.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener
import com.alibaba.dingtalk.gaea.config.ConfigNotifyListener
import com.alibaba.dingtalk.gaea.config.ConfigUpdateResultListener
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.alibaba.doraemon.performance.DDStringBuilderProxy

import java.io.IOException
import java.util.Properties
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Implements IGaeaConfigMultiproc; the constructor may throw IOException while reading the raw
 * whitelist resources in non-release builds.
 */
class GaeaConfigMultiprocImpl @Throws(IOException::class) internal constructor() : IGaeaConfigMultiproc {
    /**
     * When set and enabled, supplies values for the keys it contains. Read paths copy it into a
     * local first, so the null check and the call use the same reference even if setMockConfig
     * runs concurrently.
     */
    private var mockConfig: GaeaConfigInterface.MockConfig? = null
    /**
     * Notified of non-pre-login reads that miss the constant cache; its return value is ignored.
     */
    private var observer: GaeaConfigInterface.ConfigGetObserver? = null

    /**
     * Set by setGaeaInterfaceInited; until then, constant cache misses in non-release builds are
     * treated as too-early initialization.
     */
    private var interfaceInited = false
    /**
     * Cached values of constant keys. The key includes defValue and orgId, so reading the same
     * model/key with defaults false and true keeps two separate entries.
     */
    private val valueCache = ConcurrentHashMap<CacheKey, CacheValue>()
    /**
     * For each model/key/orgId, holds the isConstant flag seen on the first read and the stack
     * trace captured then. defValue is fixed to an empty string in these keys, so all defaults
     * share one entry.
     */
    private val stackCache = ConcurrentHashMap<CacheKey, Pair<Boolean, String?>>()
    /**
     * Enables the consistency check: always true outside release mode, otherwise decided once at
     * construction from the counter's next() result.
     */
    private val debugMode = Doraemon.getRunningMode() != Doraemon.MODE_RELEASE ||
            (BoundedCounter(100000, 0) as Counter).next() <= 0

    /**
     * Full keys in the form model_key that are exempt from the early-initialization check; stays
     * null in release builds.
     */
    private var whiteList: CopyOnWriteArraySet<String?>? = null
    /**
     * When true, showAlert suppresses the dialog; set if the asset below exists or the build is a
     * test environment.
     */
    private var defaultAccountFound = false
    /**
     * Maps each full key to the exception recorded for it; a key recorded again replaces its
     * earlier entry. Null in release builds.
     */
    private var initErrors: ConcurrentHashMap<String?, Exception>? = null
    /**
     * Null in release builds, so the checkTask?.let calls in the resolve methods do nothing there.
     */
    private var checkTask: Runnable? = null

    init {
        // All whitelist, error-collection and dialog setup happens only outside release mode.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            //读白名单
            whiteList = CopyOnWriteArraySet()
            // getIdentifier returns 0 when the resource does not exist, so a missing file is
            // simply skipped.
            var id = Doraemon.getContext().resources.getIdentifier("raw/white_constant_switch", "raw", Doraemon.getContext().packageName)
            if (id > 0) {
                Doraemon.getContext().resources.openRawResource(id).use { constInputStream ->
                    if (constInputStream != null) {
                        val properties  = Properties().apply {
                            load(constInputStream)
                        }
                        // Only the property names are used and their values are ignored, so each
                        // line only needs a key such as model_key.
                        properties.entries.forEach {
                            whiteList?.add(it.key as String)
                        }
                    }
                }
            }
            id = Doraemon.getContext().resources.getIdentifier("raw/switch_temp_list", "raw", Doraemon.getContext().packageName)
            if (id > 0) {
                Doraemon.getContext().resources.openRawResource(id).use {
                    if (it != null) {
                        val properties  = Properties().apply {
                            load(it)
                        }
                        properties.entries.forEach {
                            whiteList?.add(it.key as String)
                        }
                    }
                }
            }
            try {
                // Only the presence of the asset matters: open throws when it is absent, the
                // exception is swallowed and the flag stays false.
                Doraemon.getContext().assets.open("monkey_account_for_default.txt").use {
                    defaultAccountFound = true
                }
            } catch (ignored: Exception) {
            }

            if (!defaultAccountFound && BuildUtils.isTestEnvironment()) {
                defaultAccountFound = true
            }
            initErrors = ConcurrentHashMap()

            // Runs on the main thread. Each early constant miss posts it again with a one-second
            // delay, so several posts can be queued at once.
            checkTask = object : Runnable {
                override fun run() {
                    // Removing its own pending copies first means a burst of queued posts produces
                    // one report, not one dialog per post.
                    MainThreadHandler.getInstance().removeCallbacks(this)
                    if (initErrors!!.size == 0) {
                        return
                    }

                    // Without a live foreground activity the errors are kept, and the task retries
                    // every second until one appears.
                    val activity: Activity? = getForegroundActivity()
                    if (activity != null && ActivityUtils.isAlive(activity)) {
                        val errors = HashMap<String?, Exception?>()
                        // Takes a snapshot and then clears the map, so keys already reported are
                        // not shown again by a later run.
                        errors.putAll(initErrors!!)
                        initErrors?.clear()
                        val sb = DDStringBuilderProxy.getDDStringBuilder()
                        for (key in errors.keys) {
                            sb.append(key).append('\n')
                            val stackTrace = Log.getStackTraceString(errors.get(key))
                            Log.e("consant_key_erroror", stackTrace)
                            AuthLogger.log("consant_key_check_list", stackTrace, "consant_key_check_list")
                        }
                        // A fixed footer is appended after the list of key names, which are one
                        // per line.
                        sb.append("以上constant开关，存在过早初始化，请确认该开关是否业务开关，是否存在一致性问题，\n 如果不存在，请配置到白名单，\n 如果有,请修改")
                        val content = sb.toString()
                        AuthLogger.log("consant_key_check_list", content, "consant_key_check_list")
                        // Passes this instance so showAlert can read defaultAccountFound.
                        showAlert(this@GaeaConfigMultiprocImpl, activity, content)
                    } else {
                        MainThreadHandler.getInstance().postDelayed(this, 1000)
                    }
                }
            }
        }
    }




    override fun setMockConfig(mockConfig: GaeaConfigInterface.MockConfig?) {
        this.mockConfig = mockConfig
    }

    override fun setGetObserve(getObserver: GaeaConfigInterface.ConfigGetObserver?) {
        this.observer = getObserver
    }

    /**
     * Only this overload checks the key's declared default. A key with defBoolean true read with
     * defValue false throws, while a null defBoolean skips the check.
     */
    override fun getBooleanValue(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        if (gaeaConfigKey.getDefBoolean() != null
                        && gaeaConfigKey.getDefBoolean() != defValue) {
            throw RuntimeException("$gaeaConfigKey defBoolean not equals defValue")
        }
        return resolveBoolean(gaeaConfigKey.getModel().value, gaeaConfigKey.value, defValue, null, gaeaConfigKey.isConstant)
    }

    override fun getBooleanValue(model: String, key: String, defValue: Boolean, constant: Boolean): Boolean {
        return resolveBoolean(model, key, defValue, null, constant)
    }

    override fun getBooleanValue(gaeaConfigKey: GaeaConfigKey, orgId: Long, defValue: Boolean): Boolean {
        return resolveBoolean(gaeaConfigKey.getModel().value, gaeaConfigKey.value, defValue, orgId, gaeaConfigKey.isConstant)
    }

    override fun getBooleanValue(model: String, key: String, orgId: Long, defValue: Boolean, isConstant: Boolean): Boolean {
        return resolveBoolean(model, key, defValue, orgId, isConstant)
    }

    override fun getPreLoginBooleanValue(gaeaConfigKey: GaeaConfigKey, defValue: Boolean): Boolean {
        return getPreLoginBooleanValue(gaeaConfigKey.getModel().value, gaeaConfigKey.value, defValue, gaeaConfigKey.isConstant)
    }

    /**
     * Pre-login reads share the constant cache with the normal reads. They skip the
     * early-initialization check and the observer, and always consult the mock first because orgId
     * is null here.
     */
    override fun getPreLoginBooleanValue(model: String, key: String, defValue: Boolean, isConstant: Boolean): Boolean {
        checkConstantConsistency(model, key, null, isConstant)

        if (isConstant) {
            val cacheKey: CacheKey = CacheKeyFactory.create<Any?>(model, key, defValue, null)
            val value = valueCache.get(cacheKey)
            CacheKeyFactory.release(cacheKey)
            // Only a present value of the matching type counts as a hit; anything else falls
            // through to a fresh read.
            if (value is CacheValue && value.present && value.value is Boolean) {
                return (value.value) as Boolean
            }
        }

        var result: Boolean
        run {
            val mockConfig = mockConfig
            if ((mockConfig != null) && mockConfig.isEnable && mockConfig.contains(model, key)) {
                result = mockConfig.getBooleanValue(model, key, defValue)
            } else {
                result = GaeaServiceInterface.getInstance().getPreLoginBoolean(model, key, defValue)
            }
        }

        // Cached under model/key/defValue with a null orgId, so a later constant resolveBoolean
        // without orgId for this key also hits it.
        if (isConstant) {
            valueCache.put(CacheKeyFactory.create(model, key, defValue, null), CacheValue(result))
        }
        return result
    }

    override fun getStringValue(gaeaConfigKey: GaeaConfigKey, defValue: String): String {
        return resolveString(gaeaConfigKey.getModel().value, gaeaConfigKey.value, defValue, null, gaeaConfigKey.isConstant)
    }

    override fun getStringValue(gaeaConfigKey: GaeaConfigKey, orgId: Long, defValue: String): String {
        return resolveString(gaeaConfigKey.getModel().value, gaeaConfigKey.value, defValue, orgId, gaeaConfigKey.isConstant)
    }

    override fun getStringValue(model: String, key: String, defValue: String, isConstant: Boolean): String {
        return resolveString(model, key, defValue, null, isConstant)
    }


    /**
     * Reports whether a value for exactly this model/key/defValue/orgId is cached. Other defValue
     * types return false, because only String and Boolean results are ever put into valueCache.
     */
    override fun isConstantKey(model: String, key: String, orgId: Long?, defValue:Any): Boolean {
        return when(defValue) {
            is String, is Boolean -> {
                val cacheKey: CacheKey = CacheKeyFactory.create(model, key, defValue, orgId)
                return valueCache.get(cacheKey) != null
            }
            else -> {
                return false
            }
        }
    }

    override fun getStringValue(model: String, key: String, orgId: Long, defValue: String, isConstant: Boolean): String {
        return resolveString(model, key, defValue, orgId, isConstant)
    }

    override fun getPreLoginStringValue(gaeaConfigKey: GaeaConfigKey, defValue: String): String {
        return getPreLoginStringValue(gaeaConfigKey.getModel().value, gaeaConfigKey.value, defValue, gaeaConfigKey.isConstant)
    }

    override fun getPreLoginStringValue(model: String, key: String, defValue: String, isConstant: Boolean): String {
        checkConstantConsistency(model, key, null, isConstant)

        if (isConstant) {
            val cacheKey: CacheKey = CacheKeyFactory.create<Any?>(model, key, defValue, null)
            val value = valueCache.get(cacheKey)
            CacheKeyFactory.release(cacheKey)
            if (value is CacheValue && value.present && value.value is String) {
                return (value.value) as String
            }
        }

        var result: String
        run {
            val mockConfig = mockConfig
            if ((mockConfig != null) && mockConfig.isEnable && mockConfig.contains(model, key)) {
                // A null from the mock becomes an empty string rather than defValue.
                result = mockConfig.getStringValue(model, key, defValue) ?: ""
            } else {
                result = GaeaServiceInterface.getInstance().getPreLoginString(model, key, defValue)
            }
        }

        if (isConstant) {
            valueCache.put(CacheKeyFactory.create(model, key, defValue, null), CacheValue(result))
        }
        return result
    }

    /**
     * Shared path for every non-pre-login string read: consistency check, cache lookup for
     * constants, early-initialization check, observer notification, then fetch and cache.
     */
    private fun resolveString(model: String, key: String, defValue: String, orgId: Long?, isConstant: Boolean): String {
        checkConstantConsistency(model, key, orgId, isConstant)
        if (isConstant) {
            val cacheKey: CacheKey = CacheKeyFactory.create<Any?>(model, key, defValue, orgId)
            val value = valueCache.get(cacheKey)
            CacheKeyFactory.release(cacheKey)
            if (value is CacheValue && value.present && value.value is String) {
                return (value.value) as String
            }

            // The same model_key form is used by the whitelist resources and as the initErrors
            // key.
            val fullKey = model + "_" + key
            val whiteList: MutableSet<String?>? = whiteList
            // Only a cache miss reaches here, so a constant is flagged by its uncached reads
            // before init, not by later cached ones.
            if (!interfaceInited && Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                if (  whiteList != null  && (!whiteList.contains(fullKey)) ) {
                    val e = RuntimeException(fullKey + " 是constant开关，存在过早初始化，请确认该开关是否业务开关，是否存在一致性问题，\n 如果不存在，请配置到白名单，\n 如果有,请修改")
                    initErrors?.put(fullKey, e)
                    // Each miss posts another delayed run; checkTask removes the duplicates when
                    // it executes.
                    checkTask?.let {
                        MainThreadHandler.getInstance().postDelayed(it, 1000)
                    }
                }
            }
        }

        // The observer is told about the read before the fetch; its result does not affect the
        // returned value.
        val observer: GaeaConfigInterface.ConfigGetObserver? = observer
        if ((observer != null)
            && observer.isEnable) {
            observer.getStringValue(model, key, defValue, isConstant, orgId)
        }

        // The put uses a new key from CacheKeyFactory rather than the one passed to release above.
        val result = fetchString(model, key, defValue, orgId)
        if (isConstant) {
            valueCache.put(CacheKeyFactory.create(model, key, defValue, orgId), CacheValue(result))
        }
        return result
    }

    /**
     * Follows the same sequence as resolveString, with Boolean values and fetchBoolean.
     */
    private fun resolveBoolean(model: String, key: String, defValue: Boolean, orgId: Long?, isConstant: Boolean): Boolean {
        checkConstantConsistency(model, key, orgId, isConstant)
        if (isConstant) {
            val cacheKey: CacheKey = CacheKeyFactory.create<Any?>(model, key, defValue, orgId)
            val value = valueCache.get(cacheKey)
            CacheKeyFactory.release(cacheKey)
            if (value is CacheValue && value.present && value.value is Boolean) {
                return (value.value) as Boolean
            }
            val fullKey = model + "_" + key
            val whiteList: MutableSet<String?>? = whiteList
            if (!interfaceInited && Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                if (whiteList != null  && (!whiteList.contains(fullKey)) ) {
                    val e = RuntimeException(fullKey + " 是constant开关，存在过早初始化，请确认该开关是否业务开关，是否存在一致性问题，\n 如果不存在，请配置到白名单，\n 如果有,请修改")
                    initErrors?.put(fullKey, e)
                    checkTask?.let {
                        MainThreadHandler.getInstance().postDelayed(it, 1000)
                    }
                }
            }
        }

        val observer: GaeaConfigInterface.ConfigGetObserver? = observer
        if ((observer != null)
            && observer.isEnable) {
            observer.getBooleanValue(model, key, defValue, isConstant, orgId)
        }

        val result: Boolean = fetchBoolean(model, key, defValue, orgId)
        if (isConstant) {
            valueCache.put(CacheKeyFactory.create<Any?>(model, key, defValue, orgId), CacheValue(result))
        }
        return result
    }

    /**
     * The mock is consulted only when orgId is null, and org-scoped reads always go to
     * GaeaServiceInterface. A mock returning null yields an empty string.
     */
    private fun fetchString(model: String, key: String, defValue: String, orgId: Long?): String {
        if (orgId == null) {
            val mockConfig: GaeaConfigInterface.MockConfig? = this.mockConfig
            if ((mockConfig != null) && mockConfig.isEnable && mockConfig.contains(model, key)) {
                val value: String? = mockConfig.getStringValue(model, key, defValue)
                return value ?: ""
            }

            return GaeaServiceInterface.getInstance().getString(model, key, defValue)
        } else {
            return GaeaServiceInterface.getInstance().getString(model, key, orgId, defValue)
        }
    }

    /**
     * Follows the same orgId rule as fetchString: a mock entry is ignored for org-scoped reads.
     */
    private fun fetchBoolean(model: String, key: String, defValue: Boolean, orgId: Long?): Boolean {
        if (orgId == null) {
            val mockConfig: GaeaConfigInterface.MockConfig? = this.mockConfig
            if ((mockConfig != null) && mockConfig.isEnable && mockConfig.contains(model, key)) {
                return mockConfig.getBooleanValue(model, key, defValue)
            }
            return GaeaServiceInterface.getInstance().getBoolean(model, key, defValue)
        } else {
            return GaeaServiceInterface.getInstance().getBoolean(model, key, orgId, defValue)
        }
    }

    /**
     * Clears cached values and the recorded constant flags, so the next read of any key fetches
     * again and records its isConstant flag anew.
     */
    override fun clearMemoryCache() {
        valueCache.clear()
        stackCache.clear()
    }

    /**
     * Example: the first read of model m, key k with isConstant false stores false and its stack.
     * A later read of m/k with isConstant true throws in non-release builds with both stacks, or
     * is reported in release builds. Reads with an empty model or key are not checked.
     */
    private fun checkConstantConsistency(model: String, key: String, orgId: Long?, isConstant: Boolean) {
        if (debugMode && !TextUtils.isEmpty(model) && !TextUtils.isEmpty(key)) {
            // The stored flag is not updated on a mismatch, so the first read's flag stays the
            // reference until clearMemoryCache.
            val checkKey = CacheKeyFactory.create<Any?>(model, key, "", orgId)
            val stack = stackCache.get(checkKey)
            if (stack == null) {
                stackCache.put(checkKey, Pair<Boolean, String?>(isConstant,
                        StackTraceUtils.stackTraceString(IllegalArgumentException("dump statck"))))
            } else if (stack.first != isConstant) {
                val preDumpStack: String? = stack.second

                // Non-release builds throw so the mismatch surfaces at once; the two messages
                // differ only in including orgId.
                if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                    if (orgId == null) {
                        throw RuntimeException(
                                "module:" + model + ",key:" + key + "  isConstant:" + isConstant + " not equal before,\n"
                                        + "pre statck:\n"
                                        + preDumpStack + " ,\n"
                                        + "current statck:\n"
                                        + StackTraceUtils.stackTraceString(IllegalArgumentException("dump statck")))
                    } else {
                        throw RuntimeException(
                                "module:" + model + ",key:" + key + ", orgId" + orgId + "  isConstant:" + isConstant + " notequal before,\n"
                                        + "pre statck,\n"
                                        + preDumpStack + ",current statck\n:"
                                        + StackTraceUtils.stackTraceString(IllegalArgumentException("dump statck")))
                    }
                } else {
                    // Release builds reach here only when debugMode came out true; the mismatch is
                    // reported instead of thrown, and the read continues.
                    ConfigErrorReporter.report(model, key, isConstant, preDumpStack,
                            StackTraceUtils.stackTraceString(IllegalArgumentException("dump statck")))
                    CacheKeyFactory.release(checkKey)
                }
            }
        }
    }


    /**
     * When gaeaConfigKey is null, null model and key values are passed on.
     */
    override fun addConfigChangeListener(gaeaConfigKey: GaeaConfigKey?, listener: ConfigChangeListener?) {
        GaeaServiceInterface.getInstance()
            .addConfigChangeListener(gaeaConfigKey?.model?.value, gaeaConfigKey?.value, listener)
    }

    override fun removeConfigChangeListener(gaeaConfigKey: GaeaConfigKey?, listener: ConfigChangeListener?) {
        GaeaServiceInterface.getInstance()
            .removeConfigChangeListener(gaeaConfigKey?.model?.value, gaeaConfigKey?.value, listener)
    }

    override fun addConfigChangeListener(module: String, key: String, listener: ConfigChangeListener?) {
        GaeaServiceInterface.getInstance().addConfigChangeListener(module, key, listener)
    }

    override fun removeConfigChangeListener(module: String, key: String, listener: ConfigChangeListener?) {
        GaeaServiceInterface.getInstance().removeConfigChangeListener(module, key, listener)
    }

    /**
     * The register, add, remove, update and subscribe calls all delegate without touching the
     * local caches, so a constant key keeps its cached value after a change until
     * clearMemoryCache.
     */
    override fun registerConfigChangeListener(module: String, key: String, listener: ConfigChangeCallback?) {
        GaeaServiceInterface.getInstance().registerConfigChangeListener(module, key, listener)
    }

    override fun unregisterConfigChangeListener(module: String, key: String, listener: ConfigChangeCallback?) {
        GaeaServiceInterface.getInstance().unregisterConfigChangeListener(module, key, listener)
    }

    override fun updateBoolean(module: String?, key: String?, value: Boolean?, listener: ConfigUpdateResultListener?) {
        GaeaServiceInterface.getInstance().updateBoolean(module, key, value, listener)
    }

    override fun updateString(module: String?, key: String?, value: String?, listener: ConfigUpdateResultListener?) {
        GaeaServiceInterface.getInstance().updateString(module, key, value, listener)
    }


    /**
     * Returns the service's subscription id, which unsubscribeConfigChange expects.
     */
    override fun subscribeConfigChange(module: String, key: String, listener: ConfigNotifyListener?): Long {
        return GaeaServiceInterface.getInstance().subscribe(module, key, listener)
    }

    override fun subscribeConfigChange(gaeaConfigKey: GaeaConfigKey, listener: ConfigNotifyListener?): Long {
        return subscribeConfigChange(gaeaConfigKey.model.value, gaeaConfigKey.value, listener)
    }

    override fun unsubscribeConfigChange(subId: Long) {
        GaeaServiceInterface.getInstance().unSubscribe(subId)
    }

    /**
     * After this call, constant cache misses are no longer recorded as early initialization.
     */
    override fun setGaeaInterfaceInited() {
        interfaceInited = true
    }

    companion object {
        /**
         * Returns null when no LifecycleMonitor artifact is registered or the monitor has no
         * foreground activity.
         */
        fun getForegroundActivity(): Activity? {
            val monitor: LifecycleMonitor? = Doraemon.getArtifact("LIFECYCLE") as? LifecycleMonitor
            var activity: Activity? = null
            if (monitor != null) {
                activity = monitor.foregroundTopActivity
            }
            return activity
        }

        /**
         * Shows a dialog whose single confirm button only dismisses it. The dialog is skipped
         * entirely when defaultAccountFound is true.
         */
        fun showAlert(cfn: GaeaConfigMultiprocImpl, activity: Activity?, message: String?) {
            if (!cfn.defaultAccountFound) {
                val builder: DDAlertDialog.Builder = DDAlertDialog.Builder(activity)
                builder.setMessage(message)
                    .setPositiveButton(R.string.dt_common_confirm) { dialog, _ -> dialog.dismiss() }
                builder.show(false)
            }
        }
    }
}
