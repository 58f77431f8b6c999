package com.alibaba.android.dingtalk.live.idl.client;

import com.alibaba.android.dingtalk.live.idl.models.ListLiveRecordsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsSuggestRspModel;
import com.alibaba.wukong.Callback;

/** The live server's calls of recorded lives (replays). */
public interface LiveRecordService {

    /** The records of conversation cid (of anchor openId when positive), a page from index. */
    void listLiveRecords(String cid, Long openId, Integer index, Integer count, Callback<ListLiveRecordsRspModel> callback);

    /** The records of the user's conversations, of one type, a page from start. */
    void listLiveRecordsAroundMe(Integer type, Integer start, Integer count, Callback<ListLiveRecordsRspModel> callback);

    /** The records of the lives the user hosted, a page from start. */
    void listLiveRecordsStartByMe(Integer start, Integer count, Callback<ListLiveRecordsRspModel> callback);

    void searchLiveRecords(SearchLiveRecordsReqModel req, Callback<SearchLiveRecordsRspModel> callback);

    void searchLiveRecordsSuggest(SearchLiveRecordsSuggestReqModel req, Callback<SearchLiveRecordsSuggestRspModel> callback);

    /** Deletes the record of live uuid; only its anchor may. */
    void deleteLiveRecord(String uuid, Callback<Void> callback);
}
