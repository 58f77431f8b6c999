package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for the minutes document of a conference. */
public class MoziMinutesDocReqModel implements java.io.Serializable {
    public String conferenceId;
}
