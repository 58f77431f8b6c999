package com.alibaba.dingtalk.flashminutes.idl.model;

/** Searches a minutes' text for a keyword, in the source or the translated language. */
public class MinutesSearchParagraphRequestModel implements java.io.Serializable {
    public String keyword;
    public Long taskId;
    public String creator;
    public String sourceLang;
    public String currentLang;
}
