package com.alibaba.android.rimet.startup.mainlooper;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the main looper's messages during the launch (through the printer
 * {@link LaunchMessageCostObserver$1} that the launch installs): each message's target becomes a
 * task of the main looper's task list, and messages to the framework's ActivityThread are kept in
 * messageCosts and told to the listeners. finished is set when the launch's watch is over;
 * paused stops the recording for a while.
 */
public final class LaunchMessageCostObserver {

    /** Told the target of each ActivityThread message during the launch. */
    public interface OnMainLooperMessageListener {
        void onActivityThreadMessage(String messageName);
    }

    private static final String DISPATCH_PREFIX = ">>>>> Dispatching to ";
    private static final String FINISH_PREFIX = "<<<<< Finished to ";

    private static final LaunchMessageCostObserver INSTANCE = new LaunchMessageCostObserver();

    public volatile boolean paused;
    public volatile boolean finished;
    public final List<String> messageCosts = new CopyOnWriteArrayList<>();
    private final List<OnMainLooperMessageListener> listeners = new CopyOnWriteArrayList<>();

    private LaunchMessageCostObserver() {
    }

    public static LaunchMessageCostObserver getInstance() {
        return INSTANCE;
    }

    public static LaunchMessageCostObserver a() {
        return INSTANCE;
    }

    public void addListener(OnMainLooperMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes the listener. */
    public void a(OnMainLooperMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The message target in a looper line: "Handler (h) {id} callback" from both
     * ">>>>> Dispatching to Handler (h) {id} callback: what" and "<<<<< Finished to Handler (h) {id} callback".
     */
    public static String extractTarget(LaunchMessageCostObserver observer, String line, boolean dispatching) {
        if (line == null) {
            return "";
        }
        String prefix = dispatching ? DISPATCH_PREFIX : FINISH_PREFIX;
        String target = line.startsWith(prefix) ? line.substring(prefix.length()) : line;
        if (dispatching) {
            int idx = target.lastIndexOf(": ");
            if (idx >= 0) {
                target = target.substring(0, idx);
            }
        }
        return target.trim();
    }

    /** Keeps an ActivityThread message and tells the listeners. */
    public static void recordTarget(LaunchMessageCostObserver observer, String target) {
        if (observer.finished || TextUtils.isEmpty(target)) {
            return;
        }
        observer.messageCosts.add(target);
        for (OnMainLooperMessageListener listener : observer.listeners) {
            listener.onActivityThreadMessage(target);
        }
    }
}
