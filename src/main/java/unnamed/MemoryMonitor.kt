/*
 * Starts memory and OOM monitoring, only in the main process and only once. start builds a
 * MemMonitorConfig from optional JSON, sets up the shared MemMonitorRuntime on a background
 * HandlerThread unless it is already initialized, adds MemStatusTracker and posts
 * MemoryMonitorManager. When OOM monitoring is enabled, it then configures OomMonitorTask and
 * posts it to the same runtime. The nested classes are callbacks for those components: a logger, a
 * status listener, uploaders that route files to HeapDumpReporter, and a business-tag provider.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.alibaba.android.dingtalk.livebase.LiveInterface
import com.alibaba.dingtalk.javaoom.monitor.BizTagProvider
import com.alibaba.dingtalk.javaoom.monitor.HprofUploader
import com.alibaba.dingtalk.javaoom.monitor.OOMReportUploader
import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo
import com.alibaba.dingtalk.memory.monitor.DeviceRamLevel
import com.alibaba.dingtalk.memory.monitor.RuntimeMemLevel
import com.alibaba.dingtalk.memory.monitor.base.ILogger
import com.alibaba.dingtalk.telebase.TelConfInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.OnActivityLifeCycleHelper
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.alibaba.fastjson.JSONObject
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Memory monitor (内存监控器)
 * Starts and manages the memory monitoring runtime.
 */
object MemoryMonitor {

    private var initialized = false
    /**
     * compareAndSet lets only the first start call proceed. The flag is never reset, so a call
     * that throws after this point is not retried.
     */
    private val started = AtomicBoolean(false)

    fun start() {
        if (!Doraemon.isMainProcess()) {
            return
        }

        if (!started.compareAndSet(false, true)) {
            return
        }

        val logger: ILogger = MemoryTraceLogger()
        val configBuilder = MemMonitorConfig.Builder()
        configBuilder.logger = logger
        val configStr = FeatureConfig.memConfigJson()
        if (!configStr.isNullOrEmpty()) {
            // Builder fields set before a throw stay set: for example, looperInternal is kept if a
            // later step fails. readThreshold swallows its own errors.
            try {
                val json = JsonUtils.parse(configStr)
                if (json != null) {
                    json.getInteger("looperInternal")?.let { configBuilder.looperInternal = it.toLong() }

                    readThreshold(json, "javaHeap")?.let { configBuilder.javaHeapThreshold = it }

                    // The threshold key follows the device tier. LOW reads "device_l" and MEDIUM
                    // reads "device_m"; HIGH and any other level read "device_h".
                    val deviceKey = when (DeviceRamLevel.current()) {
                        DeviceRamLevel.LOW -> "device_l"
                        DeviceRamLevel.MEDIUM -> "device_m"
                        else -> "device_h"
                    }
                    readThreshold(json, deviceKey)?.let { configBuilder.physicMemThreshold = it }
                }
            } catch (ignored: Throwable) {
                // a malformed config keeps the defaults
            }
        }
        val memMonitorConfig = configBuilder.build()
        // Only the first initializer creates the thread and sets the handler, config, interval and
        // lifecycle listener, all before startMonitor. If the runtime was already initialized, the
        // config built above is not applied and the existing handler is used.
        if (MemMonitorRuntime. initialized.compareAndSet(false, true)) {
            val thread = HandlerThread("DD-Memory-Monitor", Process.THREAD_PRIORITY_BACKGROUND)
            thread.start()
            MemMonitorRuntime.handler = Handler(thread.looper)
            MemMonitorRuntime.config = memMonitorConfig
            MemMonitorRuntime. looperInterval = memMonitorConfig.looperInternal
            MemMonitorRuntime. lifecycleMonitor = Doraemon.getArtifact("LIFECYCLE") as? LifecycleMonitor
            if (MemMonitorRuntime.lifecycleMonitor != null) {
                MemMonitorRuntime.lifecycleMonitor?.registerAppStateListener(MemMonitorRuntime)
            }
            MemMonitorRuntime. startMonitor()
        }
        MemoryMonitorManager.addListener(MemStatusTracker())
        // Posted after the listener is added, so its first run already has MemStatusTracker
        // attached.
        MemMonitorRuntime. post(MemoryMonitorManager)
        initialized = true

        if (FeatureConfig.isOomEnabled()) {
            val configBuilder = OomMonitorConfig.Builder()
            configBuilder.version = AndTools.getVerName(null)
            configBuilder.hprofUploader = HprofFileUploader()
            configBuilder.reportUploader = OomReportUploader()
            configBuilder.bizTagProvider = BizTagResolver()
            val configStr2 = FeatureConfig.oomConfigJson()
            // Unlike the memory config, this parse has no try/catch. A throw from parse or the
            // getters leaves start, so OomMonitorTask is not posted.
            if (!configStr2.isNullOrEmpty()) {
                Logger.log("Memory", "DDMemMonitor", "getOOMMonitorConfig config=$configStr2")
                val json2 = JsonUtils.parse(configStr2)
                if (json2 != null) {
                    json2.getFloat("java")?.let { configBuilder.javaThreshold = it.toFloat() }
                    json2.getInteger("fd")?.let { configBuilder.fdThreshold = it.toInt() }
                    json2.getInteger("thread")?.let { configBuilder.threadThreshold = it.toInt() }
                    // The integer is converted through MemUnits.IncreaseRate.toRate before being
                    // stored as Int.
                    json2.getInteger("javaIncrease")?.let { intVal ->
                        configBuilder.javaIncrease = MemUnits.IncreaseRate.toRate(intVal.toInt()).toInt()
                    }
                }
            }
            OomMonitorTask.setConfig(configBuilder.build())
            MemMonitorRuntime. post(OomMonitorTask)
        }
    }

