package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** Who is logging in: the number and the temporary code of an earlier step. */
public class IdentifyModel implements Serializable {
    public String mobile;
    public String tmpCode;
}
