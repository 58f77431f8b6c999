package com.alibaba.android.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.idl.object.SearchTipsObject;

/** The notice the contact search hands over for the keyword; hidden when there is none. */
public class SearchNoticeBar extends TextView {

    public SearchNoticeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setSearchTipsObject(SearchTipsObject tips) {
        boolean show = tips != null && !TextUtils.isEmpty(tips.tipsText);
        setText(show ? tips.tipsText : null);
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
