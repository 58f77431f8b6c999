/*
 * Adapts a VideoFloatView to the float-window content contract: every override forwards to the one
 * video float built for the session with the v4 video float layout, so style, fixed size,
 * visibility and the end of sticky animations are all handled there.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle;

/**
 * The float window of a one-on-one video talk: the talk's video float in the video float layout.
 */
public final class MatchedVideoFloatContentView extends AbstractFloatContentView {

    private final VideoFloatView videoFloat;

    public MatchedVideoFloatContentView(Context context, IConfSession session) {
        // The video float is created once per content view; getContentView, show and hide all act
        // on this same instance.
        this.videoFloat = new VideoFloatView(context, session, ResourceIds3.layout.layout_video_conf_float_v4);
    }

    @Override
    public TeleFloatStyle getFloatStyle() {
        return videoFloat.getFloatStyle();
    }

    @Override
    public View getContentView(ViewGroup parent) {
        return videoFloat.getContentView(parent);
    }

    @Override
    public boolean isFixedSize() {
        return videoFloat.isFixedSize();
    }

    @Override
    public void show() {
        videoFloat.show();
    }

    @Override
    public void hide() {
        videoFloat.hide();
    }

    @Override
    public void onAnimationFinish(int stickyPosition, int stickyState) {
        videoFloat.onAnimationFinish(stickyPosition, stickyState);
    }
}
