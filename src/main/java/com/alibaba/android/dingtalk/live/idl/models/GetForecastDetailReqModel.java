package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** Asks for a forecast live. */
public class GetForecastDetailReqModel implements Serializable {
    public String liveUuid;
}
