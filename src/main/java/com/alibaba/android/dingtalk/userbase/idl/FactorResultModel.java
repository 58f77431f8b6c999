package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** The login server's answer to a FactorModel: the page to go on to. */
public class FactorResultModel implements Serializable {
    public String nextLink;
}
