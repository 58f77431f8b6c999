package com.alibaba.dingtalk.flashminutes.engine;

/**
 * What identifies a flash minutes record: ids, owner, org and where it came from.
 */
public interface IFlashMinutesUniqueInfo {

    String getUuid();

    Long getTaskId();

    Long getOrgId();

    String getOrgName();

    /**
     * Uid of the creator, as text.
     */
    String getCreatorUid();

    /**
     * Whether the viewer is in the record's org; null when unknown.
     */
    Boolean isSameOrg();

    /**
     * The business type code the record was created with (FlashMinutesBizType or
     * OfflineFlashMinutesBizType codes); null when unknown.
     */
    Integer getOriginBizType();

    boolean isOfflineFlashMinutes();

    Integer getStatus();

    /** The kind of record; null for a code of no known kind. */
    FlashMinutesBizType getBizType();

    /** The offline kind of record; null when it is not an offline record. */
    com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType getOfflineFlashMinutesBizType();

    /** The business order the record belongs to (e.g. the meeting room). */
    String getBizId();

    /** "audio" or "video". */
    String getMediaType();

    String getDeviceId();
}
