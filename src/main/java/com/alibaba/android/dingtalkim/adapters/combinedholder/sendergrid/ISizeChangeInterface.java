/*
 * Lets a view report a height change into the shared ChatTransitionTracker singleton. Implementers
 * supply a tag and the isEquals check; sizeChange filters out first layouts and small changes,
 * then records a count, an emotion flag and an optional widget name under a key cut from the tag,
 * and marks the tracker as entering.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.sendergrid;

import android.text.TextUtils;

import unnamed.ChatTransitionTracker;
import unnamed.ImUtils;

public interface ISizeChangeInterface {


    void setSizeChangeTag(String identifyTag, boolean val);

    String getSizeChangeTag();

    boolean isEquals();

    default void setCardWidgetName(String widgetName) {}

    default String getCardWidgetName() {return null;}

    default boolean hasTopicEmotion() { return false; }

    default void sizeChange(int h, int oldh) {
        // An old height of 0 means the first layout, which is not a real change.
        if (oldh == 0) {
            return;
        }
        int delt = h - oldh;

        // Nothing is recorded unless isEquals holds; even then growth under 10 is ignored, and so
        // is any shrink, since a negative delta is also below 10.
        if (isEquals()) {
            if (delt < 10) {
                ImUtils.logDebugError("TESTDY", "delta < 10");
                return;
            }
        } else {
            return;
        }

        String identify = getSizeChangeTag();
        ImUtils.logDebugError("TESTDY", "onSizeChanged====> name:" + identify + ", "
                + " h:" + h + ", oldh:" + oldh + ", delta:" + delt);
        ChatTransitionTracker instance = ChatTransitionTracker.SingletonHolder.getInstance();

        String identifyTag = this.getSizeChangeTag();
        boolean hasTopicEmotion = this.hasTopicEmotion();

        String cardWidgetName = this.getCardWidgetName();
        // The key is the tag before its first comma, so "chat,42" becomes "chat". The tag must
        // contain a comma: with none, indexOf returns -1 and substring throws.
        String identify2 = identifyTag.substring(0,identifyTag.indexOf(","));

        // Each qualifying change adds one to the count for this key, starting at 1 when the key is
        // new.
        Integer aCount = instance.holderCounts.get(identify2);
        if (aCount == null) {
            instance.holderCounts.put(identify2, 1);
        } else {
            instance.holderCounts.put(identify2, aCount + 1);
        }
        instance.topicEmotionFlags.put(identify2, hasTopicEmotion);
        // A widget name is stored only when non-empty, so an earlier name for the key is kept
        // rather than overwritten.
        if (!TextUtils.isEmpty(cardWidgetName)) {
            instance.cardWidgetNames.put(identify2, cardWidgetName);
        }
        ChatTransitionTracker.SingletonHolder.getInstance().setEntering(true);
    }
}
