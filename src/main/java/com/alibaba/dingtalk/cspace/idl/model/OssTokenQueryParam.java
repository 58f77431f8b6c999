package com.alibaba.dingtalk.cspace.idl.model;

/** Which file to get fresh download urls for, and where it is stored. */
public class OssTokenQueryParam {
    public String type;
    public String storeId;
    public String bucket;
    public String endPoint;
    public String spaceId;
    public String folderId;
    public String fileId;
    public String version;
}
