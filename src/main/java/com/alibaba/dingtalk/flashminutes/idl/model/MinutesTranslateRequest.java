package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for a minutes' text in another language. */
public class MinutesTranslateRequest implements java.io.Serializable {
    public Long taskId;
    public String sourceLang;
    public String targetLang;
}
