package com.alibaba.android.dingtalkbase.video;

// SKELETON
public class VideoInfo {

    public String picUrl;

    public Object duration;

    public Object width;

    public Object height;
}
