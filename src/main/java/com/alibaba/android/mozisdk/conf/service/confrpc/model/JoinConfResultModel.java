package com.alibaba.android.mozisdk.conf.service.confrpc.model;

import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;

/**
 * The conference server's answer to a join: the conference info, the push order and heartbeat
 * period to keep, an alert to show and whether the mic may be opened.
 */
public class JoinConfResultModel implements java.io.Serializable {
    public MoziConfInfoModel confInfoModel;
    public String liveUuid;
    public String statusSeqNum;
    public String heartBeatPeriodMillis;
    public Integer alertType;
    public String alertTitle;
    public String alertMessage;
    public Boolean micOpenLimited;
}
