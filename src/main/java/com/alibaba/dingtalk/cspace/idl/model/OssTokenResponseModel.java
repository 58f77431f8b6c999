package com.alibaba.dingtalk.cspace.idl.model;

/**
 * The answer to an OSS token query: whether it worked (else the error), and the file's presigned
 * download urls.
 */
public class OssTokenResponseModel {

    public Boolean success;

    public String errorMessage;

    public String errorCode;

    public CdnPresignedUrlModel cdnPresignedUrlModel;
}
