package unnamed;

import android.app.Activity;
import android.os.Bundle;

/** A running task of the newer mini-app container: its id, host class, activity, app and keep-alive time. */
public final class RunningTaskModel {
    public int taskId;
    public String className;
    public Activity activity;
    public String appId;
    public Bundle bundle;
    public long keepAliveTime;
}
