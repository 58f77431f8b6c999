package com.alibaba.android.dingtalkbase.models.dos.space;

/**
 * A link to a space file or folder as a chat message carries it.
 */
public class SpaceLinkDo {
    public String spaceId;
    public String fileId;
    public String linkSpaceId;
    public String linkFileId;
    public String spaceType;
    public String fileName;
    /** "file" or "folder". */
    public String fileType;
    public String fileExtension;
    public String creatorId;
}
