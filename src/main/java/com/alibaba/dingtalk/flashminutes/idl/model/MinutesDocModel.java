package com.alibaba.dingtalk.flashminutes.idl.model;

/** The minutes document of a conference or a minutes: where it opens. */
public class MinutesDocModel implements java.io.Serializable {
    public String url;
}
