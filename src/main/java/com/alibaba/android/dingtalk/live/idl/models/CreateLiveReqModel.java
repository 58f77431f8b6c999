/*
 * Request body for createLive. Each field is a nullable wrapper or reference, so any option left
 * unset is sent as null.
 */
package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** Creates a live; it starts when it is published. */
public class CreateLiveReqModel implements Serializable {
    public Integer unifyLiveType;
    public String cid;
    public Integer isLandscape;
    public Integer codeLevel;
    public Integer liveFromType;
    /**
     * Link mic is set by two flags here, enableLinkMic and enableMultiLinkMic, plus a linkMicType
     * code.
     */
    public Boolean enableLinkMic;
    public Integer linkMicType;
    public Integer publicType;
    public List<Long> shareOrgIdList;
    public String forecastId;
    public Boolean enableMultiLinkMic;
    public String title;
    public String nickname;
    public String coverUrl;
    public Long ownerOrgId;
}
