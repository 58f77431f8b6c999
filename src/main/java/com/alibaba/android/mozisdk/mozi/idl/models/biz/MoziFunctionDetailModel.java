package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * Detail of a conference function: its status and decorator text.
 */
public class MoziFunctionDetailModel implements java.io.Serializable {
    public String functionId;
    public Integer status;
    public String decoratorText;
    public String limit;
    public MoziPurchaseGuideModel purchaseGuideModel;
}
