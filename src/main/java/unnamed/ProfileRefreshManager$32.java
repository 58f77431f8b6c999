package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.OrgIdentityIconModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.List;

/** Hands an organisation's identity tags (or the failure) to the card's listener on the main thread. */
public class ProfileRefreshManager$32 implements ApiEventListener<List<OrgIdentityIconModel>> {

    private final ProfileRefreshManager manager;
    @SuppressWarnings("rawtypes")
    private final ApiEventListener listener;

    @SuppressWarnings("rawtypes")
    public ProfileRefreshManager$32(ProfileRefreshManager manager, ApiEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataReceived(final List<OrgIdentityIconModel> data) {
        if (listener != null) {
            MainThreadHandler.post(() -> listener.onDataReceived(data));
        }
    }

    @Override
    public void onException(final String code, final String reason) {
        if (listener != null) {
            MainThreadHandler.post(() -> listener.onException(code, reason));
        }
    }
}
