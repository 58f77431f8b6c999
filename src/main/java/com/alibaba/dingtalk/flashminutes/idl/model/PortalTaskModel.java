package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** A minutes as the server keeps it. */
public class PortalTaskModel implements java.io.Serializable {
    public String uuid;
    public Long taskId;
    public Integer businessType;
    public String businessOrder;
    public Long orgId;
    public String orgName;
    public String mediaType;
    public String deviceId;
    public Integer status;
    public String title;
    public Long startTime;
    public Long endTime;
    public Long duration;
    public Integer remainDays;
    public String cover;
    public String alertMessage;
    public Boolean deleted;
    public FlashUserInfo flashUserInfo;
    public MinutesPlayInfo playInfo;
    public List<MinutesRecordModel> avList;
    public List<MinutesLinkModel> links;
    public String text;
    /** The keywords of the text. */
    public List<String> keywords;

    /** Whether the minutes were deleted by their owner. */
    public boolean hasDeleted() {
        return Boolean.TRUE.equals(deleted);
    }
    /** The list id of the minutes. */
    public Long id;
    public String bizId;
    public Integer bizType;
    /** The client that records the task. */
    public Integer clientType;
    /** Whether the text was found to break the rules. */
    public Boolean isPunished;
    public KeywordsInfo keywordsInfo;

    /** The keywords the list shows on a row. */
    public static class KeywordsInfo implements java.io.Serializable {
        public List<String> keywords;
    }
}
