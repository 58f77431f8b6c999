package com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.AbTestManager;
import unnamed.ActivityUtils;
import unnamed.LiveResources.ColorResources;
import unnamed.LiveResources.DrawableResources;
import unnamed.LiveResources.StringResources;
import unnamed.ResourceUtils;

/**
 * 连麦组件
 */
public class LinkMicWidget extends FrameLayout {
    /**
     * Fixed at construction: exactly one of iconView or imageView is created and the other stays
     * null, so callers must branch on this flag.
     */
    final boolean useTextIcon;
    IconFontTextView iconView;
    ImageView imageView;
    private ICallback callback;

    public LinkMicWidget(Context context) {
        this(context, null);
    }

    public LinkMicWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkMicWidget(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        useTextIcon = AbTestManager.isEnabled("enable_input_emoji_android");
        setBackground(ResourceUtils.getDrawable(DrawableResources.live_common_bg));

        // Gives a 24dp square in pixels for either icon; the text icon also uses 24dp as its text
        // size.
        int iconSize = ActivityUtils.dp2px(context, 24f);
        if (useTextIcon) {
            iconView = new IconFontTextView(context);
            iconView.setText(StringResources.icon_connection);
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            iconView.setTextColor(ResourceUtils.getColor(ColorResources.ui_common_level1_white_text_color));

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
            lp.gravity = Gravity.CENTER;
            addView(iconView, lp);
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onLinkMicClick();
                    }
                }
            });
        } else {
            // No image is set here; it stays empty until a status value is observed.
            imageView = new ImageView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
            lp.gravity = Gravity.CENTER;
            addView(imageView, lp);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onLinkMicClick();
                    }
                }
            });
        }
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public interface ICallback {
        void onLinkMicClick();
    }

}
