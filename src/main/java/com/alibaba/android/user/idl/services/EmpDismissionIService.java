package com.alibaba.android.user.idl.services;

import com.alibaba.android.user.idl.models.EmpDismissionDelBtnModel;
import com.alibaba.wukong.Callback;

/** The contact server's call for the delete button on a dismissed employee's page. */
public interface EmpDismissionIService {
    void getEmpDismissionDelBtn(String corpId, String staffId, Callback<EmpDismissionDelBtnModel> callback);
}
