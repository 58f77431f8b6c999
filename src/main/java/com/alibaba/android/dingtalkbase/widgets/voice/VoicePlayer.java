package com.alibaba.android.dingtalkbase.widgets.voice;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.Map;

public class VoicePlayer {

    public static class VoicePlayerListener {
    }

    public static VoicePlayer getInstance() {
        return PluginManager.getInstance().getPlugin(VoicePlayer.class);
    }

    public boolean audioManager;

    public Object getStreamType() {
        return null;
    }

    public void addListener(VoicePlayerListener p0) {
        
    }

    public long playState;

    public Object currentAudioId;

    public void pause() {
        
    }

    public void seekTo(int p0) {
        
    }

    public void stop() {
        
    }

    public void removeListener(VoicePlayerListener p0) {
        
    }

    public void play(String p0, String p1, Map<String,String> p2) {
        
    }

    public void play(String p0, String p1, Object p2) {
        
    }
}
