/*
 * Answer of listFunctionDetails: one detail per function, plus the action offered.
 */
package com.alibaba.android.mozisdk.mozi.idl.models.biz;

import java.util.List;

/**
 * Function details of a conference.
 */
public class MoziListFunctionDetailsResultModel implements java.io.Serializable {
    public MoziActionInfoModel actionInfo;
    public List<MoziFunctionDetailModel> functionDetailList;
}
