package com.alibaba.dingtalk.flashminutes.idl.model;

/** A language the minutes can be translated into. */
public class MinutesLanguageModel implements java.io.Serializable {
    public String langKey;
    public String langName;
}
