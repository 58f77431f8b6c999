// Stand-in for the IM server's aggregated-message RPC interface.
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ListMessagesByEntranceCidRequest;
import com.alibaba.wukong.idl.im.models.MessageModel;

import java.util.List;

public interface MessageAggregationService {

    void listMessagesByEntranceCid(ListMessagesByEntranceCidRequest request, Callback<List<MessageModel>> callback);
}
