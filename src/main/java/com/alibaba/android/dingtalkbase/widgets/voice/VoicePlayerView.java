package com.alibaba.android.dingtalkbase.widgets.voice;

public class VoicePlayerView {

    public enum Direction {
        RIGHT, LEFT;
    }

    public static class OnTouchListener {
    }

    public Object setOnTouchListener(OnTouchListener p0) {
        return null;
    }

    public void setContentDescription(String p0) {
        
    }

    public void getDurationString() {
        
    }

    public void setDirection(Direction p0) {
        
    }
}
