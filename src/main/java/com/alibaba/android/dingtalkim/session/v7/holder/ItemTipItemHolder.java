/*
 * Binds the tip row under a special category's conversations. It shows only the
 * ItemTipConversation callback's text, hides the action button, and ignores tap and long-press
 * listeners.
 */
package com.alibaba.android.dingtalkim.session.v7.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.v7.data.ItemTipConversation;
import com.alibaba.android.rimet.R;

/** The tip under a special category's conversations. */
public class ItemTipItemHolder extends SessionItemHolder {
    private final TextView tipView;

    public static int getLayoutId() {
        return R.layout.im_session_v7_tip_item;
    }

    public ItemTipItemHolder(View itemView) {
        super(itemView);
        tipView = itemView.findViewById(R.id.v7_session_tip);
        // Hidden once here; bind never shows the action button again.
        itemView.findViewById(R.id.v7_session_tip_action).setVisibility(View.GONE);
    }

    @Override
    public void bind(DingtalkConversation dc, int position, int count, boolean scrolling) {
        // The cast requires the adapter to bind only ItemTipConversation rows here. A null
        // callback clears the text.
        ItemTipConversation.ItemTipCallback callback = ((ItemTipConversation) dc).getItemTipCallback();
        tipView.setText(callback == null ? null : callback.getItemTipText());
    }

    @Override
    public void setOnItemClickListener(View.OnClickListener listener) {
    }

    @Override
    public void setOnItemLongClickListener(View.OnLongClickListener listener) {
    }
}
