/*
 * Converts server emotion records into serializable objects that fastjson writes under the keys
 * emotionId and count. A missing count falls back to the 0 passed to NumberParser.safeInt.
 */
package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.GroupConvTopicEmotionModel;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

/**
 * 群话题表情
 */
public class GroupTopicEmotionObject implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "emotionId")
    public String mEmotionId;

    @JSONField(name = "count")
    public int mCount;

    /** A null list gives null; null entries are skipped. */
    public static List<GroupTopicEmotionObject> fromIdl(List<GroupConvTopicEmotionModel> models) {
        if (models == null) {
            return null;
        }
        // The list is sized to the input, but skipped nulls can leave it shorter, and an empty
        // input gives an empty list, not null.
        List<GroupTopicEmotionObject> objs = new ArrayList<>(models.size());
        for (GroupConvTopicEmotionModel model : models) {
            if (model != null) {
                GroupTopicEmotionObject obj = new GroupTopicEmotionObject();
                obj.mEmotionId = model.emotionId;
                obj.mCount = NumberParser.safeInt(model.count, 0);
                objs.add(obj);
            }
        }
        return objs;
    }
}
