package com.alibaba.dingtalk.flashminutes.idl.model;

/** The status of a minutes call (200 success) and the server's message. */
public class MinutesCommonResponseModel implements java.io.Serializable {
    public Integer statusCode;
    public String message;
}
