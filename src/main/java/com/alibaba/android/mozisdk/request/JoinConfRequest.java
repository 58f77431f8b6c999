/*
 * Carries a join. The id, type, biz type, title and caller are fixed at construction; the
 * conference info, extra info, source and assistant flag can be set afterwards. The one-argument
 * constructor joins as a video conference with no biz type, title or caller.
 */
package com.alibaba.android.mozisdk.request;

import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.Source;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;

/**
 * What is needed to join a conference: its id, type, biz type, title, inviter, the preset media
 * state and, when already known, the conference info.
 */
public class JoinConfRequest {

    private final String confId;
    private final ConfType confType;
    private final String bizType;
    private final String confTitle;
    private final String callerId;
    /**
     * Created with the request and never replaced; it is configured in place through getPreset.
     */
    private final ConfPreset preset = new ConfPreset();
    /**
     * Null until setConfInfo is called, which is the case when the conference info is not known
     * before joining.
     */
    private MoziConfInfoModel confInfo;
    private String extInfo;
    /**
     * Defaults to App unless setSource changes it.
     */
    private Source source = Source.App;
    /**
     * Defaults to true; only setPushToAssistant(false) turns it off.
     */
    private boolean pushToAssistant = true;

    public JoinConfRequest(String confId) {
        this(confId, ConfType.VideoConf, null, null, null);
    }

    public JoinConfRequest(String confId, ConfType confType, String bizType, String confTitle, String callerId) {
        this.confId = confId;
        this.confType = confType;
        this.bizType = bizType;
        this.confTitle = confTitle;
        this.callerId = callerId;
    }

    public String getConfId() {
        return confId;
    }

    public ConfType getConfType() {
        return confType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getConfTitle() {
        return confTitle;
    }

    public String getCallerId() {
        return callerId;
    }

    public ConfPreset getPreset() {
        return preset;
    }

    public MoziConfInfoModel getConfInfo() {
        return confInfo;
    }

    public void setConfInfo(MoziConfInfoModel confInfo) {
        this.confInfo = confInfo;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public boolean isPushToAssistant() {
        return pushToAssistant;
    }

    public void setPushToAssistant(boolean pushToAssistant) {
        this.pushToAssistant = pushToAssistant;
    }
}
