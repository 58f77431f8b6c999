/*
 * Answers per-function switches and details by function key, and gives the member-selection limit
 * with its tip text. It seeds its data from a function list, loads it over RPC, or syncs it from a
 * create-conference result.
 */
package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.service.confrpc.object.CreateConfResultObject;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziActionInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionDetailModel;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.List;

import unnamed.ConfBusinessData;

/**
 * Business limits and paid-function switches of the conference.
 */
public interface ConfBusinessService extends ApiService {
    /**
     * Uses the same function key strings as getFunctionModel and getFunctionDetailModel.
     */
    boolean isFunctionEnabled(String functionKey);

    MoziBizFunctionModel getFunctionModel(String functionKey);

    MoziFunctionDetailModel getFunctionDetailModel(String functionKey);

    boolean hasFunctionDetails();

    MoziActionInfoModel getPrivilegeGuideActionModel();

    int getSelectCountLimit();

    String getSelectCountLimitTips();

    void initBizFunctionData(List<MoziBizFunctionModel> functions, boolean hasBizFunctionDetail);

    /**
     * Loads asynchronously and hands the result to the callback.
     */
    void rpcLoadConfBusinessData(DDCallback<ConfBusinessData> callback);

    void syncConfBusinessData(CreateConfResultObject resultObject);
}
