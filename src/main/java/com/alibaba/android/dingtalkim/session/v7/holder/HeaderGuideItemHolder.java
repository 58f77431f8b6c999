/*
 * Binds the guide row above the conversations. It shows the callback's text and a close button
 * whose handler is looked up from the callback at click time, and it ignores the row-level tap and
 * long-press listeners.
 */
package com.alibaba.android.dingtalkim.session.v7.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.v7.data.HeaderGuideConversation;
import com.alibaba.android.rimet.R;

/** The guide above the conversations; its button closes it. */
public class HeaderGuideItemHolder extends SessionItemHolder {
    private final TextView tipView;
    private final TextView closeView;

    public static int getLayoutId() {
        return R.layout.im_session_v7_tip_item;
    }

    public HeaderGuideItemHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.v7_session_tip);
        closeView = itemView.findViewById(R.id.v7_session_tip_action);
    }

    @Override
    public void bind(DingtalkConversation dc, int position, int count, boolean scrolling) {
        final HeaderGuideConversation.HeaderGuideCallback callback = ((HeaderGuideConversation) dc).getHeaderGuideCallback();
        tipView.setText(callback == null ? null : callback.getHeaderGuideText());
        // The close button's text and visibility are set on every bind, because the shared
        // layout's action view may have been changed elsewhere.
        closeView.setText(R.string.im_session_guide_close);
        closeView.setVisibility(View.VISIBLE);
        // The close button stays visible even without a callback; a tap then does nothing.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so a handler the callback supplies later is still used.
                HeaderGuideConversation.HeaderGuideCloseBtnClickListener listener =
                        callback == null ? null : callback.getHeaderGuideCloseBtnClickListener();
                if (listener != null) {
                    listener.onHeadGuideCloseBtnClick();
                }
            }
        });
    }

    @Override
    public void setOnItemClickListener(View.OnClickListener listener) {
    }

    @Override
    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
    }
}
