/*
 * Draws the link-mic button and forwards its taps. An A/B flag read in the constructor decides
 * whether the button is an icon-font text view or an ImageView. Only the chosen one is created;
 * the other stays null. StatusObserver restyles whichever view exists for the same three codes
 * LinkMicHandler.getLinkMicStatus returns. LoadingObserver toggles the widget's enabled state from
 * a Boolean.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.avbase.plugin.MutableData;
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
     * Fixed for the widget's lifetime. StatusObserver reads it to know which of iconView or
     * imageView is non-null.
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

        // The flag is read once. A later change does not affect a widget already built.
        useTextIcon = AbTestManager.isEnabled("enable_input_emoji_android");
        setBackground(ResourceUtils.getDrawable(DrawableResources.live_common_bg));

        // Both branches use a 24dp square, and the text icon also uses a 24dip text size, so the
        // two styles occupy the same space.
        int iconSize = ActivityUtils.dp2px(context, 24f);
        if (useTextIcon) {
            iconView = new IconFontTextView(context);
            iconView.setText(StringResources.icon_connection);
            iconView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            iconView.setTextColor(ResourceUtils.getColor(ColorResources.ui_common_level1_white_text_color));

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconSize, iconSize);
            lp.gravity = Gravity.CENTER;
            addView(iconView, lp);
            // The listener sits on the inner view, not the FrameLayout. A tap before setCallback
            // is ignored.
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onLinkMicClick();
                    }
                }
            });
        } else {
            // The ImageView shows no image until StatusObserver first sets one.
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

    public static final class StatusObserver implements MutableData.Observer {
        final LinkMicWidget widget;

        public StatusObserver(LinkMicWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onChanged(Object o) {
            // A null status is ignored. Values other than 0, 1 and 2 leave the current look
            // unchanged.
            Integer status = (Integer) o;
            if (status == null) {
                return;
            }

            int ls = status;
            if (ls == 0) {
                if (this.widget.useTextIcon) {
                    this.widget.iconView.setTextColor(ResourceUtils.getColor(ColorResources.color_20_white));
                } else {
                    this.widget.imageView.setImageResource(DrawableResources.live_icon_link_mic_idle);
                    // Status 0 shows the idle drawable at alpha 0x66 out of 255, so it looks
                    // dimmed. Status 1 shows the same drawable at 0xff, fully opaque.
                    this.widget.imageView.setImageAlpha(0x66);
                }
                return;
            }

            if (ls == 1) {
                if (this.widget.useTextIcon) {
                    this.widget.iconView.setTextColor(ResourceUtils.getColor(ColorResources.ui_common_level1_white_text_color));
                } else {
                    this.widget.imageView.setImageResource(DrawableResources.live_icon_link_mic_idle);
                    this.widget.imageView.setImageAlpha(0xff);
                }
            } else if (ls == 2) {
                if (this.widget.useTextIcon) {
                    // The linking state is marked by a blue text color, or by the separate linking
                    // drawable in the image style.
                    this.widget.iconView.setTextColor(ResourceUtils.getColor(ColorResources.ui_common_blue1_color));
                } else {
                    this.widget.imageView.setImageResource(DrawableResources.live_icon_link_mic_linking);
                    this.widget.imageView.setImageAlpha(0xff);
                }
            }
        }
    }

    /** While a link-mic request is on its way the button takes no taps; null leaves it. */
    public static final class LoadingObserver implements MutableData.Observer {
        final LinkMicWidget widget;

        public LoadingObserver(LinkMicWidget widget) {
            this.widget = widget;
        }

        @Override
        public void onChanged(Object value) {
            if (value instanceof Boolean) {
                // The value is inverted: true disables the widget and false enables it.
                widget.setEnabled(!(Boolean) value);
            }
        }
    }
}
