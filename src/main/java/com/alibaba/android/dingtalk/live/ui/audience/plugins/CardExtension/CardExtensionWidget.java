package com.alibaba.android.dingtalk.live.ui.audience.plugins.CardExtension;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCardExtensionObject;

import unnamed.ExtensionInfo;
import unnamed.LiveNavigator;
import unnamed.TrackingHelper;

/**
 * A live room's floating card: shown while the card says so and the screen's controls are shown;
 * a tap opens its link.
 */
public class CardExtensionWidget extends TextView {
    LiveRoomCardExtensionObject card;
    boolean controlsHidden;

    public CardExtensionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (card != null && !TextUtils.isEmpty(card.jumpUrl)) {
                    TrackingHelper.track("Extension-Card", "bizType", card.bizType);
                    LiveNavigator.openUrl(getContext(), card.jumpUrl);
                }
            }
        });
    }

    /** first: the card of the live's info, else one pushed while watching. */
    public void bindData(ExtensionInfo info, LiveRoomCardExtensionObject card, boolean first) {
        this.card = card;
        setText(card == null ? null : card.title);
        show();
    }

    public void setControlsHidden(boolean hidden) {
        controlsHidden = hidden;
        show();
    }

    private void show() {
        setVisibility(card != null && card.show && !controlsHidden ? VISIBLE : GONE);
    }

    public void release() {
        card = null;
        setOnClickListener(null);
    }
}
