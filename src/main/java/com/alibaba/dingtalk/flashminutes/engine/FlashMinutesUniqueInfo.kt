/*
 * Holds a record's identity as constructor values and returns them through
 * IFlashMinutesUniqueInfo. Some values are exposed under other names: businessType as the origin
 * biz type, businessTypeEnum as the offline flag, and businessOrderNo as the biz id. Two kinds are
 * derived from businessType.
 */
package com.alibaba.dingtalk.flashminutes.engine

import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType

/** The identity of a loaded record; creatorNickName holds the creator's uid as text. */
class FlashMinutesUniqueInfo(
    private val uuid: String?,
    private val creatorNickName: String?,
    private val businessOrderNo: String?,
    private val businessType: Int?,
    private val taskId: Long?,
    private val orgId: Long?,
    private val sameOrg: Boolean?,
    private val orgName: String?,
    private val mediaType: String?,
    private val businessTypeEnum: Boolean,
    private val bizKey: String?,
    private val deviceId: String?,
    private val status: Int?,
) : IFlashMinutesUniqueInfo {

    override fun getUuid(): String? = uuid

    override fun getTaskId(): Long? = taskId

    override fun getOrgId(): Long? = orgId

    override fun getOrgName(): String? = orgName

    override fun getCreatorUid(): String? = creatorNickName

    override fun isSameOrg(): Boolean? = sameOrg

    override fun getOriginBizType(): Int? = businessType

    override fun isOfflineFlashMinutes(): Boolean = businessTypeEnum

    override fun getStatus(): Int? = status

    /**
     * Matched by code: 2 gives Upload, while 5 or null gives null.
     */
    override fun getBizType(): FlashMinutesBizType? = FlashMinutesBizType.values().firstOrNull { it.type == businessType }

    /**
     * For example, 6 gives FlashMeeting and null gives null.
     */
    override fun getOfflineFlashMinutesBizType(): OfflineFlashMinutesBizType? = OfflineFlashMinutesBizType.fromType(businessType)

    override fun getBizId(): String? = businessOrderNo

    override fun getMediaType(): String? = mediaType

    override fun getDeviceId(): String? = deviceId
}
