/*
 * Runs one group-photo capture through the forward-only states Init, Previewing, Shooting,
 * Resulting and End, telling the listener about each change. Each call to advanceState moves to
 * the next state by enum order. Entering Shooting starts a capture through SnapshotUploader using
 * the resolution and format in params. ResultCallback2 then stores the media id, moves the task to
 * Resulting and uploads the file. Its UploadCallback reports the outcome to the server through
 * uploadSnapshotInfo. Callbacks check for End, so a task that has already ended deletes its local
 * snapshot and makes no further state changes.
 */
package com.alibaba.android.teleconf.mozi.biz.groupphoto

import android.graphics.Bitmap
import com.alibaba.android.mozisdk.conf.service.confrpc.RpcHelper
import com.alibaba.android.mozisdk.utils.RequestCallback
import com.alibaba.android.teleconf.sdk.idl.MoziSnapshotAppI
import com.alibaba.android.teleconf.sdk.idl.MoziSnapshotInfoModel
import com.alibaba.android.teleconf.sdk.idl.MoziUploadSnapshotInfoModel
import com.alibaba.android.teleconf.sdk.idl.MoziUploadSnapshotInfoResultModel
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.alibaba.wukong.Callback
import com.alibaba.wukong.upload.UploadListener
import unnamed.AppMonitorReporter
import unnamed.CaptureOptions
import unnamed.ConfAssert
import unnamed.DoraemonLogger
import unnamed.FileUploader
import unnamed.ImageIdGenerator
import unnamed.RpcServiceFactory
import unnamed.SnapshotUploader
import unnamed.StringUtils
import unnamed.SuccessRateStats
import unnamed.UploadResult2

/**
 * params is not read-only in practice: uploadSnapshotInfo writes status, mediaId and size into
 * this same object before sending it.
 */
