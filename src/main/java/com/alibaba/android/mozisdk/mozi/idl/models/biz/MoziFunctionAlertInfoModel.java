package com.alibaba.android.mozisdk.mozi.idl.models.biz;

import java.util.List;

/**
 * Alert shown for a function action.
 */
public class MoziFunctionAlertInfoModel implements java.io.Serializable {
    public String title;
    public String msg;
    public List<MoziFunctionAlertButtonModel> buttons;
}
