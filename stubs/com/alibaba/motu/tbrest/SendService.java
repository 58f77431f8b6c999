// Stand-in for the crash/error report sender (a reporting server client): keeps what it is sent in memory
// instead of sending it anywhere.
package com.alibaba.motu.tbrest;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SendService {

    private static final SendService INSTANCE = new SendService();
    private static final int MAX_KEPT = 200;

    public String host;
    public String appKey;
    public String appVersion;
    private final List<String[]> mSent = Collections.synchronizedList(new ArrayList<String[]>());

    public static SendService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String appVersion, String deviceId, String userId) {
        this.appKey = appKey;
        this.appVersion = appVersion;
    }

    public void changeHost(String host) {
        this.host = host;
    }

    /** Keeps the report; true when kept. */
    public boolean sendRequest(String host, long time, String page, int eventId, Object arg1, Object arg2, Object arg3,
                               java.util.Map<String, String> args) {
        if (mSent.size() >= MAX_KEPT) {
            mSent.remove(0);
        }
        mSent.add(new String[]{host != null ? host : this.host, String.valueOf(time), page, String.valueOf(eventId),
                String.valueOf(arg1), String.valueOf(arg2), String.valueOf(arg3)});
        return true;
    }

    public List<String[]> getSent() {
        return mSent;
    }
}
