package com.alibaba.android.dingtalkim.topic.model;

import java.io.Serializable;

/** One emotion put on a group topic, with how many put it, as the server sends it. */
public class GroupConvTopicEmotionModel implements Serializable {
    public String emotionId;
    public Integer count;
}
