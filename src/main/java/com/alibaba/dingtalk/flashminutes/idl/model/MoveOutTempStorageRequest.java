package com.alibaba.dingtalk.flashminutes.idl.model;

/** Keeps a minutes that would expire from temporary storage. */
public class MoveOutTempStorageRequest implements java.io.Serializable {
    public String uuid;
}
