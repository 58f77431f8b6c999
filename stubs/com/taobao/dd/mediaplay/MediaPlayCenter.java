// Stand-in for the video SDK's player (a media player): it keeps its display settings, the path
// it was given and its play state, and moves its position with the clock while playing, up to the
// duration the media library gives for the path. No video is fetched or drawn.
package com.taobao.dd.mediaplay;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayLifecycleListener;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;
import com.alibaba.android.dingtalk.videokit.base.sdk.MediaAspectRatio;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LiveCodecConfig;

public class MediaPlayCenter implements IVideoKit, IMediaPlayer {

    /** The media that can be played, by path, with their durations (ms). */
    private static final Map<String, Integer> MEDIA = new ConcurrentHashMap<>();

    private volatile int mBackgroundColor;
    private volatile boolean mHardwareAvc;

    private final FrameLayout view;
    private final View renderView;
    private final List<IMediaPlayLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, Number> properties = new HashMap<>();
    private LiveCodecConfig config;
    private String path;
    private String cdnIp;
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;
    private boolean waterMask;
    private int state = STATE_IDLE;
    private int position;
    private long playingSince;

    public MediaPlayCenter(Context context) {
        view = new FrameLayout(context);
        renderView = new View(context);
        view.addView(renderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the media at path playable, lasting durationMs. */
    public static void putMedia(String path, int durationMs) {
        MEDIA.put(path, durationMs);
    }

    public void setBackgroundColor(int color) {
        this.mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /** Hardware decoding on or off. */
    public void setHardwareAvc(boolean hardwareAvc) {
        this.mHardwareAvc = hardwareAvc;
    }

    public boolean isHardwareAvc() {
        return mHardwareAvc;
    }

    @Override
    public void initConfig(LiveCodecConfig config) {
        this.config = config;
    }

    public LiveCodecConfig getConfig() {
        return config;
    }

    @Override
    public ViewGroup getView() {
        return view;
    }

    @Override
    public View getMediaRenderView() {
        return renderView;
    }

    @Override
    public void setVideoPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return path;
    }

    @Override
    public void setCdnIP(String ip) {
        this.cdnIp = ip;
    }

    public String getCdnIP() {
        return cdnIp;
    }

    @Override
    public synchronized void setPropertyLong(int key, long value) {
        properties.put(key, value);
    }

    @Override
    public synchronized void setPropertyFloat(int key, float value) {
        properties.put(key, value);
    }

    public synchronized Number getProperty(int key) {
        return properties.get(key);
    }

    @Override
    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        this.aspectRatio = ratio;
    }

    public MediaAspectRatio getMediaAspectRatio() {
        return aspectRatio;
    }

    @Override
    public void enableWaterMask(boolean enable) {
        this.waterMask = enable;
    }

    public boolean isWaterMaskEnabled() {
        return waterMask;
    }

    @Override
    public void setup() {
        if (path == null) {
            for (IMediaPlayLifecycleListener l : listeners) {
                l.onMediaError(this, 1, 0);
            }
            return;
        }
        if (state == STATE_IDLE) {
            state = STATE_PREPARED;
            for (IMediaPlayLifecycleListener l : listeners) {
                l.onMediaPrepared(this);
            }
        }
    }

    @Override
    public void start() {
        if (state == STATE_IDLE || state == STATE_PLAYING) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        for (IMediaPlayLifecycleListener l : listeners) {
            l.onMediaStart(this);
        }
    }

    @Override
    public void pause() {
        if (state != STATE_PLAYING) {
            return;
        }
        position = getCurrentPosition();
        state = STATE_PAUSED;
        for (IMediaPlayLifecycleListener l : listeners) {
            l.onMediaPause(this);
        }
    }

    @Override
    public void seekTo(int positionMs) {
        int duration = getDuration();
        position = Math.max(0, duration > 0 ? Math.min(positionMs, duration) : positionMs);
        playingSince = SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        getCurrentPosition();
        return state == STATE_PLAYING;
    }

    @Override
    public int getCurrentState() {
        getCurrentPosition();
        return state;
    }

    @Override
    public int getCurrentPosition() {
        if (state != STATE_PLAYING) {
            return position;
        }
        int duration = getDuration();
        long now = SystemClock.uptimeMillis();
        int current = (int) (position + now - playingSince);
        if (duration > 0 && current >= duration) {
            position = duration;
            state = STATE_COMPLETED;
            for (IMediaPlayLifecycleListener l : listeners) {
                l.onMediaComplete(this);
            }
            return duration;
        }
        return current;
    }

    @Override
    public int getDuration() {
        Integer duration = path == null ? null : MEDIA.get(path);
        return duration == null ? 0 : duration;
    }

    @Override
    public void registerMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        state = STATE_IDLE;
        position = 0;
    }

    @Override
    public void destroy() {
        release();
        listeners.clear();
        path = null;
    }
}
