package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** Request to start a face verification for a login. */
public class FaceIdInitRequest implements Serializable {
    public String mobile;
    /** The identification history id; -1 for none. */
    public long historyId;
    public String metaInfo;
    public int action;
    public int version;
    public String umidToken;
}
