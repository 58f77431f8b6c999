// Stand-in for the ANR-canary SDK (a native watchdog library): told when a suspected ANR is confirmed or not.
package unnamed;

import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;

public interface ConfirmCallback {
    void onConfirmFinish(ANRConfirmResult result, ANRInfo info);
}
