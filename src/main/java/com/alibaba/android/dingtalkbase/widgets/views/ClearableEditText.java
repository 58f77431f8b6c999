package com.alibaba.android.dingtalkbase.widgets.views;

import android.text.TextWatcher;

public class ClearableEditText {

    public String getText() {
        return null;
    }

    public Object addTextChangedListener(TextWatcher p0) {
        return null;
    }

    public void setInputType(int p0) {
        
    }

    public void setText(String p0) {
        
    }

    public ClearableEditText setSelection(int p0) {
        return null;
    }
}
