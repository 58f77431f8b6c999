package com.alibaba.android.dingtalkbase.widgets.views;

public class RimetListEmptyView {

    public void setEmptyTextContent(Object p0) {
        
    }

    public void setEmptyDescription(String p0) {
        
    }
}
