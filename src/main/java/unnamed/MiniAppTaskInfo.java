package unnamed;

import android.app.Activity;
import android.os.Bundle;

/** A running task that hosts a mini app: its id, host class, activity, app and keep-alive time. */
public final class MiniAppTaskInfo {
    public int taskId;
    public String className;
    public Activity activity;
    public String appId;
    public Bundle extras;
    public long keepAliveTime;
}
