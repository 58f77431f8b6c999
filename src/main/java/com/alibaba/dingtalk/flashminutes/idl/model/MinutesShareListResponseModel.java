package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** A page of shared minutes, whether more follow, and the cursor of the next page. */
public class MinutesShareListResponseModel implements java.io.Serializable {
    public List<PortalTaskModel> itemList;
    public Boolean hasMore;
    public String offset;
}
