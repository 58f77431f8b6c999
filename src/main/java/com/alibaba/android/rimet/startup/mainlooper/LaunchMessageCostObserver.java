package com.alibaba.android.rimet.startup.mainlooper;

import android.text.TextUtils;
import android.util.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MainLooperTaskGroup;

/**
 * Watches the main looper's messages during the launch (through the printer
 * {@link LooperMessagePrinter} that the launch installs): each message's target becomes a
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

    /**
     * Forwards each line to the wrapped printer, then turns the Looper's dispatch-start and finish
     * lines into task entries in MainLooperTaskGroup.
     */
    public static final class LooperMessagePrinter implements Printer {
        final LaunchMessageCostObserver observer;
        final Printer printer;

        public LooperMessagePrinter(LaunchMessageCostObserver observer, Printer printer) {
            this.observer = observer;
            this.printer = printer;
        }

        @Override
        public final void println(String s) {
            // The wrapped printer gets every line, including null ones and lines seen while paused.
            Printer next = printer;
            if (next != null) {
                next.println(s);
            }
            if (s == null) {
                return;
            }
            if (observer.paused) {
                return;
            }
            if (s.startsWith(">>>>> Dispatching to ")) {
                String target = LaunchMessageCostObserver.extractTarget(observer, s, true);
                MainLooperTaskGroup taskGroup = MainLooperTaskGroup.getInstance();
                if (!TextUtils.isEmpty(target)) {
                    taskGroup.mainLooperTaskList.add(new MainLooperTaskGroup.NamedTask(target), com.alibaba.dingtalk.startup.process.Process.current.getName());
                }
                if (target.contains("android.app.ActivityThread")) {
                    LaunchMessageCostObserver.recordTarget(observer, target);
                }
            }
            // Finish is matched by the target text taken from this line, not by any stored start
            // entry.
            if (s.startsWith("<<<<< Finished to ")) {
                String target = LaunchMessageCostObserver.extractTarget(observer, s, false);
                MainLooperTaskGroup taskGroup = MainLooperTaskGroup.getInstance();
                if (!TextUtils.isEmpty(target)) {
                    taskGroup.mainLooperTaskList.finish(target);
                }
            }
        }
    }
}
