package com.alibaba.android.dingtalkbase.video;

public class VideoInfo {

    public String picUrl;

    public Object duration;

    public Object width;

    public Object height;
}
