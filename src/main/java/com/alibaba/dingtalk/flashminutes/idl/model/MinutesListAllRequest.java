package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** A page of the signed-in user's own minutes, from the offset cursor on. */
public class MinutesListAllRequest implements java.io.Serializable {
    public Integer pageSize;
    public Integer offset;
    public List<Integer> bizTypeList;
}
