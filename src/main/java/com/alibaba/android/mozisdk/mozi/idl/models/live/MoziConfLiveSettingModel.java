package com.alibaba.android.mozisdk.mozi.idl.models.live;

/**
 * Settings of a conference's live broadcast; a null field is left unchanged.
 */
public class MoziConfLiveSettingModel implements java.io.Serializable {
    public Boolean enableUrlPublic;
    public Boolean enableChat;
    public String title;
    public String resolution;
}