    /**
     * Reads a JSON array under key and needs exactly three elements, passed in order into
     * MemThreshold. A missing key, a wrong length or any exception gives null, and the caller
     * keeps the builder default. Example: [0.7, 0.8, 0.9] becomes MemThreshold(0.7, 0.8, 0.9),
     * while [0.7, 0.8] becomes null.
     */
    private fun readThreshold(json: JSONObject, key: String): MemThreshold? {
        return try {
            val jsonArray = json.getJSONArray(key)
            if (jsonArray != null) {
                Logger.log("Memory", "DDMemMonitor", "readMemThresholdFromConfig key=$key config=$jsonArray")
                val values = jsonArray.toJavaList(Float::class.javaPrimitiveType!!)
                if (values != null && values.size == 3) {
                    MemThreshold(NumberParser.toFloat(values[0]), NumberParser.toFloat(values[1]), NumberParser.toFloat(values[2]))
                } else null
            } else null
        } catch (ignored: Throwable) {
            null
        }
    }

    /**
     * All gates must pass: the app is in the foreground, memory monitoring is enabled, the
     * physical level is NORMAL, the device tier is HIGH or above, and the upload reason is
     * whitelisted.
     */
    fun canUploadHprof(uploadExtra: UploadExtra?): Boolean {
        // Skip if not foreground
        if (!AndTools.isAppForeground(null)) {
            return false
        }
        if (!FeatureConfig.isMemEnabled()) {
            return false
        }
        if (MemoryMonitorManager.physicLevel() != RuntimeMemLevel.NORMAL) {
            return false
        }

        // Only upload on high-spec devices
        val deviceLevel = DeviceRamLevel.current()
        // compareTo on the enum compares declaration order, so HIGH and any constant declared
        // after it pass.
        if (deviceLevel.compareTo(DeviceRamLevel.HIGH) >= 0) {
            // Check whitelist
            val reason = uploadExtra?.reason ?: ""
            if (UploadWhitelist.isWhitelisted(reason)) {
                return true
            }
        }
        return false
    }

    class MemoryTraceLogger : ILogger {
        override fun trace(tag: String, msg: String) {
            Logger.log("Memory", tag, msg)
        }
    }

