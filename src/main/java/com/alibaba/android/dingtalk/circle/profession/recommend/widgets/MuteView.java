package com.alibaba.android.dingtalk.circle.profession.recommend.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.R;

/** The sound button of a video feed: says whether the videos are muted. */
public class MuteView extends IconFontTextView {

    public MuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMute(true);
    }

    public void setMute(boolean mute) {
        setSelected(!mute);
        setText(mute ? R.string.dt_circle_video_muted : R.string.dt_circle_video_sound_on);
    }
}
