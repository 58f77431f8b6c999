package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for a minutes' text as a document: with or without speakers and timestamps, in a language. */
public class MinutesExportRequestModel implements java.io.Serializable {
    public Long taskId;
    public String operatorUid;
    public Boolean speaker;
    public Boolean timestamp;
    public String creator;
    public String sourceLang;
    public String targetLang;
    public Integer version;
}