    /**
     * Acts only on transitions into LOW or CRITICAL. It snapshots both levels and memory infos,
     * registers the schema if needed, and numbers the event.
     */
    class MemStatusTracker : MemoryMonitorManager.MemStatusListener() {
        override fun onMemStatusChange(fromLevel: RuntimeMemLevel, toLevel: RuntimeMemLevel) {
            if (toLevel == RuntimeMemLevel.LOW || toLevel == RuntimeMemLevel.CRITICAL) {
                val javaLevel = MemoryMonitorManager.javaLevel()
                val physicLevel = MemoryMonitorManager.physicLevel()
                val javaInfo = MemoryMonitorManager.javaMemInfo()
                val physicInfo = MemoryMonitorManager.physicMemInfo()
                MemTrackRegistrar.registerStats()
                MemTrackRegistrar. eventCount++
                if (MemTrackRegistrar. eventCount <= 10) {
                    val dimensionValues = DimensionValueSet.create().setValue("from_level", fromLevel.name).setValue("to_level", toLevel.name).setValue("level_java", javaLevel.name).setValue("level_physic", physicLevel.name).setValue("device_level", DeviceRamLevel.current().name).setValue("activity", OnActivityLifeCycleHelper.getInstance().getTopActivityName()).setValue("d_count", MemTrackRegistrar. eventCount.toString())
                    val measureValueSet = MeasureValueSet.create().setValue("java_max", javaInfo.max).setValue("java_available", javaInfo.available).setValue("java_rate", javaInfo.rate).setValue("physic_max", physicInfo.max).setValue("physic_available", physicInfo.available).setValue("physic_rate", physicInfo.rate)
                    SpmTracker.getStatistics().commit("dingtalk_app", "mem_status_track", dimensionValues, measureValueSet)
                }
            }
        }
    }

    /**
     * STRIPPED dumps are always uploaded with Int.MAX_VALUE as the limit argument. Other dumps are
     * uploaded only if canUploadHprof passes, with 36,700,160 (35 × 1024 × 1024) as that argument.
     * Otherwise the file is deleted. Both upload paths report the result URL with uploadExtra.
     */
    class HprofFileUploader : HprofUploader {
        override fun upload(file: File, type: HprofUploader.HprofType, uploadExtra: UploadExtra?) {
            val filePath = file.absolutePath
            Logger.log("Memory", "DDMemMonitor", "upload hprof type= ${type.name} file path= $filePath")
            if (type == HprofUploader.HprofType.STRIPPED) {
                HeapDumpReporter.uploadHeapDump(file, true, Int.MAX_VALUE, false, { reportUrl ->
                    HeapDumpReporter.reportHeapDumpInfo(reportUrl, uploadExtra, true)
                }, {})
            } else if (canUploadHprof(uploadExtra)) {
                HeapDumpReporter.uploadHeapDump(file, true, 35 * 1024 * 1024, true, { reportUrl ->
                    HeapDumpReporter.reportHeapDumpInfo(reportUrl, uploadExtra, true)
                }, {})
            } else {
                com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file)
                Logger.log("Memory", "DDMemMonitor", "ignore upload hprof and delete file path $filePath")
            }
        }
    }

    /**
     * On upload success, leaks are reported with the URL, then the dump info is reported. On
     * failure, leaks are still reported, with a null URL.
     */
    class OomReportUploader : OOMReportUploader {
        override fun upload(file: File, heapReportInfo: HeapReportInfo?, uploadExtra: UploadExtra) {
            Logger.log("Memory", "DDMemMonitor", "upload analysis report file path= ${file.absolutePath} reason= ${uploadExtra.reason}")
            HeapDumpReporter.uploadHeapDump(file, false, Int.MAX_VALUE, true, { reportUrl ->
                HeapDumpReporter.reportLeaks(heapReportInfo, reportUrl)
                HeapDumpReporter.reportHeapDumpInfo(reportUrl, uploadExtra, false)
            }, {
                HeapDumpReporter.reportLeaks(heapReportInfo, null)
            })
        }
    }

    class BizTagResolver : BizTagProvider {
        override fun getOOMBizTag(): String {
            // An ongoing conference wins over a live session. When neither is active, the tag is
            // "".
            val isInMeeting = TelConfInterface.getInterfaceImpl().isInConference()
            if (isInMeeting) {
                return "VideoConf"
            } else if (LiveInterface. getInterfaceImpl().isInLive()) {
                return "Live"
            }
            return ""
        }
    }
}
