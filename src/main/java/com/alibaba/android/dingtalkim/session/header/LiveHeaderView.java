package com.alibaba.android.dingtalkim.session.header;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LiveResources;
import unnamed.ResourceUtils;

/**
 * The "live now" header of the chat list: a live icon, the title (one live's, or how many), and a
 * close button. A tap on the header and on close go to the click listener.
 */
public class LiveHeaderView extends LinearLayout {

    /** Told of the taps on the header. */
    public interface ILiveHeaderClickListener {
        void onHeaderClick();

        void onCloseClick();
    }

    public ILiveHeaderClickListener clickListener;
    final TextView titleView;
    final TextView closeView;
    private boolean singleSession;

    public LiveHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad / 2, pad, pad / 2);
        TextView icon = new TextView(context);
        icon.setText(LiveResources.StringResources.icon_live_fill);
        icon.setTextColor(ResourceUtils.getColor(LiveResources.ColorResources.ui_common_theme_text_color));
        addView(icon);
        titleView = new TextView(context);
        titleView.setPadding(pad / 2, 0, pad / 2, 0);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        closeView = new TextView(context);
        closeView.setText(LiveResources.StringResources.dt_common_cancel);
        addView(closeView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHeaderClick();
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** One live shows its own title; several show their count. */
    public void setSingleSession(boolean single) {
        this.singleSession = single;
    }

    public boolean isSingleSession() {
        return singleSession;
    }

    public View getCloseView() {
        return closeView;
    }
}
