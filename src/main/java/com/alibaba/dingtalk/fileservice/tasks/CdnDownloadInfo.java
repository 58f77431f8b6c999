package com.alibaba.dingtalk.fileservice.tasks;

public class CdnDownloadInfo {

    public Object cdnPresignedUrl;

    public Object ossPresignedUrl;

    public Object expireTimeMillis;
}
