// Stand-in for the ANR-canary SDK (a native watchdog library): asks the system whether this process is in the not-responding state.
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.doraemon.Doraemon;

import java.util.List;

public final class ANRConfirmer {

    private ANRConfirmer() {
    }

    /**
     * Starts the check on the work thread and answers true: the callback gets ANR when the system
     * lists this process as not responding, OTHER otherwise. False when there is nothing to ask.
     */
    public static boolean confirm(final ANRInfo info, final ConfirmCallback callback) {
        final Context context = Doraemon.getContext();
        if (info == null || callback == null || context == null) {
            return false;
        }
        ANRCanaryEnv.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onConfirmFinish(isNotResponding(context) ? ANRConfirmResult.ANR : ANRConfirmResult.OTHER, info);
            }
        });
        return true;
    }

    static boolean isNotResponding(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.ProcessErrorStateInfo> errors = am == null ? null : am.getProcessesInErrorState();
        if (errors != null) {
            for (ActivityManager.ProcessErrorStateInfo error : errors) {
                if (error.pid == android.os.Process.myPid()
                        && error.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return true;
                }
            }
        }
        return false;
    }
}
