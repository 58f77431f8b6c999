package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** A page of the minutes shared with the signed-in user, from the offset cursor on ("0" first). */
public class MinutesShareListRequestModel implements java.io.Serializable {
    public String offset;
    public Integer pageSize;
    public List<Integer> bizTypeList;
}
