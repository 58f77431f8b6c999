package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** The started face verification: its id, and the server's status code. */
public class FaceIdInitObject implements Serializable {
    public String zimId;
    public int status;
}
