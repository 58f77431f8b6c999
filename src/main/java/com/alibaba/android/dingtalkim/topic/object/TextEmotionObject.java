package com.alibaba.android.dingtalkim.topic.object;

import com.alibaba.android.dingtalkim.topic.model.TextEmotionModel;

import java.io.Serializable;

import unnamed.NumberParser;

/** A text emotion: its words on a background (a local one by id, or a media). */
public class TextEmotionObject implements Serializable {
    public String text;
    public int backgroundId;
    public String backgroundMediaId;

    /** Null for a null model. */
    public static TextEmotionObject fromIdl(TextEmotionModel model) {
        if (model == null) {
            return null;
        }
        TextEmotionObject object = new TextEmotionObject();
        object.text = model.text;
        object.backgroundId = NumberParser.safeInt(model.backgroundId, 0);
        object.backgroundMediaId = model.backgroundMediaId;
        return object;
    }
}
