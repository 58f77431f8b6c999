// Stand-in for the IM server's conversation RPC interface.
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ConversationModel;

import java.util.List;

public interface IDLConversationService {

    /** The conversations shown under the given entrance ids. */
    void getEntranceConversations(List<Long> entranceIds, Callback<List<ConversationModel>> callback);

    /** Makes a group the group of an org (tag 2, the org in its extension). */
    void convertToOrgGroup(String conversationId, Long orgId, Callback<Void> callback);
}
