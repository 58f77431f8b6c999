package com.alibaba.dingtalk.cspace.idl.model;

/** The answer to a shared-folder request of a group chat: the folder, or the error. */
public class DpCoFolderCreateResultModel {
    public Boolean success;
    public String errorMessage;
    public String errorCode;
    public CSpaceDentryModel value;
}
