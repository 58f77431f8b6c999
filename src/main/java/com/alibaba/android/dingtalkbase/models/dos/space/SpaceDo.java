package com.alibaba.android.dingtalkbase.models.dos.space;

import java.util.List;

/**
 * A file of a space as a chat message carries it: where it lives (space, file, conversation,
 * org), what it is (name, type, size), its preview picture and its security state.
 */
public class SpaceDo {
    public String spaceId;
    public String fileId;
    public String cid;
    /** The org id as text. */
    public String orgId;
    public String dentrySpaceType;
    public String fileName;
    public String fileType;
    public String type;
    public long fileSize;
    /** 1 for a mail file. */
    public int privateTag;

    public int picWidth;
    public int picHeight;
    public String picAuthCode;
    public String picAuthUrl;
    public long picStatus;

    public long isESafeNetEncrypt;
    public long fileSecurityStatus;
    public boolean encrypt;

    public List<String> subTitles;
    public List<String> subTitleColors;
    /** Whether the subtitles replace the size line. */
    public boolean subTitlesExclusive;
    public List<SpaceDoAction> actions;

    public boolean isEncrypt() {
        return encrypt;
    }
}
