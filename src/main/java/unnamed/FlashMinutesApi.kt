/*
 * Gives the minutes server's calls to Kotlin and Java callers as one method per call, each taking
 * a nullable LoadCallback. Every public method passes its arguments straight to the
 * FlashMinutesIService that ServiceLocator returns, and returns whatever that call returns. Each
 * callback is first wrapped by answer, which moves both success and failure onto the main thread
 * through MainThreadHandler. The companion's init registers InMemoryMinutesServer's instance as
 * that service when the class is first initialised, so the lookups in service have something to
 * find before any method runs.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.EndRecordRequest
import com.alibaba.dingtalk.flashminutes.idl.model.FlashMinutesEndRequest
import com.alibaba.dingtalk.flashminutes.idl.model.GenerateTokenResponse
import com.alibaba.dingtalk.flashminutes.idl.model.HeartbeatRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.PreResponse
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesRequest
import com.alibaba.dingtalk.flashminutes.idl.model.QueryBizMinutesResponseV2
import com.alibaba.dingtalk.flashminutes.idl.model.QueryUidMinutesResponse
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectRequest
import com.alibaba.dingtalk.flashminutes.idl.model.ReConnectResponse
import com.alibaba.dingtalk.flashminutes.idl.model.RecordErrorRequest
import com.alibaba.dingtalk.flashminutes.idl.model.UploadRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminRequest
import com.alibaba.dingtalk.flashminutes.idl.model.CheckUserAdminResponse
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesCommonResponseModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDetailRequestV2
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesEamPermissionModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesExportRequestModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesResUserResponseModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphRequestModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesSearchParagraphResponseModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTaskDetailModelV2
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTranslateResponse
import com.alibaba.dingtalk.flashminutes.idl.model.MoveOutTempStorageRequest
import com.alibaba.dingtalk.flashminutes.idl.model.LightInfoByRoomIdRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesDocModel
import com.alibaba.dingtalk.flashminutes.idl.model.MoziMinutesDocReqModel
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllRequest
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesListAllResponse
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListRequestModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesShareListResponseModel
import com.alibaba.dingtalk.flashminutes.idl.service.FlashMinutesIService
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer
import com.alibaba.wukong.Callback

/** The minutes server's calls; each answer comes back to the caller's callback on the main thread. */
class FlashMinutesApi {

    /**
     * Looked up again on every access rather than cached, so each call uses whatever service is
     * registered at that moment.
     */
    private val service: FlashMinutesIService
        get() = ServiceLocator.get(FlashMinutesIService::class.java)

    /**
     * Callbacks are contravariant (in), so a callback written for a supertype of the response type
     * can be passed.
     */
    fun createFlashMinutes(request: CreateFlashMinutesRequest, callback: LoadCallback<in CreateFlashMinutesResponse>?) =
        service.createFlashMinutes(request, answer(callback))

    fun generateToken(taskId: Long?, callback: LoadCallback<in GenerateTokenResponse>?) =
        service.generateToken(taskId, answer(callback))

    /**
     * Takes only the token, with no request object, and passes it on as given, including null.
     */
    fun preStart(token: String?, callback: LoadCallback<in PreResponse>?) = service.preStart(token, answer(callback))

    /**
     * Both uploadRecord and uploadRecordV2 call service.uploadRecord with the same arguments, so a
     * caller gets the same behaviour from either.
     */
    fun uploadRecord(request: UploadRequest, callback: LoadCallback<in MinutesResponse>?) =
        service.uploadRecord(request, answer(callback))

    /** Upload of the local-memory recorder; the same call. */
    fun uploadRecordV2(request: UploadRequest, callback: LoadCallback<in MinutesResponse>?) =
        service.uploadRecord(request, answer(callback))

    /**
     * Calls that return nothing use LoadCallback<in Void?>, so onSuccess receives whatever the
     * service passes for its Void result.
     */
    fun endRecord(request: EndRecordRequest, callback: LoadCallback<in Void?>?) =
        service.endRecord(request, answer(callback))

    fun heartbeat(request: HeartbeatRequest, callback: LoadCallback<in Void?>?) =
        service.heartbeat(request, answer(callback))

    fun reConnect(request: ReConnectRequest, callback: LoadCallback<in ReConnectResponse>?) =
        service.reConnect(request, answer(callback))

    /**
     * This overload takes a single token. The overload below takes a FlashMinutesEndRequest and
     * calls endMinutesList instead.
     */
    fun endMinutes(token: String?, callback: LoadCallback<in Void?>?) = service.endMinutes(token, answer(callback))

    fun endMinutes(request: FlashMinutesEndRequest, callback: LoadCallback<in Void?>?) =
        service.endMinutesList(request, answer(callback))

    /** Ends the token's minutes when the user logs out. */
    fun endMinutesWhenLogOut(token: String?, callback: LoadCallback<in Void?>?) =
        service.endMinutes(token, answer(callback))

    /**
     * Takes no request; which minutes are returned is decided by the service alone.
     */
    fun queryRecordingMinutes(callback: LoadCallback<in QueryUidMinutesResponse>?) =
        service.queryRecordingMinutes(answer(callback))

