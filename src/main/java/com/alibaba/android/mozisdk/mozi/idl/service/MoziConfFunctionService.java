/*
 * Asynchronous calls to the conference server's function service: function details, alert and
 * licence queries, and subtitle configuration. Each reports through a RequestCallback.
 */
package com.alibaba.android.mozisdk.mozi.idl.service;

import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListLicenseDetailModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziQueryAlertInfoModel;
import com.alibaba.android.mozisdk.utils.RequestCallback;

/**
 * Conference function (paid feature) service of the conference server.
 */
public interface MoziConfFunctionService {
    /**
     * Answers each function's details plus the action offered.
     */
    void listFunctionDetails(MoziListFunctionDetailsModel request, RequestCallback<MoziListFunctionDetailsResultModel> callback);

    /**
     * The raw RequestCallback leaves the result type unfixed by this signature.
     */
    void queryAlertInfo(MoziQueryAlertInfoModel request, RequestCallback callback);

    /**
     * Also takes a raw RequestCallback, so the answer's type is not fixed here.
     */
    void listLicenseDetail(MoziListLicenseDetailModel request, RequestCallback callback);

    /** The subtitle service the conference offers. */
    void getSubtitleConfig(String conferenceId, RequestCallback<SubtitleInfo> callback);
}
