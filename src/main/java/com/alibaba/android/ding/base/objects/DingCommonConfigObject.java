package com.alibaba.android.ding.base.objects;

import java.io.Serializable;

/** A DING common config as the server sends it: its version and its data (JSON text). */
public class DingCommonConfigObject implements Serializable {
    public long version;
    public String data;
}
