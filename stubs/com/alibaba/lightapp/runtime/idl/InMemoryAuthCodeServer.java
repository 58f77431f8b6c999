// Stand-in for the open platform's auth-code server and its RPC client, together: it issues the
// signed-in user a one-time code for an organisation (corpId) and a page (url), keeps each code
// with the user, organisation and page it was issued for, and lets the code be exchanged once.
// Without a signed-in user, or without corpId or url, a request fails.
package com.alibaba.lightapp.runtime.idl;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.auth.AuthService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class InMemoryAuthCodeServer {

    /** What a code was issued for. */
    public static final class Grant {
        public final long uid;
        public final String corpId;
        public final String url;

        Grant(long uid, String corpId, String url) {
            this.uid = uid;
            this.corpId = corpId;
            this.url = url;
        }
    }

    private static final InMemoryAuthCodeServer INSTANCE = new InMemoryAuthCodeServer();

    private final Map<String, Grant> codes = new ConcurrentHashMap<>();

    private InMemoryAuthCodeServer() {
    }

    public static InMemoryAuthCodeServer getInstance() {
        return INSTANCE;
    }

    public void requestAuthCode(String corpId, String url, ApiEventListener<String> listener) {
        long uid = AuthService.getInstance().isLogin() ? AuthService.getInstance().getOpenId() : 0;
        if (uid <= 0) {
            listener.onException("401", "not signed in");
        } else if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(url)) {
            listener.onException("400", "corpId or url missing");
        } else {
            String code = UUID.randomUUID().toString().replace("-", "");
            codes.put(code, new Grant(uid, corpId, url));
            listener.onDataReceived(code);
        }
    }

    /** The organisation's server exchanges a code for what it was issued for; a code counts once. */
    public Grant exchange(String code) {
        return code == null ? null : codes.remove(code);
    }
}
