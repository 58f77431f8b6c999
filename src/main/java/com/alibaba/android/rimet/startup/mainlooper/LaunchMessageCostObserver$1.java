package com.alibaba.android.rimet.startup.mainlooper;

import android.text.TextUtils;
import android.util.Printer;

import unnamed.MainLooperTaskGroup;

/**
 * Forwards each line to the wrapped printer, then turns the Looper's dispatch-start and finish
 * lines into task entries in MainLooperTaskGroup.
 */
public final class LaunchMessageCostObserver$1 implements Printer {
    final LaunchMessageCostObserver observer;
    final Printer printer;

    public LaunchMessageCostObserver$1(LaunchMessageCostObserver observer, Printer printer) {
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
