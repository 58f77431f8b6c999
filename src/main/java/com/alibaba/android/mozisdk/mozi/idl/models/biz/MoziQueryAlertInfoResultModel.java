package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * Alert shown for an unavailable function.
 */
public class MoziQueryAlertInfoResultModel implements java.io.Serializable {
    public MoziFunctionAlertInfoModel alertInfo;
}
