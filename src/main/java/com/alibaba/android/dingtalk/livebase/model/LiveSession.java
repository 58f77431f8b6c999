package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

/** A live the user can join now, as the chat list shows it: a group live, a forecast (floatingWindowType 1) or a followed anchor's live (2). */
public class LiveSession implements Serializable {
    public String uuid;
    public String cid;
    public String convId;
    public String title;
    public String convTitle;
    public String coverUrl;
    public String nickName;
    public String jumpUrl;
    public int floatingWindowType;
    public int status;
    public LivePlayObject livePlayObject;

    /** The key of the session: its live uuid, else its conversation. */
    public String getUniqueId() {
        return uuid != null ? uuid : (convId != null ? convId : cid);
    }
}
