package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** Asks the login server which ways an account may verify itself (e.g. to reset its password). */
public class FactorModel implements Serializable {
    public String mobile;
}
