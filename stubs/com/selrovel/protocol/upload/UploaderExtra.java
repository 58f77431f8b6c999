// Stand-in for the long-link upload description: file, biz, auth kind and fragment position.
package com.selrovel.protocol.upload;

import java.io.Serializable;

public class UploaderExtra implements Serializable {

    private String filePath;
    private String originalFilePath;
    private String bizType;
    private int authType;
    private int mediaIdVer = 2;
    private int upIdx = -1;
    private int upFrag = 256 * 1024;
    private boolean streaming;
    private int expireTime;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getMediaIdVer() {
        return mediaIdVer;
    }

    public void setMediaIdVer(int mediaIdVer) {
        this.mediaIdVer = mediaIdVer;
    }

    /** Index of the last fragment sent (-1 before the first). */
    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }
}
