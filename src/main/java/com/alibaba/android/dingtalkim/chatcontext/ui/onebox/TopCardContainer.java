package com.alibaba.android.dingtalkim.chatcontext.ui.onebox;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The frame of one pinned box's card; while it intercepts clicks, a tap goes to the box, not the card. */
public class TopCardContainer extends FrameLayout {
    private boolean interceptClickEvent;

    public TopCardContainer(Context context) {
        super(context);
    }

    public void setInterceptClickEvent(boolean intercept) {
        this.interceptClickEvent = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptClickEvent || super.onInterceptTouchEvent(ev);
    }
}
