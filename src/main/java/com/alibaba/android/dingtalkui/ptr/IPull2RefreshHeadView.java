package com.alibaba.android.dingtalkui.ptr;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.PullIndicator;

/** A header of {@link DtPullToRefreshLayout}: told of each pull-to-refresh state. */
public interface IPull2RefreshHeadView {
    View getView();

    /** Shows the state texts when a content is set. */
    void setHeaderTextContent(DtPullToRefreshLayout.HeaderTextContent content);

    void reset();

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The refresh finished: the header plays its completion before it closes. */
    void onDtUIRefreshComplete();

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PullIndicator indicator);
}
