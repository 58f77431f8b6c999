package com.alibaba.android.dingtalkim.richtext;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.R;

/**
 * The tip shown with the long-press menu of a rich-text message: its formatting is kept only when
 * it is copied in the chat's rich-text view. A tap on the tip closes it and tells the listener.
 */
public class RichTextCopyTip {

    public interface TipClickListener {
        void onTipClick();
    }

    private final Activity activity;
    private final TipClickListener listener;
    private PopupWindow popup;

    public RichTextCopyTip(Activity activity, TipClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(View anchor) {
        dismiss();
        TextView tip = new TextView(activity);
        tip.setText(R.string.im_rich_text_copy_tip);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0xE63296FA);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        tip.setPadding(pad, pad, pad, pad);
        tip.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onTipClick();
            }
        });
        popup = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
