package unnamed;

import com.alibaba.android.dingtalk.userbase.model.FriendRequestAcceptObject;
import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** The contact server's friend calls: send a friend request, accept one by the asker's uid. */
public interface FriendService {
    void sendFriendRequestV2(FriendRequestObject request, boolean confirmed, ApiEventListener listener);

    void acceptFriendRequestV2(long uid, boolean confirmed, ApiEventListener listener);

    void acceptFriendRequestV3(long uid, boolean confirmed, FriendRequestAcceptObject accept, ApiEventListener listener);
}
