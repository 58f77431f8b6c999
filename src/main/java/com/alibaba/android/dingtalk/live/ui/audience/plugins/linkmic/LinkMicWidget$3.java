package com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic;

import com.alibaba.android.avbase.plugin.MutableData;

import unnamed.LiveResources.ColorResources;
import unnamed.LiveResources.DrawableResources;
import unnamed.ResourceUtils;

public final class LinkMicWidget$3 implements MutableData.Observer {
    final LinkMicWidget widget;

    public LinkMicWidget$3(LinkMicWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onChanged(Object o) {
        // Null is ignored, and values other than 0, 1 or 2 leave the icon as it is.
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
                // Alpha 0x66 is 102 of 255, about 40% opacity, shown as dimmed.
                this.widget.imageView.setImageAlpha(0x66);
            }
            return;
        }

        if (ls == 1) {
            if (this.widget.useTextIcon) {
                this.widget.iconView.setTextColor(ResourceUtils.getColor(ColorResources.ui_common_level1_white_text_color));
            } else {
                this.widget.imageView.setImageResource(DrawableResources.live_icon_link_mic_idle);
                // Resets full opacity, since status 0 may have lowered it and the ImageView keeps
                // the old alpha.
                this.widget.imageView.setImageAlpha(0xff);
            }
        } else if (ls == 2) {
            if (this.widget.useTextIcon) {
                this.widget.iconView.setTextColor(ResourceUtils.getColor(ColorResources.ui_common_blue1_color));
            } else {
                this.widget.imageView.setImageResource(DrawableResources.live_icon_link_mic_linking);
                this.widget.imageView.setImageAlpha(0xff);
            }
        }
    }
}
