package com.alibaba.android.dingtalk.circle.profession.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;

/** Why a post was recommended, shown over the post. */
public class RecommendReasonView extends AppCompatTextView {

    private boolean fullScreenFeed;

    private final float defaultTextSizePx;

    public RecommendReasonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSizePx = getTextSize();
    }

    public void setIsFullScreenFeed(boolean fullScreenFeed) {
        this.fullScreenFeed = fullScreenFeed;
    }

    public void bind(ContentObject post, ContentObject.RecommendReason reason, String pageName) {
        setText(reason == null ? null : reason.text);
        if (reason != null && reason.textSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, reason.textSize);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizePx);
        }
        setAlpha(fullScreenFeed ? 0.9f : 1f);
    }
}
