package com.alibaba.dingtalk.flashminutes.idl.model;

/** One fragment of recorded audio, as text (base64) or bytes. */
public class UploadRequest implements java.io.Serializable {
    public Long taskId;
    public Long recordId;
    public Long fragNum;
    public String audioContent;
    public byte[] audioBytes;
}
