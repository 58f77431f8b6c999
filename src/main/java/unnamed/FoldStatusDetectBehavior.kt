/*
 * Listens to a sensor for the life of a conference session and turns its readings into a folded or
 * unfolded status. setSession registers this listener. onSensorChanged picks a checker from the
 * device flags, compares its verdict with foldStatus, and schedules statusRunnable on a shared
 * handler. terminate cancels the pending runnable and unregisters. Unfolded results are posted at
 * once, but folded ones wait for a delay, so a fold is delivered only if it holds for that whole
 * delay.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.ILogger
import com.alibaba.android.teleconf.mozi.manager.fold.FoldStatistics
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 进入会议初始化以及结束会议后取消折叠传感器监听
 *
 */
class FoldStatusDetectBehavior : ConfBehavior(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    private var foldSensor: Sensor? = null

    /**
     * Set on the first run of statusRunnable, so FunctionEnabled is reported only once per
     * instance.
     */
    private var statusReported: Boolean = false

    /**
     * 折叠偏好功能开关
     */
    private val isSessionReady by lazy {
        // Evaluated against session on first use and then cached. It is only reached when the two
        // earlier device flags in onSensorChanged are false.
        ConfGrayUtils.isOppoHalfFoldEnabled(session)
    }

    /**
     * Cached flag that chooses between broadcasting through dispatchDetectStatus and setting the
     * status on this session's manager.
     */
    private val isFoldSupportedLazy = lazy { ConferenceFeatureFlags.isActivityHalfFoldStatusManageEnabled() }

    private val isFoldSupported: Boolean
        get() = isFoldSupportedLazy.value

    /**折叠状态，true表示折叠，false表示非折叠*/
    @Volatile
    private var foldStatus: Boolean = false

    /**
     * Reads foldStatus when it runs, not when it is posted, so it always delivers the latest
     * value. Every post is preceded by removeCallbacks, which keeps at most one copy pending.
     */
    private val statusRunnable = Runnable {
        if (!statusReported) {
            FoldStatistics.report(FoldStatistics.Message.FunctionEnabled)
            statusReported = true
        }
        if (isFoldSupported) {
            FoldStatusManager.dispatchDetectStatus(foldStatus)
        } else {
            // With the flag off, the status goes only to this session's manager, and only if one
            // exists.
            FoldStatusManager.get(session)?.setHalfFolding(foldStatus)
        }
    }

    override fun setSession(confSession: IConfSession) {
        super.setSession(confSession)

        // Resets listeners to unfolded before any reading arrives, matching foldStatus's initial
        // false.
        if (isFoldSupported) {
            FoldStatusManager.dispatchDetectStatus(false)
        }
        try {
            FoldStatistics.report(FoldStatistics.Message.DetectorEnabled)
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: get sensor manager start")
            sensorManager =
                DingtalkBase.getInstance().context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: get sensor manager done")
            // Returning here skips registration, so no DetectorInitSuccess is reported and
            // onSensorChanged is never called.
            if (sensorManager == null) {
                DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: mSensorManager = [null]")
                return
            }
            //获取传感器
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: get sensor start")
            foldSensor = sensorManager!!.getDefaultSensor(36);
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: get sensor done")
            if (foldSensor == null) {
                DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: mFoldStatusSensor = [null]")
                return
            }
            //监听传感器
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: register sensor listener start")
            sensorManager!!.registerListener(this, foldSensor, SensorManager.SENSOR_DELAY_NORMAL)
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: register sensor listener done")
            FoldStatistics.report(FoldStatistics.Message.DetectorInitSuccess)
        } catch (e: Exception) {
            // A failure in lookup or registration is asserted, reported as DetectorInitFailed and
            // logged with its stack trace instead of propagating.
            ConfAssert.check(
                false,
                 "FoldStatusDetectBehavior.onCreate.initSensor.exception",
            )
            FoldStatistics.report(FoldStatistics.Message.DetectorInitFailed)
            val writer = StringWriter()
            e.printStackTrace(PrintWriter(writer))
            val exceptionStackTrace: String = writer.toString()
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: exceptionStackTrace = [${exceptionStackTrace}]")
        }
    }


    override fun terminate() {
        super.terminate()
        // Cancels a pending delivery so that no status from an earlier reading is dispatched after
        // termination.
        HandlerProvider.getHandler().removeCallbacks(statusRunnable)
        try {
            // When setSession never obtained a sensor manager, this does nothing, yet
            // DetectorCloseSuccess is still reported.
            sensorManager?.unregisterListener(this, foldSensor)
            FoldStatistics.report(FoldStatistics.Message.DetectorCloseSuccess)
        } catch (e: Exception) {
            // On failure the references are dropped, so this instance no longer holds the manager
            // or the sensor.
            sensorManager = null
            foldSensor = null
            ConfAssert.check(
                false,
                 "FoldStatusDetectBehavior.onDestroy.releaseSensor.exception",
            )
            FoldStatistics.report(FoldStatistics.Message.DetectorCloseFailed)
            val writer = StringWriter()
            e.printStackTrace(PrintWriter(writer))
            val exceptionStackTrace: String = writer.toString()
            DoraemonLogger.logIfNotEmpty(TAG, "onCreate() called with: exceptionStackTrace = [${exceptionStackTrace}]")
        }
    }

    /**
     * 传感器数据改变时会回调此函数
     * 传感器可能快速来回抖动，因此消息队列中不能累积消息，否则会一直执行后面没用的消息
     */
    override fun onSensorChanged(event: SensorEvent?) {

        if (isTerminated) {
            logger?.log("onSensorChanged() called with: conf has destroyed.")
            return
        }

        val eventNotNull: SensorEvent = event ?: let {
            logger?.log("onSensorChanged() called with: event = [null]")
            return
        }
        val sensor: Sensor = eventNotNull.sensor ?: let {
            logger?.log("onSensorChanged() called with: sensor = [null]")
            return
        }

        val values: FloatArray = eventNotNull.values ?: let {
            logger?.log("onSensorChanged() called with: values = [null]")
            return
        }

        logger?.log("onSensorChanged() called with: values = [${values.joinToString { it.toString() }}], sensorInfo = [${sensor}]")

        // A new checker is built for each event, and the first flag that is set wins. When no flag
        // is set, an assertion is reported and the reading counts as unfolded.
        val limitChecker = if (isOppoHalfFoldEnabled) {
            FoldStatusFilter(logger)
        } else if (secondaryFoldEnabled || (isSessionReady && isFoldFeatureEnabled)) {
            AngleLimitChecker(logger)
        } else {
            ConfAssert.report("FoldStatusDetectBehavior#getHandler")
            null
        }

        val inLimitAngle: Boolean = limitChecker?.isAngleInRange(values) ?: false
        // Only a change goes further. Repeated folded readings leave the pending delayed runnable
        // alone, so the delay is not restarted.
        if (inLimitAngle == foldStatus) {
            // 折叠状态未变化，不用处理
            return
        }

        // Drops the delivery queued by the previous change, so stale updates never pile up in the
        // queue.
        HandlerProvider.getHandler().removeCallbacks(statusRunnable)
        // 折叠状态有变化
        foldStatus = inLimitAngle

        if (!inLimitAngle) {
            // 非折叠状态，立即更新UI
            HandlerProvider.getHandler().post(statusRunnable)
            return
        }

        // Example: a folded reading schedules delivery after foldDebounceTaskExecuteDelay. An
        // unfolded reading before then cancels it and posts unfolded at once, so a brief fold is
        // never delivered.
        HandlerProvider.getHandler().postDelayed(statusRunnable, foldDebounceTaskExecuteDelay)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Built on first use. With the log flag off, the logger is null and every logger?.log here and
     * in AngleLimitChecker does nothing.
     */
    private val loggerLazy: Lazy<ILogger?> = lazy {
        if (ConferenceFeatureFlags.isFoldStatusLogEnabled()) {
            object : ILogger {
                override fun log(msg: String) {
                    DoraemonLogger.logIfNotEmpty(TAG, msg)
                }
            }
        } else {
            null
        }
    }

    private val logger: ILogger?
        get() = loggerLazy.value


    companion object {

        private const val TAG = "FoldStatusDetectBehavior"

        /**
         * Delay, 1000, passed to postDelayed before a folded status is delivered.
         */
        private val foldDebounceTaskExecuteDelay: Long = 1000
            get() = field

        /**
         * Device flags are computed once and shared by all instances. onSensorChanged consults
         * them in the order foldEnabledLazy, secondaryFoldLazy, primaryFoldLazy.
         */
        private val foldEnabledLazy: Lazy<Boolean> = lazy {
            FoldDeviceUtils.isOppoHalfFoldEnabled()
        }

        private val secondaryFoldLazy = lazy { FoldDeviceUtils.isSecondaryFoldEnabled() }

        private val primaryFoldLazy: Lazy<Boolean> = lazy {
            FoldDeviceUtils.isFoldFeatureEnabled()
        }

        val isOppoHalfFoldEnabled: Boolean
            get() = foldEnabledLazy.value

        val secondaryFoldEnabled: Boolean
            get() = secondaryFoldLazy.value

        val isFoldFeatureEnabled: Boolean
            get() = primaryFoldLazy.value
    }

}
