package com.alibaba.dingtalk.fileservice.tasks;

// SKELETON
public class CdnDownloadInfo {

    public Object cdnPresignedUrl;

    public Object ossPresignedUrl;

    public Object expireTimeMillis;
}
