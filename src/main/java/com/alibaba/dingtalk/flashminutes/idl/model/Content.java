package com.alibaba.dingtalk.flashminutes.idl.model;

/** The text of a transcription push: the settled sentence and the one still being heard. */
public class Content implements java.io.Serializable {
    /** The text still changing. */
    public static class DynamicResult implements java.io.Serializable {
        public String result;
    }

    public Integer index;
    public Long startTime;
    public Long endTime;
    public String stableResult;
    public DynamicResult dynamicResult;
}
