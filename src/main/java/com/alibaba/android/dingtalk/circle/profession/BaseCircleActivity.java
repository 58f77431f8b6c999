package com.alibaba.android.dingtalk.circle.profession;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.circle.profession.widget.media.IVideoPlayerHolder;

import unnamed.ActivityUtils;
import unnamed.VideoPreloader;

/** A circle screen that owns the video player its pages share. */
public abstract class BaseCircleActivity extends FragmentActivity implements IVideoPlayerHolder {

    /** The player of the circle screen the context belongs to, or null. */
    public static VideoPreloader getVideoPlayer(Context context) {
        Activity activity = ActivityUtils.getActivity(context);
        return activity instanceof BaseCircleActivity ? ((BaseCircleActivity) activity).getVideoPlayer() : null;
    }
}
