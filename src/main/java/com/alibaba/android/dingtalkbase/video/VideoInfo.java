/*
 * Holds a video's picture url, duration, width and height as public fields.
 */
package com.alibaba.android.dingtalkbase.video;

public class VideoInfo {

    public String picUrl;

    public long duration;

    public int width;

    public int height;
}
