package com.alibaba.dingtalk.cspace.idl.model;

/** A file to upload: the space and folder path it goes to, its name and size in bytes. */
public class UploadInfoModelV2 {
    public String spaceId;
    public String path;
    public String name;
    public String fileSize;
}
