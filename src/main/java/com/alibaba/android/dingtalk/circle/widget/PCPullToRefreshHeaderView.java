package com.alibaba.android.dingtalk.circle.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import unnamed.ActivityUtils;
import unnamed.R;

/** The circle's pull-to-refresh header: a tip to pull, to let go, and that it is loading. */
public class PCPullToRefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private final TextView tipView;
    private String loadingTip;
    private String scrollDownTip;
    private String loosenTip;

    public PCPullToRefreshHeaderView(Context context) {
        super(context);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        int padding = ActivityUtils.dp2px(context, 16f);
        tipView.setPadding(0, padding, 0, padding);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTips(null, null, null);
    }

    public void setDarkMode(boolean dark) {
        tipView.setTextColor(dark ? Color.WHITE : Color.DKGRAY);
    }

    /** The category's tips; an empty one keeps the default text. */
    public void setTips(String loading, String scrollDown, String loosen) {
        loadingTip = loading == null || loading.isEmpty() ? getContext().getString(R.string.dt_circle_ptr_loading) : loading;
        scrollDownTip = scrollDown == null || scrollDown.isEmpty() ? getContext().getString(R.string.dt_circle_ptr_pull) : scrollDown;
        loosenTip = loosen == null || loosen.isEmpty() ? getContext().getString(R.string.dt_circle_ptr_release) : loosen;
        tipView.setText(scrollDownTip);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        tipView.setText(scrollDownTip);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        tipView.setText(scrollDownTip);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        tipView.setText(loadingTip);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        tipView.setText(scrollDownTip);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            tipView.setText(indicator.isOverOffsetToRefresh() ? loosenTip : scrollDownTip);
        }
    }
}
