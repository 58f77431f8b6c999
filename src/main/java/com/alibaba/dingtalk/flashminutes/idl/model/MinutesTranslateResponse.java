package com.alibaba.dingtalk.flashminutes.idl.model;

/** A minutes' text in the language asked for. */
public class MinutesTranslateResponse implements java.io.Serializable {
    public String lang;
    public String text;
}
