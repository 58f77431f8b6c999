/*
 * Holds a reminder whose text and display time cannot change once built, and Builder is the way to
 * build one. Each built item gets its own id from a counter shared across the process.
 */
package com.alibaba.android.teleconf.data;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A reminder shown over the conference screen for a while. Builders name its text content,
 * message or text.
 */
public class TeleRemindItem {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id;
    private final CharSequence content;
    private final long duration;

    TeleRemindItem(CharSequence content, long duration) {
        // incrementAndGet gives ids starting at 1 that stay unique across threads, so two
        // reminders with the same text still differ.
        this.id = NEXT_ID.incrementAndGet();
        this.content = content;
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public CharSequence getContent() {
        return content;
    }

    public long getDuration() {
        return duration;
    }

    public static class Builder {
        private CharSequence content;
        /**
         * Unset fields stay null and 0, and build passes them on without checks.
         */
        private long duration;

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            return setContent(message);
        }

        public Builder setText(CharSequence text) {
            return setContent(text);
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TeleRemindItem build() {
            return new TeleRemindItem(content, duration);
        }
    }
}
