/*
 * Asynchronous safety checks run before a group is created or members are added to it. Each method
 * delivers its result object through the Callback passed in.
 */
package com.alibaba.android.dingtalkim.base.safe;

import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckRequestObject;
import com.alibaba.android.dingtalkim.models.GroupCreateAndAddCheckResultObject;
import com.alibaba.android.dingtalkim.models.OuterGroupAddMembersCheckResultObject;
import com.alibaba.wukong.Callback;

import java.util.List;

/** The safety server's checks of who may be put in a group. */
public interface GroupSafeIService {
    void groupCreateAndAddCheck(GroupCreateAndAddCheckRequestObject request, Callback<GroupCreateAndAddCheckResultObject> callback);

    /**
     * Checks the given uids against the existing group identified by groupId.
     */
    void preAddMemberSafeCheck(Long groupId, List<Long> uids, Callback<OuterGroupAddMembersCheckResultObject> callback);
}
