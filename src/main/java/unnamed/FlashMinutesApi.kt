package unnamed

import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse
import com.alibaba.dingtalk.flashminutes.idl.model.HeartbeatRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectRequest
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectResponse
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest
import com.alibaba.dingtalk.flashminutes.idl.service.FlashMinutesIService
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer
import com.alibaba.wukong.Callback

/** The minutes server's calls; each answer goes to the caller's callback. */
class FlashMinutesApi {

    private val service: FlashMinutesIService
        get() = ServiceLocator.get(FlashMinutesIService::class.java)

    fun createFlashMinutes(request: CreateFlashMinutesRequest, callback: LoadCallback<in CreateFlashMinutesResponse>?) =
        service.createFlashMinutes(request, answer(callback))

    fun generateToken(taskId: Long?, callback: LoadCallback<in GenerateTokenResponse>?) =
        service.generateToken(taskId, answer(callback))

    fun preStart(token: String?, callback: LoadCallback<in PreResponse>?) = service.preStart(token, answer(callback))

    fun uploadRecord(request: UploadRequest, callback: LoadCallback<in MinutesResponse>?) =
        service.uploadRecord(request, answer(callback))

    /** Upload of the local-memory recorder; the same call. */
    fun uploadRecordV2(request: UploadRequest, callback: LoadCallback<in MinutesResponse>?) =
        service.uploadRecord(request, answer(callback))

    fun endRecord(request: EndRecordRequest, callback: LoadCallback<in Void?>?) =
        service.endRecord(request, answer(callback))

    fun heartbeat(request: HeartbeatRequest, callback: LoadCallback<in Void?>?) =
        service.heartbeat(request, answer(callback))

    fun reConnect(request: ReConnectRequest, callback: LoadCallback<in ReConnectResponse>?) =
        service.reConnect(request, answer(callback))

    fun endMinutes(token: String?, callback: LoadCallback<in Void?>?) = service.endMinutes(token, answer(callback))

    fun endMinutes(request: FlashMinutesEndRequest, callback: LoadCallback<in Void?>?) =
        service.endMinutesList(request, answer(callback))

    /** Ends the token's minutes when the user logs out. */
    fun endMinutesWhenLogOut(token: String?, callback: LoadCallback<in Void?>?) =
        service.endMinutes(token, answer(callback))

    fun queryRecordingMinutes(callback: LoadCallback<in QueryUidMinutesResponse>?) =
        service.queryRecordingMinutes(answer(callback))

    fun recordError(request: RecordErrorRequest, callback: LoadCallback<in Void?>?) =
        service.recordError(request, answer(callback))

    private fun <T> answer(callback: LoadCallback<in T>?): Callback<T> = object : Callback<T> {
        override fun onSuccess(result: T) {
            callback?.onSuccess(result)
        }

        override fun onException(code: String?, reason: String?) {
            callback?.onException(code, reason)
        }

        override fun onProgress(data: T, progress: Int) {
        }
    }

    companion object {
        init {
            ServiceLocator.register(FlashMinutesIService::class.java, InMemoryMinutesServer.getInstance())
        }
    }
}
