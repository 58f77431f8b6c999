package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.idl.models.HrmEmpWithdrawVPO;

import unnamed.LoadCallback;

/** The HR server's call for an employee who wants to leave the organisation. */
public interface HRMEmpWithdrawIService {
    void getRosterWithdraw(String corpId, String staffId, LoadCallback<HrmEmpWithdrawVPO> callback);
}
