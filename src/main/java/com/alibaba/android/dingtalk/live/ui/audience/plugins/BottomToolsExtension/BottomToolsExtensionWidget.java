/*
 * Each bind clears the bar and adds one white TextView for every item that has a title. Each
 * button's click tracks the item's bizType and opens its jump URL when that URL is not empty.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.BottomToolsExtension;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomBottomToolsExtensionObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionItemObject;

import unnamed.ExtensionInfo;
import unnamed.LiveNavigator;
import unnamed.TrackingHelper;

/** A live room's custom tools in the bottom bar: one button each, which opens its link. */
public class BottomToolsExtensionWidget extends LinearLayout {

    public BottomToolsExtensionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindData(ExtensionInfo info, LiveRoomBottomToolsExtensionObject tools) {
        // Views are cleared first, so a rebind replaces the buttons instead of adding to them, and
        // a null input leaves the bar empty.
        removeAllViews();
        if (tools == null || tools.extensions == null) {
            return;
        }
        for (final LiveRoomCustomExtensionItemObject item : tools.extensions) {
            // Null items and items without a title are skipped, so there can be fewer buttons than
            // entries.
            if (item == null || TextUtils.isEmpty(item.title)) {
                continue;
            }
            TextView button = new TextView(getContext());
            button.setText(item.title);
            button.setTextColor(0xFFFFFFFF);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is tracked even when the item has no jump URL to open.
                    TrackingHelper.track("Extension-Bottom-Tools", "bizType", item.bizType);
                    if (!TextUtils.isEmpty(item.jumpUrl)) {
                        LiveNavigator.openUrl(getContext(), item.jumpUrl);
                    }
                }
            });
            addView(button);
        }
    }
}
