package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Share info of the conference (link, title, dial-in room code).
 */
public interface ShareService extends ApiService {

    class ShareInfo {
        public String shareLink;
        public String shareTitle;
        public String shareDesc;
        public String pstnRoomCode;
        /** The invitation text that is copied to share the meeting. */
        public String shareMsg;
        /** The phone numbers to dial in by. */
        public java.util.List<String> dialInNumbers;
    }

    /** Share info with the status of joining by token. */
    class ShareInfoV2 extends ShareInfo {
        public String tokenJoinStatus;
    }

    void getShareInfoV2(DDCallback<? super ShareInfoV2> callback);
}
