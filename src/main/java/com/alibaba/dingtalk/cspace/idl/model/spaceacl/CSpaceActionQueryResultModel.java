package com.alibaba.dingtalk.cspace.idl.model.spaceacl;

import java.util.List;

/** The answer to an action query: the actions allowed on the dentry. */
public class CSpaceActionQueryResultModel {

    public Long resultCode;

    public String resultMsg;

    public List<String> dentryActions;
}
