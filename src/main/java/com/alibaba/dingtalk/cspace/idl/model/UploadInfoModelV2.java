package com.alibaba.dingtalk.cspace.idl.model;

public class UploadInfoModelV2 {

    public Object spaceId;

    public Object path;

    public Object name;

    public String fileSize;
}
