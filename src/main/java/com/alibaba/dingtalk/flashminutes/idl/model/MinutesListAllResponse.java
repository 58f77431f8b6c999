package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** A page of the user's own minutes and the cursor of the next page. */
public class MinutesListAllResponse implements java.io.Serializable {
    public List<PortalTaskModel> itemList;
    public Integer offset;
}
