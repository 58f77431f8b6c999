package com.alibaba.android.dingtalkbase.audio;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/**
 * Arbitrates the app's own users of audio (calls, playback, recording) by level: a request may
 * take the focus when no holder has a higher level; the holder it replaces hears that it lost it.
 */
public class AudioFocusManager {

    public interface AudioFocusLoseListener {
        void onFocusLose(String tag);
    }

    public static class FocusRequest {
        final String tag;
        final int level;
        final AudioFocusLoseListener listener;

        public FocusRequest(String tag, int level, AudioFocusLoseListener listener) {
            this.tag = tag;
            this.level = level;
            this.listener = listener;
        }
    }

    private FocusRequest holder;

    public static AudioFocusManager getInstance() {
        return PluginManager.getInstance().getPlugin(AudioFocusManager.class);
    }

    public synchronized boolean canRequest(int level) {
        return holder == null || holder.level <= level;
    }

    public void requestFocus(FocusRequest request) {
        FocusRequest lost;
        synchronized (this) {
            lost = holder != null && !holder.tag.equals(request.tag) ? holder : null;
            holder = request;
        }
        if (lost != null && lost.listener != null) {
            lost.listener.onFocusLose(lost.tag);
        }
    }

    public synchronized void abandonFocus(String tag) {
        if (holder != null && holder.tag.equals(tag)) {
            holder = null;
        }
    }
}
