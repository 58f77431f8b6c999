/*
 * Pull-to-refresh header that scales a single image with the drag distance and plays a one-shot
 * frame animation while loading. Below the refresh threshold, pulling shows a static frame scaled
 * by the pull percent; at or past it, only the text changes to the release state. Refresh begin
 * loads the frame animation fresh and starts it, while completion, reset and further pulling put
 * the static frame back. Text changes happen only after a HeaderTextContent has been set.
 */
package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.PullIndicator;

public class DtPull2RefreshHeaderWithSanduo extends LinearLayout implements IPull2RefreshHeadView {
    private ImageView imageView;
    private TextView textView;
    private DtPullToRefreshLayout.HeaderTextContent headerTextContent;
    public DtPull2RefreshHeaderWithSanduo(Context context) {
        this(context, null);
    }

    public DtPull2RefreshHeaderWithSanduo(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(this.getContext(), R.layout._ui_pull_refresh_layout_header_with_sanduo, this);
        setPadding(
                0,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp16),
                0,
                ResourceUtils.getDimensionPixelSize(R.dimen.dp16)
        );
        imageView = (ImageView) findViewById(R.id.ptr_header_image);
        textView = (TextView) findViewById(R.id.ptr_header_text);
    }

    @Override
    public void setHeaderTextContent(DtPullToRefreshLayout.HeaderTextContent content){
        headerTextContent = content;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        reset();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Restores full size, since the pull may have left the image scaled below 1.
        imageView.setScaleX(1);
        imageView.setScaleY(1);
        // A new AnimationDrawable is loaded on each refresh and set to one-shot, so it plays its
        // frames once and stops on the last one until the background is replaced.
        AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(
                R.drawable.pull_refresh_head_sanduo_drawable
        );
        animationDrawable.setOneShot(true);
        imageView.setBackgroundDrawable(animationDrawable);
        animationDrawable.start();
        if(headerTextContent != null){
            DtPullToRefreshLayout.HeaderTextContent.applyTo(textView, DtPullToRefreshLayout.HeaderTextContent.State.LOADING);
        }
    }

    @Override
    public void onDtUIRefreshComplete() {
        // Swaps the animation for the static frame; the text is not changed here, so it keeps the
        // loading state until another callback sets it.
        imageView.setBackgroundResource(R.drawable.pull_refresh_sanduo_22);
    }

    /**
     * Nothing happens here; the completion visuals are handled in onDtUIRefreshComplete.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PullIndicator ptrIndicator) {
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // At or past the threshold, the image keeps the scale and frame from the last pull
            // event below it, and only the text changes.
            if (ptrIndicator.getPullPercent() >= ptrIndicator.refreshPercent) {
                if(null != headerTextContent) {
                    DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.RELEASE);
                }
            } else {
                imageView.setBackgroundResource(R.drawable.pull_refresh_sanduo_22);
                // The scale tracks the pull percent capped at 1: 0.4 shows the image at 40%, and
                // 1.5 shows it at full size.
                float scale = Math.min(ptrIndicator.getPullPercent(), 1);
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                if(null != headerTextContent) {
                    DtPullToRefreshLayout.HeaderTextContent.applyTo(this.textView, DtPullToRefreshLayout.HeaderTextContent.State.PULL);
                }
            }
        }
    }

    @Override
    public void reset() {
        // Sets full scale and the static frame, undoing both the pull scaling and any frame
        // animation set by refresh begin.
        imageView.setScaleX(1);
        imageView.setScaleY(1);
        imageView.setBackgroundResource(R.drawable.pull_refresh_sanduo_22);
        if(headerTextContent != null) {
            DtPullToRefreshLayout.HeaderTextContent.applyTo(textView, DtPullToRefreshLayout.HeaderTextContent.State.PULL);
        }
    }
}
