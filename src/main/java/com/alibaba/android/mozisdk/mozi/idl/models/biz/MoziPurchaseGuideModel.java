package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * Purchase guide of a function.
 */
public class MoziPurchaseGuideModel implements java.io.Serializable {
    public String content;
    public String buttonName;
}