class SnapshotTask(
      val params: MoziSnapshotInfoModel,
      private val listener: OnStateChangeListener) {
    /**
     * Set only when a capture returns a non-empty media id while the task has not ended, just
     * before the task advances to Resulting.
     */
    var uploadedMediaId: String? = null
        private set

    // Only forward transitions are accepted; anything else is reported as an assertion failure.
    var state: State = State.Init
        /**
         * Assigning the current state again also fails the check, because the states must differ.
         * For example, End to End is rejected, which is why finish returns early. Resulting to
         * Previewing is rejected too, and in both cases the field keeps its old value and the
         * listener is not called.
         */
        private set(state) {
            ConfAssert.assertMainThread("SnapshotTask.state.set")
            val oldState = this.state
            if (oldState != state && oldState.serialNumber < state.serialNumber) {
                field = state
                listener.onSnapshotTaskStateChanged(this.state)
            } else {
                ConfAssert.assertTrue(false, "SnapshotTask.state.set: State management exception")
            }
        }

    /**
     * The declaration order is the state order: serialNumber and nextState are both derived from
     * ordinal, so reordering or inserting entries changes which transitions are allowed.
     */
    enum class State {
        Init,
        Previewing,
        Shooting,
        Resulting,
        End
    }

    /**
     * Moves to ordinal + 1. From End there is no next state, so control falls through to the
     * assertion. Only the move into Shooting does more than assign the state.
     */
    fun advanceState() {
        val nextState = state.nextState
        if (nextState != null) {
            when (nextState) {
                State.Shooting -> {
                    state = nextState
                    if (state == State.End) {
                        throw IllegalStateException()
                    }
                    // If either dimension is missing, a failure is reported to the server with no
                    // media id, and the task stays in Shooting.
                    val width = params.photoResolution.width
                    val height = params.photoResolution.height
                    if (width == null || height == null) {
                        DoraemonLogger.logIfNotEmpty("SnapshotTask", "Illegal params")
                        SuccessRateStats.reportRate(width, height, "Illegal params")
                        uploadSnapshotInfo(params, null, null)
                        return
                    }
                    val options = CaptureOptions()
                    options.id = ImageIdGenerator.generate()
                    options.width = width
                    options.height = height
                    options.type = 5
                    options.quality = 100
                    // Only an encodeFormat equal to "png" selects PNG. Any other value, null
                    // included, gives JPEG.
                    options.format = if (StringUtils.isEqual("png", params.encodeFormat)) {
                        Bitmap.CompressFormat.PNG
                    } else {
                        Bitmap.CompressFormat.JPEG
                    }
                    SnapshotUploader.capture(options,
                          ResultCallback2(
                                this, width,
                                height))
                    return
                }
                State.Previewing, State.Resulting, State.End -> {
                    state = nextState
                    return
                }
                else -> {}
            }
        }
        ConfAssert.assertTrue(false, "SnapshotTask.state.nextState: State management exception")
    }

    /**
     * Safe to call repeatedly, because it skips the setter once the task is End, which would
     * otherwise raise a state assertion.
     */
    fun finish() {
        if (state == State.End) {
            return
        }
        state = State.End
    }

    /**
     * Keeps width and height so that every failure and success statistic, including those from the
     * nested upload callback, is tagged with the requested resolution.
     */
    private class ResultCallback2(private val task: SnapshotTask, private val width: Int?,
          private val height: Int?) : Callback<SnapshotUploader.UploadResult> {

        override fun onSuccess(result: SnapshotUploader.UploadResult) {
            val mediaId = result.mediaId
            // A capture with no media id counts as a failure: it is reported with status 2 and the
            // task moves from Shooting to Resulting. If the task already ended, it is dropped
            // silently.
            if (mediaId == null || mediaId.length == 0) {
                if (task.state == State.End) return
                DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot upload failed for unknown reason")
                SuccessRateStats.reportRate(width, height, "Snapshot upload failed for unknown reason")
                task.uploadSnapshotInfo(task.params, null, null)
                task.advanceState()
                return
            }
            // The task ended while the capture was in flight. The result is discarded, an "end" =
            // "-1" stat is committed and the local snapshot is deleted, with no server report.
            if (task.state == State.End) {
                DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot task [$this] ended, state = [${task.state}]")
                val dimensionSet = DimensionValueSet.create()
                dimensionSet.setValue("end", "-1")
                AppMonitorReporter.commitStat("mcs_android", "group_photo_success_rate", dimensionSet,
                      MeasureValueSet.create())
                SnapshotUploader.deleteSnapshot(mediaId)
                return
            }
            // The id is stored and the task advanced to Resulting before the upload starts. The
            // upload then runs to completion whatever state the task reaches later.
            task.uploadedMediaId = mediaId
            task.advanceState()
            val size = result.size.toInt()
            FileUploader.upload(mediaId, UploadCallback(this, mediaId, size))
        }

        override fun onException(code: String?, reason: String?) {
            DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot failed: code = [$code], reason = [$reason]")
            SuccessRateStats.reportRate(width, height, reason)
            // The failure statistic is recorded even for an ended task, but the server report and
            // the state change are skipped.
            if (task.state == State.End) return
            task.uploadSnapshotInfo(task.params, null, null)
            task.advanceState()
        }

        override fun onProgress(data: SnapshotUploader.UploadResult?, percent: Int) {

        }

        private class UploadCallback(private val resultCallback: ResultCallback2, private val mediaId: String, private val size: Int) : UploadListener<Any> {

            override fun onProgress(current: Long, total: Long, percent: Int) {

            }

            override fun onSuccess(resultObj: Any?) {
                // The local snapshot is deleted once the file upload finishes, on both the success
                // and the exception path.
                val result = resultObj as UploadResult2?
                SnapshotUploader.deleteSnapshot(mediaId)
                val refId = result?.mediaId
                // An empty or missing reference id still goes to uploadSnapshotInfo, which treats
                // it as a failure (status 2) because it only accepts a non-empty id.
                if (refId == null || refId.isEmpty()) {
                    DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot upload failed for unknown reason")
                    SuccessRateStats.reportRate(resultCallback.width, resultCallback.height, "Snapshot upload failed for unknown reason")
                    resultCallback.task.uploadSnapshotInfo(resultCallback.task.params, refId, null)
                } else {
                    val properties = DimensionValueSet.create()
                    properties.setValue("end", "1")
                    // Produces a value such as "1080x1920" from the requested width and height. A
                    // null dimension prints as "null".
                    properties.setValue("size", resultCallback.width.toString() + "x" + resultCallback.height)
                    AppMonitorReporter.commitStat("mcs_android", "group_photo_success_rate", properties, MeasureValueSet.create())
                    resultCallback.task.uploadSnapshotInfo(resultCallback.task.params, refId, size)
                }
            }

            override fun onException(code: Int, reason: String?) {
                DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot upload failed: code = [$code], reason = [$reason]")
                SuccessRateStats.reportRate(resultCallback.width, resultCallback.height, reason)
                SnapshotUploader.deleteSnapshot(mediaId)
                resultCallback.task.uploadSnapshotInfo(resultCallback.task.params, null, null)
            }
        }
    }

    interface OnStateChangeListener {
        fun onSnapshotTaskStateChanged(state: State)
    }

    companion object {

        /**
         * The enum ordinal, so for example Init is 0 and Shooting is 2. The state setter only
         * accepts a strictly larger number.
         */
        val State.serialNumber: Int
            get() = ordinal

        /**
         * Null only for End, since its ordinal 4 plus 1 is past the last index.
         */
        private val State.nextState: State?
            get() = State.values().getOrNull(ordinal + 1)
    }

    /**
     * A non-empty mediaId gives status 1 with the id and size. Anything else gives status 2 with
     * both cleared. The response is only logged, and state is read when the response arrives, not
     * when the request is sent.
     */
    private fun uploadSnapshotInfo(snapshotInfo: MoziSnapshotInfoModel, mediaId: String?,
          size: Int?) {
        val appService = RpcServiceFactory.getService(MoziSnapshotAppI::class.java)
        val model = MoziUploadSnapshotInfoModel()
        model.requestId = RpcHelper.generateRequestIdV3()
        snapshotInfo.photoResolution = snapshotInfo.photoResolution
        snapshotInfo.encodeFormat = snapshotInfo.encodeFormat
        if (mediaId != null && mediaId.isNotEmpty()) {
            snapshotInfo.status = 1
            snapshotInfo.mediaId = mediaId
            snapshotInfo.size = size
        } else {
            snapshotInfo.status = 2
            snapshotInfo.mediaId = null
            snapshotInfo.size = null
        }
        model.snapshotInfo = snapshotInfo
        appService.uploadSnapshotInfo(model, object : RequestCallback<MoziUploadSnapshotInfoResultModel>() {
            override fun onLoadSuccess(result: MoziUploadSnapshotInfoResultModel) {
                if (state == State.End) {
                    DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot report success silently due to failure")
                } else {
                    DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot report success")
                }
            }

            override fun onException(code: String?, reason: String?, exception: Throwable?) {
                DoraemonLogger.logIfNotEmpty("SnapshotTask", "Snapshot report failed: code = [$code], reason = [$reason]")
            }
        })
    }
}
