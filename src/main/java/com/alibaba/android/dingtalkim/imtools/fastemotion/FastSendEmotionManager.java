package com.alibaba.android.dingtalkim.imtools.fastemotion;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EmotionSearchResult;
import unnamed.ImLogger;

/**
 * Emotions suggested while typing: the input's text, when it is a keyword (of at most maxKeyLen
 * characters), offers the emotions kept for it and those an earlier search found, at most 15.
 * Message 2 of the handler shows a list of suggestions, message 3 hides them.
 */
public class FastSendEmotionManager {

    public static final int MSG_SHOW = 2;
    public static final int MSG_HIDE = 3;

    /** Emotions by keyword. */
    public final Map<String, List<Object>> emotionMap = new HashMap<>();
    public final SearchHelper searchHelper = new SearchHelper();
    public int maxKeyLen = 10;
    private boolean disabled;
    /** The suggestions shown now; empty while none are. */
    public final List<Object> suggestions = new ArrayList<>();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            suggestions.clear();
            if (msg.what == MSG_SHOW && msg.obj instanceof List) {
                suggestions.addAll((List<?>) msg.obj);
            }
        }
    };

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** Hides the suggestions. */
    public void reset() {
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessage(MSG_HIDE);
    }

    public static void trackResult(EmotionSearchResult result) {
        ImLogger.logObjects("FastSendEmotion", "search result of ", result.key, ": ", result.items.size());
    }

    /** Earlier emotion searches, by the text searched. */
    public static final class SearchHelper {
        public boolean enabled = true;
        public int maxLen = 20;
        public final Map<String, List<String>> cache = new HashMap<>();
    }
}
