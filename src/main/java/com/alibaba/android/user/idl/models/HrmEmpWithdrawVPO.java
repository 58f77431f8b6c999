package com.alibaba.android.user.idl.models;

import java.io.Serializable;

/** The HR server's answer for an employee leaving an organisation: the page that handles it. */
public class HrmEmpWithdrawVPO implements Serializable {
    public String url;
}
