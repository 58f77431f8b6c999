/*
 * Binds the row shown when a list is empty: tip text and an optional action button, both read from
 * the row's EmptyTipConversation callback. The row itself ignores tap and long-press listeners.
 */
package com.alibaba.android.dingtalkim.session.v7.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.v7.data.EmptyTipConversation;
import com.alibaba.android.rimet.R;

/** The empty list's tip, with the category's action button when it has one. */
public class EmptyTipItemHolder extends SessionItemHolder {
    private final TextView tipView;
    private final TextView actionView;

    public static int getLayoutId() {
        return R.layout.im_session_v7_tip_item;
    }

    public EmptyTipItemHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.v7_session_tip);
        actionView = itemView.findViewById(R.id.v7_session_tip_action);
    }

    @Override
    public void bind(DingtalkConversation dc, int position, int count, boolean scrolling) {
        // The cast throws unless the adapter only binds EmptyTipConversation rows to this holder.
        final EmptyTipConversation.EmptyTipCallback callback = ((EmptyTipConversation) dc).getEmptyTipCallback();
        tipView.setText(callback == null ? null : callback.getEmptyTipText());
        CharSequence action = callback == null ? null : callback.getEmptyActionBtnText();
        // The button shows only when there is a callback, the callback allows it, and the button
        // text is not empty.
        boolean show = callback != null && callback.isShowEmptyActionBtn() && !TextUtils.isEmpty(action);
        actionView.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is set even while the button is hidden, which has no visible effect.
        actionView.setText(action);
        // The click listener is cleared when the button is hidden, so a recycled holder keeps no
        // earlier handler. The button listener is looked up at click time, not at bind.
        actionView.setOnClickListener(!show ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmptyTipConversation.EmptyActionBtnClickListener listener = callback.getEmptyActionBtnClickListener();
                if (listener != null) {
                    listener.onEmptyActionBtnClick();
                }
            }
        });
    }

    /**
     * Left empty so the tip row never reacts to taps or long presses.
     */
    @Override
    public void setOnItemClickListener(View.OnClickListener listener) {
    }

    @Override
    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
    }
}
