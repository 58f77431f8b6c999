/*
 * Outgoing video chat holder. It constructs UserVideoViewHolder with true and supplies the "to"
 * item and video layouts. setupExtraViews creates a status helper from the inflated view and
 * isSendSide, and bindVideoBubble binds that status with the message flag before drawing the
 * bubble with the right-pointing arrow, video background, shared corner radius and card
 * foreground.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

import unnamed.ChatBubbleUtils;
import unnamed.ResourceIds2.DimenIds;
import unnamed.ResourceIds2.DrawableIds;
import unnamed.ResourceIds2.LayoutIds;
import unnamed.ResourceUtils;
import unnamed.VideoStatusViewHelper;

public final class UserVideoToViewHolder extends UserVideoViewHolder {
    /**
     * Set in setupExtraViews and used in bindVideoBubble, so setupExtraViews must run before any
     * bind.
     */
    private VideoStatusViewHelper videoHelper;

    public UserVideoToViewHolder() {
        super(true);
    }

    @Override
    protected final void setupExtraViews(View view) {
        this.videoHelper = VideoStatusViewHelper.create(view, this.isSendSide);
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected final int getStubLayoutId() {
        return LayoutIds.chatting_item_to_video;
    }

    @Override
    protected final void bindVideoBubble(Activity activity, Message message) {
        // The send status is bound before the bubble drawables are applied.
        this.videoHelper.bind(activity, message, this.messageFlag);
        ChatBubbleUtils.applyVideoBubble(this.bubbleView, ResourceUtils.getDrawable(DrawableIds.im_chat_video_arrow_right), ResourceUtils.getDrawable(DrawableIds.im_chat_video_bg), this.cardView, ResourceUtils.getDimensionPixelSize(DimenIds.im_chat_pic_corner_radius));
        ChatBubbleUtils.setCardForeground(this.cardView, DrawableIds.fg_im_chat_card_view);
    }
}
