package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The answer to opening a cloud file by its ids: a failure is shown as a toast. */
public final class FileDetailListener implements ApiEventListener<Object> {

    @Override
    public void onDataReceived(Object data) {
    }

    @Override
    public void onException(String code, String reason) {
        ActivityUtils.showToast(code, reason);
    }
}
