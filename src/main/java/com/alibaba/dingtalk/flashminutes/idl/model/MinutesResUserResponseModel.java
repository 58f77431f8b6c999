package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** The members who manage access to a minutes. */
public class MinutesResUserResponseModel implements java.io.Serializable {
    public Integer statusCode;
    public String message;
    public List<MinutesEamUserModel> data;
}
