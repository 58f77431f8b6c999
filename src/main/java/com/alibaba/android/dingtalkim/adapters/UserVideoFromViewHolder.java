/*
 * Incoming video chat holder. It constructs UserVideoViewHolder with false, where
 * UserVideoToViewHolder passes true, and supplies the "from" item and video layouts. Its bubble
 * uses the left-pointing arrow, the video background, the shared corner radius and the card
 * foreground, and it adds no extra views.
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

public class UserVideoFromViewHolder extends UserVideoViewHolder {
    public UserVideoFromViewHolder() {
        super(false);
    }

    @Override
    protected final int getLayoutId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected final int getStubLayoutId() {
        return LayoutIds.chatting_item_from_video;
    }

    @Override
    protected final void bindVideoBubble(Activity activity, Message message) {
        // Same drawables and radius as the outgoing holder except for the left arrow.
        ChatBubbleUtils.applyVideoBubble(this.bubbleView, ResourceUtils.getDrawable(DrawableIds.im_chat_video_arrow_left), ResourceUtils.getDrawable(DrawableIds.im_chat_video_bg), this.cardView, ResourceUtils.getDimensionPixelSize(DimenIds.im_chat_pic_corner_radius));
        ChatBubbleUtils.setCardForeground(this.cardView, DrawableIds.fg_im_chat_card_view);
    }

    @Override
    protected final void setupExtraViews(View view) {
    }
}
