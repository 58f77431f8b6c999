package unnamed;

import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;

/** An identify response that also names the account it is for. */
public final class IdentifyResult extends IdentifyBaseTask.IdentifyResponse {
    public String mobile;
}
