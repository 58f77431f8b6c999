/*
 * Lets each page of a post pager ask the pager about its state and the zoom time, and tell it to
 * move on, delete the page, or that a video started.
 */
package com.alibaba.android.dingtalk.circle.profession.recommend;

import com.alibaba.android.dingtalk.circle.profession.recommend.holder.PostPreviewViewHolder;

/** The post pager as its pages see it. */
public interface IPagerView {

    boolean isActive();

    boolean isClearScreen();

    void slideToNextPage();

    int getZoomShowDuration();

    void requestDeleteCurrentItem(PostPreviewViewHolder viewHolder);

    void onFeedItemRenderStarted(PostPreviewViewHolder holder);
}
