package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The answer to saving chat files to the knowledge base: a failure is shown as a toast. */
public final class SaveToKnowledgeListener implements ApiEventListener<Object> {

    @Override
    public void onDataReceived(Object data) {
    }

    @Override
    public void onException(String code, String reason) {
        ActivityUtils.showToast(code, reason);
    }
}
