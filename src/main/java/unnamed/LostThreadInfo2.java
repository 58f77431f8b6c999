/*
 * Holds the details of one lost-thread detection and turns them into a BizError of type
 * "LOST_THREAD", aggregated by stack. Callers fill in the public fields and then call build, which
 * copies them over without checks, so null fields stay null.
 */
package unnamed;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;

import java.util.HashMap;
import java.util.Map;

public final class LostThreadInfo2 {

    public boolean background;
    public Throwable throwable;
    public String processName;
    public String summary;
    public String extraInfo;
    public String detectType;

    public String mainThreadState;
    public String mainThreadStack;

    /**
     * arg1 is "background" or "foreground", depending on the background flag, and arg2 is the
     * process name. The main-thread state, the stack and the detect type go into the args map, and
     * extraInfo becomes the detail.
     */
    public final BizError build() {
        BizError bizError = new BizError();
        bizError.type = "LOST_THREAD";
        bizError.aggregationType = AggregationType.STACK;
        bizError.summary = summary;
        bizError.version = "20221219";
        bizError.arg1 = background ? "background" : "foreground";
        bizError.arg2 = processName;
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("mainThreadState", mainThreadState);
        hashMap.put("mainThreadStack", mainThreadStack);
        hashMap.put("detectType", detectType);
        bizError.args = hashMap;
        bizError.detail = extraInfo;
        bizError.throwable = throwable;
        return bizError;
    }
}
