/*
 * Renders one plain-text barrage item. The constructor pads the layout, inflates the item layout
 * and caches its TextView. The config map is stored by setConfig and read by update. update
 * applies the text, the optional color, and a background chosen from the config, the data or a
 * default drawable.
 */
package com.alibaba.android.avbase.barrage.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.barrage.IBarrageItemView;
import com.alibaba.doraemon.Doraemon;

import java.util.Map;

import unnamed.TextBarrageData;
import unnamed.ActivityUtils;
import unnamed.LiveResourceIds;

/**
 * 纯文本弹幕使用的itemview
 */
public class TextBarrageItemView extends LinearLayout implements IBarrageItemView {

    /**
     * Converted from dp to pixels once, when the class loads, using the application context rather
     * than the view's context.
     */
    private static final int HORIZONTAL_PADDING = ActivityUtils.dipToPixel(Doraemon.getContext(), 12f);

    private static final int VERTICAL_PADDING = ActivityUtils.dipToPixel(Doraemon.getContext(), 4f);

    protected TextView textView;

    private Map<String, String> config;

    @Override
    public void update(Object info) {
        // Any non-null object of another type throws ClassCastException; null leaves the view
        // unchanged.
        TextBarrageData data = (TextBarrageData) info;
        if (data != null) {
            // A color of 0 keeps the current text color; otherwise the value is used as a color
            // resource id.
            if (data.color != 0) {
                textView.setTextColor(getResources().getColor(data.color));
            }
            textView.setText(data.text);
            // A config value "0" for config_has_bg clears the background and returns early, so
            // data.background is ignored.
            if (config != null && config.containsKey("config_has_bg") && TextUtils.equals(config.get("config_has_bg"), "0")) {
                textView.setBackgroundDrawable(null);
                return;
            }
            if (data.background!=null) {
                textView.setBackgroundDrawable(data.background);
            } else {
                textView.setBackgroundResource(LiveResourceIds.drawable.live_common_bg);
            }
        }
    }

    public TextBarrageItemView(Context context) {
        this(context, null);
    }

    public TextBarrageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBarrageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The top padding is zero; only the bottom gets the vertical padding.
        setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, VERTICAL_PADDING);
        inflate(context, LiveResourceIds.layout.item_view_barrage, this);
        textView = findViewById(LiveResourceIds.id.tv_barrage);
    }

    @Override
    public void setConfig(Map config) {
        this.config = config;
    }
}
