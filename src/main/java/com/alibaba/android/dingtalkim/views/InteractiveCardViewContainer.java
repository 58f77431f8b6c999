package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The frame of a card in a chat row; a long click goes first to its interceptor, if it has one. */
public class InteractiveCardViewContainer extends LinearLayout {

    /** Takes a long click on the card before the row does; true when it handled it. */
    public interface OnLongClickInterceptor {
        boolean onInterceptedLongClick();
    }

    private OnLongClickInterceptor longClickInterceptor;

    public InteractiveCardViewContainer(Context context) {
        super(context);
    }

    public InteractiveCardViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongClickInterceptor(OnLongClickInterceptor interceptor) {
        this.longClickInterceptor = interceptor;
    }

    @Override
    public boolean performLongClick() {
        if (longClickInterceptor != null && longClickInterceptor.onInterceptedLongClick()) {
            return true;
        }
        return super.performLongClick();
    }
}
