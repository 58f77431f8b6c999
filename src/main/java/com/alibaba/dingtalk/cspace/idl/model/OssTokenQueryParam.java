package com.alibaba.dingtalk.cspace.idl.model;

public class OssTokenQueryParam {

    public Object type;

    public Object storeId;

    public Object bucket;

    public Object endPoint;

    public String spaceId;

    public String folderId;

    public String fileId;

    public String version;
}
