package unnamed;

import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;

/** Whether the user follows an account, and its status when the server told it. */
public class CrowdSubscribeResult {
    public boolean subscribed;
    public CrowdSubscribeStatus status;
}
