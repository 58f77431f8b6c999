package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AudioToTextServer;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;

/**
 * The voice messages of one chat turned into text: each message's state (0 none, 1 turning,
 * 2 done, 3 failed) and text, asked of the speech-to-text server.
 */
public final class VoiceTranslateManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_TRANSLATING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    private final Map<Long, TranslateResult> results = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Told once a message's text comes (state and text) or fails. */
    public interface TranslateCallback {
        void onResult(int state, String result);
    }

    public static final class TranslateResult {
        public int state;
        public String text;
    }

    /** The message's state, or null when it was never turned into text. */
    public TranslateResult getTranslateResult(Message message) {
        return message == null ? null : results.get(message.messageId());
    }

    /** Whether a voice not yet turned into text is marked. */
    public boolean isIndicatorEnabled() {
        return ImGrayUtil.isAutoAudio2TextReminder();
    }

    /**
     * Asks for source's text and keeps it under message; the callback hears the text (state 2)
     * or, when it can't be had, state 0 with nothing.
     */
    public void translate(Activity activity, String from, Message message, Message source,
                          final TranslateCallback callback, boolean notify) {
        if (message == null || source == null || !(source.messageContent() instanceof MessageContent.AudioContent)) {
            return;
        }
        final TranslateResult result = new TranslateResult();
        result.state = STATE_TRANSLATING;
        results.put(message.messageId(), result);
        String url = ((MessageContent.AudioContent) source.messageContent()).url();
        AudioToTextServer.getInstance().transform(url, new AudioToTextServer.Listener() {
            @Override
            public void onText(String text) {
                result.state = STATE_SUCCESS;
                result.text = text;
                answer(callback, result);
            }

            @Override
            public void onFailure(String code, String reason) {
                ImLogger.logStrings("VoiceTranslateManager", from, " audio to text failed: ", code, " ", reason);
                result.state = STATE_FAILED;
                answer(callback, result);
            }
        });
    }

    private void answer(final TranslateCallback callback, final TranslateResult result) {
        if (callback != null) {
            mainHandler.post(() -> callback.onResult(result.state == STATE_SUCCESS ? STATE_SUCCESS : STATE_NONE, result.text));
        }
    }
}
