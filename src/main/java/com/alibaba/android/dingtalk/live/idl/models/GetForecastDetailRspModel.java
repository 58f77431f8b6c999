package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** A forecast live and the paid abilities of its org. */
public class GetForecastDetailRspModel implements Serializable {
    public OpenLiveDetailModel openLiveDetailModel;
    public CommerceAbility commerceAbility;
}
