/*
 * Binds the guide row under the conversations. It shows only the text from the row's
 * FooterGuideConversation callback, hides the shared layout's action button, and ignores tap and
 * long-press listeners.
 */
package com.alibaba.android.dingtalkim.session.v7.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.v7.data.FooterGuideConversation;
import com.alibaba.android.rimet.R;

/** The guide under the conversations. */
public class FooterGuideItemHolder extends SessionItemHolder {
    private final TextView tipView;

    public static int getLayoutId() {
        return R.layout.im_session_v7_tip_item;
    }

    public FooterGuideItemHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.v7_session_tip);
        // The shared tip layout includes an action button; it is hidden once here, and bind never
        // shows it.
        itemView.findViewById(R.id.v7_session_tip_action).setVisibility(View.GONE);
    }

    @Override
    public void bind(DingtalkConversation dc, int position, int count, boolean scrolling) {
        // Without a callback the text is cleared to null, so a recycled row shows no earlier
        // guide.
        FooterGuideConversation.FooterGuideCallback callback = ((FooterGuideConversation) dc).getFooterGuideCallback();
        tipView.setText(callback == null ? null : callback.getFooterGuideText());
    }

    @Override
    public void setOnItemClickListener(View.OnClickListener listener) {
    }

    @Override
    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
    }
}
