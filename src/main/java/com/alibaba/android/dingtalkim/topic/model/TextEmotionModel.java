package com.alibaba.android.dingtalkim.topic.model;

import java.io.Serializable;

/** A text emotion as the server sends it: its words and its background (a local one by id, or a media). */
public class TextEmotionModel implements Serializable {
    public String text;
    public Integer backgroundId;
    public String backgroundMediaId;
}
