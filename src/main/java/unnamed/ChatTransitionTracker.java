/*
 * A process-wide singleton that reports chat entry, transition, tip, toolbar and cost events
 * through UrlReporter, and keeps per-holder details for the entry report. The public holderCounts,
 * topicEmotionFlags and cardWidgetNames maps are keyed by holder name. commitEnterFail reads them
 * through appendHolderInfo and then commitViewHolder, which removes the flag and widget entries.
 * Entry status 0 is sent by scheduleEnterCommit and status 1 by commitEnterFail, which stops
 * reporting once enterCommitted is set. A transition error tag is kept only while transitioning is
 * true, and commitTransitionRate clears it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChatTransitionTracker {
    public boolean entering;
    public boolean enterCommitted;
    public boolean transitioning;
    private String transitionErrorTag;
    public final Map<String, Integer> holderCounts = new HashMap();
    public final ChatStateHolder<Long, String, Boolean> chatState = new ChatStateHolder<>(Long.valueOf(0));
    public final Map<String, Boolean> topicEmotionFlags = new HashMap();
    public final Map<String, String> cardWidgetNames = new HashMap();
    public static final String HOLDER_TAG = "chat_view_holder";
    public static final String HOLDER_EXCLUDE_WEEX_TAG = "chat_view_holder_exclude_weex";

    private ChatTransitionTracker() {
    }

    public static ChatTransitionTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Setting true reports status 1 at once through commitEnterFail, unless enterCommitted is
     * already set. Setting false only clears the flag, so a pending delayed check then reports
     * nothing.
     */
    public final void setEntering(boolean entering) {
        this.entering = entering;
        if (entering) {
            commitEnterFail();
        }

    }

    /**
     * Reports status 0 right away. After one second it calls commitEnterFail on the main thread
     * handler, which adds a status 1 report only if entering is still true and nothing was
     * committed yet.
     */
    public final void scheduleEnterCommit() {
        ImUtils.logDebugError("jdoe", "commitEnterAll:" + "tag:enter;status:" + 0);
        UrlReporter.commitCount("chat_size_change", "tag:enter;status:" + 0, 1.0D);
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
			public void run() {
                ChatTransitionTracker.this.commitEnterFail();
            }
        }, 1000L);
    }

    public final void commitEnterFail() {
        if (this.entering && !this.enterCommitted) {
            String tag = "tag:enter;status:" + 1;
            // appendHolderInfo must run before commitViewHolder, because commitViewHolder removes
            // the topic emotion and card widget entries that the tag reads.
            tag = this.appendHolderInfo(tag);
            ImUtils.logDebugError("jdoe", "commitEnterFail:" + tag);
            ImLogger.logInfo("JitterRateMonitor", "commitEnterFail:" + tag);
            UrlReporter.commitCount("chat_size_change", tag, 1.0D);
            commitViewHolder();
            // Set only after the report, and no method here clears it, so later calls with
            // entering true report nothing.
            this.enterCommitted = true;
        }
    }

    /**
     * Adds details of one holder only: the first key the HashMap iterator yields, in no guaranteed
     * order; an empty map returns the tag unchanged. For a lone holder Text_WEEX with no widget
     * entry, the tag ends with ;cardWidgetName:null;isWeex:1, because a null String concatenates
     * as null.
     */
    public final String appendHolderInfo(String tag) {
        if (this.holderCounts.size() > 0) {
            Iterator<String> iterator = this.holderCounts.keySet().iterator();

            // only the first holder is appended
            if (iterator.hasNext()) {
                String name = iterator.next();
                tag = tag + ";holder:" + name + ";hasTopicEmotion:" + NumberParser.toBoolean((Boolean) this.topicEmotionFlags.get(name), false) + ";cardWidgetName:" + (String) this.cardWidgetNames.get(name);
                if (!TextUtils.isEmpty(name) && name.endsWith("_WEEX")) {
                    tag = tag + ";isWeex:1";
                } else {
                    tag = tag + ";isWeex:0";
                }
            }
        }

        return tag;
    }

    public final void commitViewHolder() {
        if (!this.holderCounts.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            boolean containWeex = false;
            Iterator<Map.Entry<String, Integer>> iterator = this.holderCounts.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Integer> entry = iterator.next();
                String holder = entry.getKey();
                jsonObject.put("name", holder);
                jsonObject.put("count", entry.getValue());
                // remove both reads and consumes each holder's flag and widget name; holderCounts
                // itself is left as it is.
                jsonObject.put("hasTopicEmotion", Boolean.valueOf(NumberParser.toBoolean((Boolean) this.topicEmotionFlags.remove(holder), false)));
                jsonObject.put("cardWidgetName", this.cardWidgetNames.remove(holder));
                // One holder name ending in _WEEX is enough to send the whole report under
                // chat_view_holder instead of chat_view_holder_exclude_weex.
                if (!TextUtils.isEmpty(holder) && holder.endsWith("_WEEX")) {
                    containWeex = true;
                }
            }

            String value = jsonObject.toJSONString();
            ImUtils.logDebugError("jdoe", "containWeex:" + containWeex + ", commitViewHolder:" + value);
            ImLogger.logInfo("JitterRateMonitor", "containWeex:" + containWeex + ", commitViewHolder:" + value);
            UrlReporter.commitCount(containWeex ? "chat_view_holder" : "chat_view_holder_exclude_weex", value, 1.0D);
        }
    }

    public final void resetHolderState() {
        this.chatState.first = Long.valueOf(0);
        ChatStateHolder<Long, String, Boolean> state = this.chatState;
        state.second = null;
        state.third = false;
    }

    public final void setTransitionErrorTag(String tag) {
        // Outside a transition the tag is dropped, so after commitTransitionRate has nulled it, a
        // failure reported outside a transition carries a null tag.
        if (this.transitioning) {
            this.transitionErrorTag = tag;
        }

    }

    public final void commitTransitionRate(boolean success) {
        ImUtils.logDebugError("jdoe", "commitTransitionRate, success:" + success + ", mErrorTag:" + this.transitionErrorTag);
        if (success) {
            UrlReporter.commitSuccess("chat_transition");
        } else {
            UrlReporter.commitFail("chat_transition", this.transitionErrorTag, "", "");
        }

        this.transitionErrorTag = null;
        this.transitioning = false;
    }

    public static void commitEnterTips(boolean success, String tag, long orgId) {
        // For tag load and orgId 42, the sent tag is tag:load;orgId:42.
        tag = "tag:" + tag + ";orgId:" + orgId;
        if (success) {
            UrlReporter.commitSuccess("chat_enter_tips", tag);
        } else {
            UrlReporter.commitFail("chat_enter_tips", tag, "", "");
        }

    }

    public static void commitToolBarRate(boolean success) {
        if (success) {
            UrlReporter.commitSuccess("chat_tool_bar_rate");
        } else {
            UrlReporter.commitFail("chat_tool_bar_rate", "", "");
        }

    }

    public static void commitToolBarFailCount(boolean success, String path) {
        if (success) {
            UrlReporter.commitFail("chat_tool_bar_fail_count", path, "", "");
        } else {
            UrlReporter.commitSuccess("chat_tool_bar_fail_count");
        }

    }

    /**
     * Counts one event under the given module name; for rate 0.5 and 12 members the tag is
     * rate:0.5;memberCount:12.
     */
    public static void commitRate(String module, float rate, int memberCount) {
        UrlReporter.commitCount(module, "rate:" + rate + ";memberCount:" + memberCount, 1.0D);
    }

    public static void commitUserCacheMemberCost(int uidSize, int loadCount, int memberCount, long cost) {
        UrlReporter.commitCount("chat_user_cache_member_cost", "uidSize:" + uidSize + ";loadCount:" + loadCount + ";memberCount:" + memberCount + ";cost:" + cost, 1.0D);
    }

    public static void commitUserCacheProfilerCost(int uidSize, long profileCost, long nameCost) {
        UrlReporter.commitCount("chat_user_cache_profiler_cost", "uidSize:" + uidSize + ";profileCost:" + profileCost + ";nameCost:" + nameCost, 1.0D);
    }

    /**
     * The instance is built when this nested class is first initialized, on the first getInstance
     * call, and class initialization runs only once even with concurrent callers.
     */
    public static final class SingletonHolder {
        private static final ChatTransitionTracker instance = new ChatTransitionTracker();

        private SingletonHolder() {
        }

        public static ChatTransitionTracker getInstance() {
            return instance;
        }
    }

    /** The last actions the open chat went through, oldest first (at most 20). */
    public final java.util.LinkedList<String> records = new java.util.LinkedList<>();

    /**
     * Appends the action and drops the oldest once more than 20 are held, so the 21st call evicts
     * the first one; the method is synchronized on this tracker.
     */
    public synchronized void record(String action) {
        records.add(action);
        if (records.size() > 20) {
            records.removeFirst();
        }
    }
}
