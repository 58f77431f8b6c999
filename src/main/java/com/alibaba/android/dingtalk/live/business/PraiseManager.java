package com.alibaba.android.dingtalk.live.business;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import unnamed.CountFormatter;

/**
 * The thumb-up button of a live or replay screen and the count beside it: each tap adds one, and
 * the listener hears it. While thumb-up is disabled a tap does nothing.
 */
public class PraiseManager {

    /** Told of each thumb-up with the new count. */
    public interface OnPraiseListener {
        void onPraise(long count);
    }

    private final Activity activity;
    public boolean isReplay;
    public String liveUuid;
    public OnPraiseListener onPraiseListener;
    long praiseCount;
    boolean thumbupDisabled;
    View favorView;
    TextView countView;

    public PraiseManager(Activity activity) {
        this.activity = activity;
    }

    public void init(ViewStub favorStub, ViewStub countStub) {
        if (favorStub != null) {
            favorView = favorStub.inflate();
            favorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    praise();
                }
            });
        }
        if (countStub != null) {
            countView = (TextView) countStub.inflate();
        }
        showCount();
    }

    void praise() {
        if (thumbupDisabled) {
            return;
        }
        praiseCount++;
        showCount();
        if (onPraiseListener != null) {
            onPraiseListener.onPraise(praiseCount);
        }
    }

    /** The server's count; one that is lower than the taps already counted is ignored. */
    public void setPraiseCount(long count) {
        if (count > praiseCount) {
            praiseCount = count;
            showCount();
        }
    }

    public void setThumbupDisabled(boolean disabled) {
        thumbupDisabled = disabled;
        if (favorView != null) {
            favorView.setAlpha(disabled ? 0.4F : 1.0F);
        }
    }

    private void showCount() {
        if (countView != null) {
            countView.setText(praiseCount > 0 ? CountFormatter.formatCount((int) Math.min(praiseCount, Integer.MAX_VALUE)) : "");
        }
    }

    public void release() {
        onPraiseListener = null;
        if (favorView != null) {
            favorView.setOnClickListener(null);
        }
    }
}
