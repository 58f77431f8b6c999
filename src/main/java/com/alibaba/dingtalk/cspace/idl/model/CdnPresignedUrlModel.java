package com.alibaba.dingtalk.cspace.idl.model;

/**
 * The presigned download urls of a file (CDN and OSS) and how long they stay valid, in seconds.
 */
public class CdnPresignedUrlModel {
    public String cdnPresignedUrl;

    public String ossPresignedUrl;

    public Integer presignedUrlExpiration;
}