    /**
     * The callback's result is QueryBizMinutesResponseV2, not a V3 type, even though the method is
     * named V3.
     */
    fun queryBizMinutesV3(request: QueryBizMinutesRequest, callback: LoadCallback<in QueryBizMinutesResponseV2>?) =
        service.queryBizMinutesV3(request, answer(callback))

    fun recordError(request: RecordErrorRequest, callback: LoadCallback<in Void?>?) =
        service.recordError(request, answer(callback))

    fun minutesDetailV2(request: MinutesDetailRequestV2, callback: LoadCallback<in MinutesTaskDetailModelV2>?) =
        service.minutesDetailV2(request, answer(callback))

    /**
     * The request is nullable here, unlike resourceAdmin below, which takes the same model type as
     * non-null.
     */
    fun applyPermission(request: MinutesEamPermissionModel?, callback: LoadCallback<in MinutesCommonResponseModel>?) =
        service.applyPermission(request, answer(callback))

    fun resourceAdmin(request: MinutesEamPermissionModel, callback: LoadCallback<in MinutesResUserResponseModel>?) =
        service.resourceAdmin(request, answer(callback))

    fun checkUserAdmin(request: CheckUserAdminRequest, callback: LoadCallback<in CheckUserAdminResponse>?) =
        service.checkUserAdmin(request, answer(callback))

    fun moveOutTempStorage(request: MoveOutTempStorageRequest, callback: LoadCallback<in MinutesCommonResponseModel>?) =
        service.moveOutTempStorage(request, answer(callback))

    fun searchParagraph(request: MinutesSearchParagraphRequestModel, callback: LoadCallback<in MinutesSearchParagraphResponseModel>?) =
        service.searchParagraph(request, answer(callback))

    fun translate(request: MinutesTranslateRequest, callback: LoadCallback<in MinutesTranslateResponse>?) =
        service.translate(request, answer(callback))

    /**
     * The request is the package's own unnamed.CreateFlashMinutesRequest, not the idl
     * CreateFlashMinutesRequest that createFlashMinutes takes.
     */
    fun createFromLiveReplay(request: unnamed.CreateFlashMinutesRequest, callback: LoadCallback<in LiveReplayInfo>?) =
        service.createFromLiveReplay(request, answer(callback))

    /**
     * The result is a list of PortalTaskModel. LightInfoByRoomIdCallback in this package turns
     * such a list into a list of IFlashMinutesVideoInfo.
     */
    fun getLightInfoByRoomId(request: LightInfoByRoomIdRequest, callback: LoadCallback<in List<PortalTaskModel>>?) =
        service.getLightInfoByRoomId(request, answer(callback))

    fun createMinutesDoc(request: MoziMinutesDocReqModel, callback: LoadCallback<in MinutesDocModel>?) =
        service.createMinutesDoc(request, answer(callback))

    /**
     * Uses the same result type as createMinutesDoc above, so GetMinutesDocCallback and
     * CreateMinutesDocCallback read the result the same way.
     */
    fun getMinutesDoc(minutesUuid: String?, callback: LoadCallback<in MinutesDocModel>?) =
        service.getMinutesDoc(minutesUuid, answer(callback))

    fun exportToDoc(request: MinutesExportRequestModel, callback: LoadCallback<in MinutesCommonResponseModel>?) =
        service.exportToDoc(request, answer(callback))

    fun exportToDingDoc(request: MinutesExportRequestModel, callback: LoadCallback<in MinutesCommonResponseModel>?) =
        service.exportToDingDoc(request, answer(callback))

    fun minutesListAll(request: MinutesListAllRequest, callback: LoadCallback<in MinutesListAllResponse>?) =
        service.minutesListAll(request, answer(callback))

    fun minutesShareList(request: MinutesShareListRequestModel, callback: LoadCallback<in MinutesShareListResponseModel>?) =
        service.minutesShareList(request, answer(callback))

    /**
     * Both uuid and taskId are nullable and are passed to the service unchanged.
     */
    fun deleteMinutes(uuid: String?, taskId: Long?, callback: LoadCallback<in Void?>?) =
        service.deleteMinutes(uuid, taskId, answer(callback))

    /**
     * Adapts the caller's LoadCallback to the service's Callback. A new adapter is made on every
     * call, so no state is shared between requests.
     */
    private fun <T> answer(callback: LoadCallback<in T>?): Callback<T> = object : Callback<T> {
        override fun onSuccess(result: T) {
            // The result is posted to the main thread even when callback is null; the posted block
            // then does nothing.
            MainThreadHandler.post { callback?.onSuccess(result) }
        }

        override fun onException(code: String?, reason: String?) {
            // Error code and reason are passed through unchanged, so the caller sees the service's
            // own values.
            MainThreadHandler.post { callback?.onException(code, reason) }
        }

        // Progress reports are dropped, so callers hear only the final success or failure.
        override fun onProgress(data: T, progress: Int) {
        }
    }

    companion object {
        init {
            // Runs once, when the class is initialised, so it registers the service once per
            // process.
            ServiceLocator.register(FlashMinutesIService::class.java, InMemoryMinutesServer.getInstance())
        }
    }
}
