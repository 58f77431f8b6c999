package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.OaModel;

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

    /** Shows the badge: its number (99+ above 99) or its text; hidden for null or an empty badge. */
    public void setAdsData(OaModel model) {
        String text = null;
        if (model != null) {
            if (model.style == AdsStyleType.STYLE_NUM.getValue()) {
                text = model.count <= 0 ? null : model.count > 99 ? "99+" : String.valueOf(model.count);
            } else {
                text = model.text;
            }
        }
        setText(text);
        setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}
