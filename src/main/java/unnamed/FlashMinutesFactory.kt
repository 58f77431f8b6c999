/*
 * Turns server models into engine objects. fromIdlModel first tries to build full unique info from
 * the task data. If that is incomplete, it falls back to the JSON context and yields a
 * NoAccessFlashMinutes, and with neither it returns null. createVideoBundle wraps a task's records
 * into a bundle, synthesizing one record from the play info when the task lists none. createVideo
 * drops any record that lacks a task id, duration or file url.
 */
package unnamed

import com.alibaba.dingtalk.flashminutes.engine.FlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesUniqueInfo
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesVideoBundle
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesUniqueInfo
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesVideo
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesVideoBundleService
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesVideoMeta
import com.alibaba.dingtalk.flashminutes.engine.NoAccessFlashMinutes
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesRecordModel
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesTaskDetailModelV2
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel

object FlashMinutesFactory {

    private const val TAG = "FlashMinutesFactory"

    fun fromIdlModel(
        idlModel: MinutesTaskDetailModelV2?,
        bizKey: String?,
    ): IFlashMinutes? {
        if (idlModel == null) {
            Logger.log(TAG, "fromIdlModel: idlModel null")
            return null
        }
        // Full data wins: the context result is used only when buildUniqueInfo returns null.
        val uniqueInfo = buildUniqueInfo(idlModel, bizKey)
        val contentv2 = fromNoAccessContext(idlModel.context)
        return when {
            uniqueInfo != null -> FlashMinutes(idlModel.data, uniqueInfo)
            contentv2 != null -> {
                Logger.log(TAG, "fromIdlModel: no access")
                // The context is parsed again here only to read its title.
                val json = JsonParser.parseMap(idlModel.context)
                val title = json["title"]
                NoAccessFlashMinutes(title, contentv2)
            }
            else -> {
                Logger.log(TAG, "fromIdlModel: idlModel content invalid")
                null
            }
        }
    }

    /**
     * creator must be non-empty, and taskId and orgId must parse as Long; for example, taskId
     * "12x" makes the whole result null. sameOrg, bizType and orgName may be absent, and sameOrg
     * is true only for the text true, in any letter case.
     */
    private fun fromNoAccessContext(json: String?): IFlashMinutesUniqueInfo? {
        val map = JsonParser.parseMap(json)
        val nick = map["creator"]
        val taskId = map["taskId"]?.toLongOrNull()
        val orgId = map["orgId"]?.toLongOrNull()
        val sameOrg = map["sameOrg"]?.toBoolean()
        val type = map["bizType"]?.toIntOrNull()
        val orgName = map["orgName"]
        return if (nick.isNullOrEmpty() ||
            taskId == null || orgId == null) {
            Logger.log(TAG, "fromNoAccessContext: idlModel unique info invalid")
            null
        } else {
            // uuid, businessOrderNo, mediaType, bizKey and deviceId stay null here, and status is
            // set to -1.
            FlashMinutesUniqueInfo(
                null,
                creatorNickName = nick,
                null,
                businessType = type,
                taskId = taskId,
                orgId = orgId,
                sameOrg = sameOrg,
                orgName = orgName,
                mediaType = null,
                businessTypeEnum = OfflineFlashMinutesBizType.isOfflineBizType(type),
                bizKey = null,
                deviceId = null,
                status = -1
            )
        }
    }

    private fun buildUniqueInfo(idlModel: MinutesTaskDetailModelV2?, bizKey: String?): IFlashMinutesUniqueInfo? {
        val data = idlModel?.data
        val creator = data?.flashUserInfo?.uid
        // data?.invalid() != false is true both when data is null and when any of these four
        // fields is missing.
        fun PortalTaskModel.invalid() = creator == null
                || taskId == null
                || businessType == null
                || orgId == null
        return if (data?.invalid() != false) {
            Logger.log(TAG, "fromIdlModel: idlModel unique info invalid")
            null
        } else {
            // creatorNickName receives the creator's uid as text.
            FlashMinutesUniqueInfo(
                uuid = data.uuid,
                creatorNickName = data.flashUserInfo?.uid?.toString().orEmpty(),
                businessOrderNo = data.businessOrder,
                businessType = data.businessType,
                taskId = data.taskId,
                orgId = data.orgId,
                sameOrg = null,
                orgName = data.orgName,
                mediaType = data.mediaType,
                businessTypeEnum = OfflineFlashMinutesBizType.isOfflineBizType(data.businessType),
                bizKey = bizKey,
                deviceId = data.deviceId,
                status = data.status
            )
        }
    }

    fun createVideoBundle(
        flashMinute: IFlashMinutes,
        portalTaskModel: PortalTaskModel?,
       ): IFlashMinutesVideoBundleService? {
        if (portalTaskModel == null) {
            Logger.log(TAG, "fromIdlModel: idlModel content invalid")
            return null
        }
        val minutesVideoList = mutableListOf<IFlashMinutesVideo>()
        // A task with no records gets one built from its play info. This writes into
        // portalTaskModel.avList, so the caller's model is changed.
        if (null == portalTaskModel.avList || portalTaskModel.avList.isEmpty()) {
            val spark = MinutesRecordModel()
            spark.taskId = portalTaskModel.taskId?.toString()
            spark.startTime = portalTaskModel.startTime
            spark.endTime = portalTaskModel.endTime
            spark.duration = portalTaskModel.playInfo?.duration
            spark.fileUrl = portalTaskModel.playInfo?.mobileAudioUrl
            // Both urls receive the mobile audio url.
            spark.mp4FileUrl = portalTaskModel.playInfo?.mobileAudioUrl
            spark.size = portalTaskModel.playInfo?.size
            portalTaskModel.avList = listOf(
                spark
            )
        }
        // Records that fail createVideo are skipped, so the bundle can end up with no videos.
        portalTaskModel.avList.forEach { model ->
            createVideo(model)?.let {
                    minutesVideoList.add(it)
                }
        }
        return FlashMinutesVideoBundle(
            flashMinute,
            minutesVideoList
        )
    }

    fun createVideo(
        indexModel: MinutesRecordModel?,
    ): IFlashMinutesVideo? {
        return when (val meta = createVideoMeta(indexModel)) {
            null -> {
                Logger.log(TAG, "fromIdlModel: idlModel content invalid")
                null
            }
            else -> {
                FlashMinutesVideo(
                    meta
                )
            }
        }
    }

    private fun createVideoMeta(
        indexModel: MinutesRecordModel?,
    ): IFlashMinutesVideoMeta? {
        // An empty taskId or fileUrl counts as missing. A null indexModel already fails the first
        // check, so the !! below never sees null.
        val valid = when {
            indexModel?.taskId.isNullOrEmpty() -> false
            indexModel?.duration == null -> false
            indexModel?.fileUrl.isNullOrEmpty() -> false
            else -> true
        }
        return if (valid) FlashMinutesVideoMeta(
            indexModel!!,

        ) else {
            Logger.log(TAG, "fromIdlModel: idlModel content invalid")
            null
        }
    }

}
