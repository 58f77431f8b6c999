/*
 * Builds one custom message whose fields carry the emotion's media id and name. sendToAll sends it
 * into each picked chat, then ends the share.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Sends one emotion (its media and name) into the picked chats. */
public class EmotionSendForwardHandler extends BaseForwardHandler {

    final EmotionObjectWrapper emotion;

    public EmotionSendForwardHandler(EmotionObjectWrapper emotion) {
        this.emotion = emotion;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        // Without an emotion nothing is sent and onShared never runs, so the page is not told to
        // close.
        if (emotion == null) {
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("emotionMediaId", emotion.mediaId);
        fields.put("emotionName", emotion.name);
        sendToAll(activity, targets, new MessageContent.CustomMessageContent(null, fields));
    }
}

