// Stand-in for the task server's notification calls: keeps each task's snooze (minutes and when it
// was asked) and the tasks whose notification went away.
package com.alibaba.android.ding.task.service;

import com.alibaba.android.ding.task.idl.TaskNotificationCancelModel;
import com.alibaba.android.ding.task.idl.TaskNotificationSnoozeModel;
import com.alibaba.wukong.Callback;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InMemoryTaskService implements IDLTaskService {

    /** bizId -> time (ms) at which to remind again. */
    public final Map<String, Long> snoozedUntil = new LinkedHashMap<>();
    public final Set<String> disappeared = new LinkedHashSet<>();

    @Override
    public void taskNotificationDisappear(TaskNotificationCancelModel model, Callback callback) {
        if (model == null || model.bizId == null) {
            callback.onException("400", "bizId required");
            return;
        }
        synchronized (this) {
            disappeared.add(model.bizId);
        }
        callback.onSuccess(null);
    }

    @Override
    public void taskNotificationSnooze(TaskNotificationSnoozeModel model, Callback callback) {
        if (model == null || model.bizId == null || model.minutes <= 0) {
            callback.onException("400", "bizId and minutes required");
            return;
        }
        synchronized (this) {
            snoozedUntil.put(model.bizId, System.currentTimeMillis() + model.minutes * 60000L);
            disappeared.remove(model.bizId);
        }
        callback.onSuccess(null);
    }
}
