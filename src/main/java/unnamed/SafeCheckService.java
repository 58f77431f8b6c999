package unnamed;

import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckResultObject;
import com.alibaba.android.dingtalkim.safe.IOuterPreSafeCheckResult;
import com.alibaba.android.dingtalkim.base.safe.PreSafeCheckResult;
import android.app.Activity;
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

    /** The create-and-add check of a new group's members. */
    public static void checkCreateAndAdd(GroupCreateAndAddCheckRequestObject request, ApiEventListener listener) {
        groupCreateAndAddCheck(request, listener);
    }

    /**
     * Whether an external group may invite these members: those who must confirm an invitation
     * first are handed to onConfirm; with none (or when the server can't answer) it goes on.
     */
    public static void checkOuterInvite(Long orgId, List<Long> uids, final IOuterPreSafeCheckResult result) {
        GroupCreateAndAddCheckRequestObject request = new GroupCreateAndAddCheckRequestObject();
        request.setOrgId(orgId == null ? 0L : orgId);
        request.setExternalGroup(true);
        request.setMembers(uids);
        groupCreateAndAddCheck(request, new RequestCallback2<GroupCreateAndAddCheckResultObject>() {
            @Override
            public void onDataReceived(GroupCreateAndAddCheckResultObject data) {
                result.onConfirm(data == null ? null : data.blockForUserConfirm);
            }

            @Override
            public void onException(String code, String reason) {
                super.onException(code, reason);
                result.onContinue();
            }
        });
    }

    /**
     * The safety check before members are put in a group (groupId null for a new one): members the
     * server blocks are named in a toast and it stops; otherwise it goes on.
     */
    public static void checkGroupSafety(final Activity activity, Long groupId, List<Long> uids, final PreSafeCheckResult result) {
        GroupCreateAndAddCheckRequestObject request = new GroupCreateAndAddCheckRequestObject();
        request.setOrgId(groupId == null ? 0L : groupId);
        request.setMembers(uids);
        groupCreateAndAddCheck(request, new RequestCallback2<GroupCreateAndAddCheckResultObject>() {
            @Override
            public void onDataReceived(GroupCreateAndAddCheckResultObject data) {
                if (data != null && data.blockTotalSize() > 0) {
                    ActivityUtils.showToast(activity.getString(R.string.dt_im_group_safe_check_blocked,
                            String.valueOf(data.blockTotalSize())));
                    result.onStop();
                } else {
                    result.onContinue();
                }
            }

            @Override
            public void onException(String code, String reason) {
                super.onException(code, reason);
                result.onContinue();
            }
        });
    }
}
