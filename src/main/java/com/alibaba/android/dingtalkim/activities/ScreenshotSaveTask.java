/*
 * Runnable that pairs a screenshot item with its output processor; running it stores the item's
 * bitmap.
 */
package com.alibaba.android.dingtalkim.activities;

import unnamed.ImLogger;
import unnamed.ScreenshotItem;

/** Saves one screenshot piece into its cache entry. */
final class ScreenshotSaveTask implements Runnable {
    private final ScreenshotOutputProcessor processor;
    private final ScreenshotItem item;

    ScreenshotSaveTask(ScreenshotOutputProcessor processor, ScreenshotItem item) {
        this.processor = processor;
        this.item = item;
    }

    @Override
    public void run() {
        // A false return from save is the only failure handled here: it is logged with the entry's
        // key and the task ends without retrying.
        if (!item.cacheEntry.save(item.bitmap)) {
            ImLogger.logStrings(ChatMsgActivity.TAG, "screenshot piece not saved: ", item.cacheEntry.key);
        }
    }
}
