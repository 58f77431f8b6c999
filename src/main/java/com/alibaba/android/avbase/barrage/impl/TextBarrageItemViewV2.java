/*
 * Renders one text barrage item, optionally replacing emoji codes in the text with emoji spans.
 * Two A/B flags steer it. One is read per instance and decides whether update parses emoji. The
 * other is read in the constructor and picks which item layout is inflated. Color and background
 * follow the same rules as the plain item view. The config set through setConfig can suppress the
 * background.
 */
package com.alibaba.android.avbase.barrage.impl;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.barrage.IBarrageItemView;
import com.alibaba.android.dingtalkim.base.IMInterface;

import java.util.Map;

import unnamed.TextBarrageData;
import unnamed.AbTestManager;
import unnamed.ActivityUtils;
import unnamed.LiveResourceIds;

public class TextBarrageItemViewV2 extends LinearLayout implements IBarrageItemView {

    protected TextView textView;

    private Map<String, String> config;

    /**
     * Read once, when the instance is created; later flag changes do not affect an existing view.
     */
    private boolean enableInputEmoji = AbTestManager.isEnabled("enable_input_emoji_android");

    @Override
    public void update(Object info) {
        TextBarrageData data = (TextBarrageData) info;
        if (data != null) {
            if (data.color != 0) {
                textView.setTextColor(getResources().getColor(data.color));
            }

            CharSequence content = null;
            if (enableInputEmoji) {
                Context context = getContext();
                CharSequence text = data.text;
                // The TextView size is in pixels and is converted to dip before it is passed to
                // the emoji parser.
                float textSize = ActivityUtils.pixelToDip(getContext(), textView.getTextSize());
                // A null context, empty text or non-positive size yields an empty SpannableString,
                // so empty data text clears the view.
                if (context != null && !TextUtils.isEmpty(text) && !(textSize <= 0)) {
                    content = IMInterface.getInstance().parseEmoji(context, text, textSize, true);
                } else {
                    content = new SpannableString("");
                }
            } else {
                content = data.text;
            }
            textView.setText(content);

            // A config value "0" for config_has_bg drops any background and skips the data or
            // default drawable.
            if (config != null && config.containsKey("config_has_bg") && TextUtils.equals(config.get("config_has_bg"), "0")) {
                textView.setBackgroundDrawable(null);
                return;
            }
            if (data.background != null) {
                textView.setBackgroundDrawable(data.background);
            } else {
                textView.setBackgroundResource(LiveResourceIds.drawable.live_common_bg);
            }
        }
    }

    public TextBarrageItemViewV2(Context context) {
        this(context, null);
    }

    public TextBarrageItemViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextBarrageItemViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout variant must contain a view with id tv_barrage, because the lookup below uses
        // that id for both layouts.
        if (AbTestManager.isEnabled("enable_optimize_new_message_button_android")) {
            inflate(context, LiveResourceIds.layout.item_view_barrage_v2, this);
        } else {
            inflate(context, LiveResourceIds.layout.item_view_barrage, this);
        }
        textView = findViewById(LiveResourceIds.id.tv_barrage);
    }

    @Override
    public void setConfig(Map config) {
        this.config = config;
    }
}
