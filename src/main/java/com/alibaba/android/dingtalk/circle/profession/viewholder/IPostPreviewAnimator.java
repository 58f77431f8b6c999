package com.alibaba.android.dingtalk.circle.profession.viewholder;

import android.view.MotionEvent;

/** The animations and guides a post pager's host plays over the pages. */
public interface IPostPreviewAnimator {

    void updateBackground(float alpha);

    void cancelGuidanceAnimations();

    /** A double tap liked the post at the event's point. */
    void startLikeAnimation(MotionEvent event);

    boolean shouldShowDoubleClickGuidance();

    boolean startLikeGuidanceAnimation();

    boolean shouldShowSlideUpGuidance();

    void startSlideGuidanceAnimation();

    boolean onItemLongPress(MotionEvent event);
}
