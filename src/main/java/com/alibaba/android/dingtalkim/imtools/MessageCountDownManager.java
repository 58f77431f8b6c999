package com.alibaba.android.dingtalkim.imtools;

import android.os.SystemClock;

import com.alibaba.wukong.im.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The countdowns of read messages (a message shown for a while once read), one per message: the
 * first start counts, later starts answer the running countdown.
 */
public final class MessageCountDownManager {
    private static final MessageCountDownManager INSTANCE = new MessageCountDownManager();
    private final Map<Long, CountDownInfo> countDowns = new ConcurrentHashMap<>();

    /** One message's countdown of {@code seconds} from {@code startedAt} (elapsed realtime). */
    public static final class CountDownInfo {
        public final long messageId;
        public final long seconds;
        public final long startedAt;

        CountDownInfo(long messageId, long seconds, long startedAt) {
            this.messageId = messageId;
            this.seconds = seconds;
            this.startedAt = startedAt;
        }

        public long remainingSeconds() {
            return Math.max(0, seconds - (SystemClock.elapsedRealtime() - startedAt) / 1000);
        }
    }

    public static MessageCountDownManager getInstance() {
        return INSTANCE;
    }

    public CountDownInfo startCountDown(Message message, long seconds) {
        CountDownInfo fresh = new CountDownInfo(message.messageId(), seconds, SystemClock.elapsedRealtime());
        CountDownInfo running = countDowns.putIfAbsent(message.messageId(), fresh);
        return running != null ? running : fresh;
    }
}
