package com.alibaba.android.dingtalk.circle.idl.model.category;

import java.io.Serializable;

/** A feed's category: its id, the texts of its pull-to-refresh header and extra settings. */
public class ContentCategoryObject implements Serializable {

    public static class DisplayStyle implements Serializable {
        public String loadingTip;
        public String scrollDownTip;
        public String loosenTip;
    }

    public static class Ext implements Serializable {
        /** The live square page the live button opens instead of the circle list. */
        public String liveSquareUrl;
    }

    public String categoryId;
    public DisplayStyle displayStyle;
    public Ext ext;
}
