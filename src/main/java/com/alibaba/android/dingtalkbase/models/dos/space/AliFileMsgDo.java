package com.alibaba.android.dingtalkbase.models.dos.space;

import java.io.Serializable;

/** A space file as a message or mail attaches it: where it lives, its name, type and size. */
public class AliFileMsgDo implements Serializable {
    public String spaceId;
    public String fileId;
    public String fileName;
    public String fileType;
    public long fileSize;
}
