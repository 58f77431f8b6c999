/*
 * Plays a live through one video kit, which is created on first use and reused until release. play
 * picks a URL with urlOf and reloads the kit only when that URL differs from the last one loaded.
 * It then starts the kit if it is not already playing. createView and refreshView both end in
 * play, and release destroys the kit and forgets the URL.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.android.dingtalk.live.player.ILivePlayer;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;

/** Plays a live in a player of the video kit: the RTS address when the live has one, else the high one. */
public class LivePlayer implements ILivePlayer {
    /**
     * Null until videoKit() first runs and again after release.
     */
    private IVideoKit videoKit;
    /**
     * The URL last given to setVideoPath, used to skip reloading the same stream.
     */
    private String playing;

    IVideoKit videoKit() {
        if (videoKit == null) {
            videoKit = VideoKitInterface.getInstance().createVideoKit(AppContextHolder.getInstance().getContext(), "dingtalk_live");
        }
        return videoKit;
    }

    public IVideoKit getVideoKit() {
        return videoKit;
    }

    /**
     * Example: liveUrlRtsHigh "" and liveUrlHigh "h" gives "h". With both empty, the result is
     * empty or null and play stops.
     */
    static String urlOf(LivePlayObject playObject) {
        if (playObject == null) {
            return null;
        }
        return !TextUtils.isEmpty(playObject.liveUrlRtsHigh) ? playObject.liveUrlRtsHigh : playObject.liveUrlHigh;
    }

    @Override
    public View createView(Activity activity, ViewGroup rootView, LivePlayParams params) {
        IVideoKit kit = videoKit();
        ViewGroup view = kit.getView();
        ViewParent parent = view.getParent();
        // An Android view can have only one parent, so the kit's view is detached from any other
        // parent. It stays where it is when it already sits in rootView.
        if (parent instanceof ViewGroup && parent != rootView) {
            ((ViewGroup) parent).removeView(view);
        }
        play(params == null ? null : params.playObject);
        return view;
    }

    @Override
    public void refreshView(LivePlayObject playObject, String logStr) {
        LiveLogger.log("LivePlayer-refreshView: ", logStr);
        play(playObject);
    }

    void play(LivePlayObject playObject) {
        String url = urlOf(playObject);
        if (TextUtils.isEmpty(url)) {
            LiveLogger.log("LivePlayer-play: no url");
            return;
        }
        IVideoKit kit = videoKit();
        // A new URL releases the kit before loading it. Example: playing "a", then play with "b"
        // gives release, setVideoPath("b"), playing = "b".
        if (!TextUtils.equals(url, playing)) {
            kit.release();
            kit.setVideoPath(url);
            playing = url;
        }
        // Covers both a freshly loaded URL and the same URL after the kit stopped; a kit that is
        // already playing is left alone.
        if (!kit.isPlaying()) {
            kit.setup();
            kit.start();
        }
    }

    public boolean isPlaying() {
        // False when no kit has been created, without creating one.
        return videoKit != null && videoKit.isPlaying();
    }

    public void release() {
        if (videoKit != null) {
            videoKit.destroy();
            videoKit = null;
        }
        // Cleared so the next play loads its URL into the new kit even when it matches the old
        // one.
        playing = null;
    }
}
