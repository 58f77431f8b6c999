package com.alibaba.dingtalk.cspace.idl.model;

/** The answer to an upload request: the id to send the file's parts under, or the error. */
public class UploadInfoResultModel {
    public Boolean success;
    public String errorMessage;
    public String errorCode;
    public String uploadId;
}
