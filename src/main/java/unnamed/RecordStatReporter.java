package unnamed;

import com.alibaba.android.dingtalk.common.enumeration.BizSourceEnum;
import com.alibaba.android.dingtalk.common.enumeration.CommonModuleEnum;

/** Counts the uses of a shared device module (e.g. the recorder) in the app's statistics. */
public final class RecordStatReporter {

    private RecordStatReporter() {
    }

    public static void report(CommonModuleEnum module, String action, BizSourceEnum source) {
        Logger.log("RecordStatReporter", module + "." + action + " by " + source);
    }
}
