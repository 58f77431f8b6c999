package com.alibaba.dingtalk.fileservice.tasks;

/**
 * Where a file can be downloaded: its CDN and OSS presigned urls, and when they expire (epoch ms).
 */
public class CdnDownloadInfo {

    public String cdnPresignedUrl;

    public String ossPresignedUrl;

    public long expireTimeMillis;
}
