/*
 * Wraps a video-kit player inside the base video frame: the player is made once, in the
 * constructor, under the name "dingtalk_video_view", and its view fills the frame.
 */
package com.alibaba.android.dingtalk.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.livebase.player.BaseDingTalkVideoView;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;

/** A video view with its own player of the video kit inside. */
public class DingTalkVideoView extends BaseDingTalkVideoView {
    private final IVideoKit videoKit;

    public DingTalkVideoView(Context context) {
        super(context);
        videoKit = VideoKitInterface.getInstance().createVideoKit(context, "dingtalk_video_view");
        // createVideoKit may give null, in which case the frame stays empty.
        if (videoKit != null) {
            addView(videoKit.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Null when the constructor got no player, so callers must check before use.
     */
    public IVideoKit getVideoKit() {
        return videoKit;
    }
}
