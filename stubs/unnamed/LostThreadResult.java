// Stand-in for the ANR-canary SDK (a native watchdog library): one lost-thread check's findings.
package unnamed;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;

import java.util.Map;

public final class LostThreadResult {

    public final LostThreadDetectType type;
    public final Map<Thread, LostThreadInfo> deadLockThreads;
    public final Map<Thread, LostThreadInfo> deadLoopThreads;
    public final DeadLoopDegree deadLoopDegree;

    public LostThreadResult(LostThreadDetectType type, Map<Thread, LostThreadInfo> deadLockThreads,
                            Map<Thread, LostThreadInfo> deadLoopThreads, DeadLoopDegree deadLoopDegree) {
        this.type = type;
        this.deadLockThreads = deadLockThreads;
        this.deadLoopThreads = deadLoopThreads;
        this.deadLoopDegree = deadLoopDegree;
    }
}
