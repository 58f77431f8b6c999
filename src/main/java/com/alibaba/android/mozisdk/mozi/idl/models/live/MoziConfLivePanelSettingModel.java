package com.alibaba.android.mozisdk.mozi.idl.models.live;

/**
 * One panel of the live layout: whose stream, and which of his sources.
 */
public class MoziConfLivePanelSettingModel implements java.io.Serializable {
    public String userId;
    public String sourceType;
}
