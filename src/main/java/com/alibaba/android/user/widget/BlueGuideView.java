package com.alibaba.android.user.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActivityUtils;
import unnamed.R;

/**
 * A blue guide bubble with a message and a close mark, shown in a container next to the view it
 * points at; a tap on the bubble or on the close mark tells the listener.
 */
public class BlueGuideView extends LinearLayout {

    public interface OnGuideClickListener {
        void onGuideClick(View v);

        void onGuideCloseClick(View v);
    }

    private final TextView contentView;
    private final TextView closeView;
    private ViewGroup containerView;
    private OnGuideClickListener listener;

    public BlueGuideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = ActivityUtils.dp2px(context, 8f);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(getResources().getColor(R.color.ui_common_blue1_color));
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.ui_common_fg_color));
        closeView = new TextView(context);
        closeView.setTextColor(getResources().getColor(R.color.ui_common_fg_color));
        closeView.setText("\u00d7");
        closeView.setPadding(pad, 0, 0, 0);
        addView(contentView);
        addView(closeView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuideClick(BlueGuideView.this);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (listener != null) {
                    listener.onGuideCloseClick(BlueGuideView.this);
                }
            }
        });
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setContainerView(ViewGroup containerView) {
        this.containerView = containerView;
    }

    /** The list the guide sits over; the guide is in its container, so it needs nothing more of it. */
    public void setGuideRecyclerView(GuideRecyclerView recyclerView) {
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the guide in its container, next to the anchor: its top at the anchor's bottom, or its
     * bottom at the anchor's top when above, once both are laid out. Without a container it stays
     * hidden.
     */
    public void showAt(final View anchor, final boolean above) {
        if (containerView == null || anchor == null) {
            setVisibility(GONE);
            return;
        }
        if (getParent() != containerView) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            containerView.addView(this);
        }
        setVisibility(VISIBLE);
        final ViewGroup container = containerView;
        post(new Runnable() {
            @Override
            public void run() {
                int[] anchorAt = new int[2];
                int[] containerAt = new int[2];
                anchor.getLocationInWindow(anchorAt);
                container.getLocationInWindow(containerAt);
                measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                setX(anchorAt[0] - containerAt[0]);
                setY(anchorAt[1] - containerAt[1] + (above ? -getMeasuredHeight() : anchor.getHeight()));
            }
        });
    }
}
