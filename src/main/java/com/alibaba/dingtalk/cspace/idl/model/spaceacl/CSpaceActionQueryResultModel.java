package com.alibaba.dingtalk.cspace.idl.model.spaceacl;

public class CSpaceActionQueryResultModel {

    public Object resultCode;

    public Object resultMsg;

    public Object dentryActions;
}
