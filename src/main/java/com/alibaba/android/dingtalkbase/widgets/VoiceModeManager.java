package com.alibaba.android.dingtalkbase.widgets;

import android.app.Activity;

public class VoiceModeManager {

    public enum VoiceMode {
        Speaker, EarPhone;
    }

    public static VoiceMode getVoiceMode(Activity p0) {
        return null;
    }
}
