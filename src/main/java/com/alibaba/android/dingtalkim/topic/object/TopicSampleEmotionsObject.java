package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.TextEmotionModel;

import java.io.Serializable;
import java.util.List;

/** One reaction under a topic message: the emotion (by name, or a text emotion when emotionTypeV2 is 2), a few of the users who gave it and how many did. */
public class TopicSampleEmotionsObject implements Serializable {
    public String name;
    public int emotionTypeV2;
    public TextEmotionModel textEmotion;
    public List<Long> uids;
    public int count;
}
