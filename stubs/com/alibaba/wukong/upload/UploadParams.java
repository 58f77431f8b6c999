// Stand-in for the IM engine's upload parameters. The one-letter members are the short names some callers
// use: a = file path, i = biz type, a(path), c(bizType), a(large).
package com.alibaba.wukong.upload;

public class UploadParams {

    public enum AuthType {
        NONE(0), AUTH(1), TEMP_AUTH(2);

        private final int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String filePath;
    public String bizType;
    /** Minutes a temporary-auth media stays readable. */
    public int expireTime;
    public AuthType authType = AuthType.AUTH;
    public boolean largeFile;
    public String mimeType;
    /** Short name of filePath. */
    public String a;
    /** Short name of bizType. */
    public String i;

    public void setAuthType(AuthType type) {
        this.authType = type == null ? AuthType.AUTH : type;
    }

    public AuthType getAuthType() {
        return authType;
    }

    /** Sets the file path. */
    public UploadParams a(String path) {
        this.filePath = path;
        this.a = path;
        return this;
    }

    /** Marks the file as large (uploaded in fragments). */
    public UploadParams a(boolean large) {
        this.largeFile = large;
        return this;
    }

    /** Sets the biz type. */
    public UploadParams c(String biz) {
        this.bizType = biz;
        this.i = biz;
        return this;
    }

    /** The file path, under either name. */
    public String path() {
        return filePath != null ? filePath : a;
    }

    /** The biz type, under either name. */
    public String biz() {
        return bizType != null ? bizType : i;
    }
}
