package com.alibaba.android.mozisdk.mozi.idl.models.biz;

import java.util.List;

/**
 * Licence details of a conference: the base and advanced functions, the purchase guide and action.
 */
public class MoziListLicenseDetailResultModel implements java.io.Serializable {
    public List<MoziLicenseFunctionModel> baseFunctions;
    public List<MoziLicenseFunctionModel> advancedFunctions;
    public MoziPurchaseGuideModel purchaseGuide;
    public MoziActionInfoModel actionInfo;
}
