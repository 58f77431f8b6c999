package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A red dot or badge beside an entry: a number or a short red text, in the style of
 * {@link AdsStyleType}.
 */
public class AdsView extends AppCompatTextView {
    public AdsView(Context context) {
        super(context);
    }

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
