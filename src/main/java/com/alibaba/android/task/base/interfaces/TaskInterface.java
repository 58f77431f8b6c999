package com.alibaba.android.task.base.interfaces;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module entry of tasks (to-dos), registered as "module_task". This default has no tasks: it is
 * not supported, counts 0 unread, and keeps unread listeners without calling them.
 */
@RegisterPlugin("module_task")
public class TaskInterface extends BasePlugin {
    protected final List<OnTaskUnReadCountListener> unreadListeners = new CopyOnWriteArrayList<>();

    public static TaskInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TaskInterface.class);
    }

    public static TaskInterface a() {
        return getInstance();
    }

    public boolean isTaskSupported() {
        return false;
    }

    /** Adds a listener of the unread count. */
    public void a(OnTaskUnReadCountListener listener) {
        if (listener != null && !unreadListeners.contains(listener)) {
            unreadListeners.add(listener);
        }
    }

    /** Unread task count. */
    public int g() {
        return 0;
    }

    /** Whether the unread count can be read now (the task module is ready). */
    public boolean h() {
        return isTaskSupported();
    }
}
