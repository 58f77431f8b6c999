package unnamed;

import com.alibaba.android.dingtalkim.base.safe.GroupSafeIService;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckRequestObject;
import com.alibaba.android.dingtalkim.models.OuterGroupAddMembersCheckResultObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

import java.util.List;

/** Asks the safety server about members put in a group; answers come on the listener. */
public final class SafeCheckService {

    private SafeCheckService() {
    }

    public static void groupCreateAndAddCheck(GroupCreateAndAddCheckRequestObject request, ApiEventListener listener) {
        ServiceLocator.getService(GroupSafeIService.class).groupCreateAndAddCheck(request, new Answer<>(listener));
    }

    public static void preAddMemberSafeCheck(Long groupId, List<Long> uids, ApiEventListener<OuterGroupAddMembersCheckResultObject> listener) {
        ServiceLocator.getService(GroupSafeIService.class).preAddMemberSafeCheck(groupId, uids, new Answer<>(listener));
    }

    /** The server's answer handed to the listener. */
    private static final class Answer<T> implements Callback<T> {
        private final ApiEventListener listener;

        Answer(ApiEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSuccess(T result) {
            if (listener != null) {
                listener.onDataReceived(result);
            }
        }

        @Override
        public void onException(String code, String reason) {
            if (listener != null) {
                listener.onException(code, reason);
            }
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }
}
