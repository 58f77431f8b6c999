package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The answer to an anchor status report. */
public class ReportAnchorStatusRspModel implements Serializable {
    public Integer status;
}
