package com.alibaba.android.mozisdk.mozi.idl.models.biz;

/**
 * A function included in a conference licence, with its explanation.
 */
public class MoziLicenseFunctionModel implements java.io.Serializable {
    public String functionName;
    public String explainText;
}
