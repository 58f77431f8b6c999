package com.alibaba.dingtalk.cspace.idl.model;

public class CSpaceDentryModel {

    public String spaceId;

    public Object dentrySpaceType;

    public Object spaceType;

    public Object name;

    public Object extension;

    public Object orgId;

    public Object cid;

    public Object mid;

    public Object modifiedTime;

    public Object encrypt;

    public java.util.List menuActions;
}
