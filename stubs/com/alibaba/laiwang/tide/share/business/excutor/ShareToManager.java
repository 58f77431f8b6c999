// Stand-in for the share kit's executors: the Sina (Weibo) executor keeps the result of the last share
// and tells the listener that started it.
package com.alibaba.laiwang.tide.share.business.excutor;

import android.content.Context;

import unnamed.WeiboBaseResponse;

public final class ShareToManager {

    /** Told how a share ended: 0 done, 1 cancelled, 2 failed. */
    public interface ShareListener {
        void onShareResult(int code, String message);
    }

    /** The Weibo share executor. */
    public static final class SinaExecutor {
        private ShareListener listener;
        private WeiboBaseResponse lastResponse;

        public void setListener(ShareListener listener) {
            this.listener = listener;
        }

        public WeiboBaseResponse getLastResponse() {
            return lastResponse;
        }

        public void callback(WeiboBaseResponse response) {
            lastResponse = response;
            ShareListener l = listener;
            listener = null;
            if (l != null && response != null) {
                l.onShareResult(response.errCode, response.errMsg);
            }
        }
    }

    private static final ShareToManager INSTANCE = new ShareToManager();
    private final SinaExecutor sinaExecutor = new SinaExecutor();

    public static ShareToManager getInstance() {
        return INSTANCE;
    }

    public SinaExecutor getSinaExecutor(Context context) {
        return sinaExecutor;
    }
}
