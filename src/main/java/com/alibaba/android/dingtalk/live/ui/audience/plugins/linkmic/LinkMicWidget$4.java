package com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic;

import com.alibaba.android.avbase.plugin.MutableData;

/** While a link-mic request is on its way the button takes no taps; null leaves it. */
public final class LinkMicWidget$4 implements MutableData.Observer {
    final LinkMicWidget widget;

    public LinkMicWidget$4(LinkMicWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onChanged(Object value) {
        if (value instanceof Boolean) {
            widget.setEnabled(!(Boolean) value);
        }
    }
}
