// Stand-in for the Weibo SDK's API factory: the API it makes reads the response extras of the intent
// Weibo returns ("_weibo_resp_errcode", "_weibo_resp_errstr", "_weibo_transaction").
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

public final class WeiboShareApiFactory {

    private WeiboShareApiFactory() {
    }

    public static IWeiboShareAPI createWeiboShareApi(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                // This stub's registerApp only checks that the app key is non-empty, while the
                // Weibo SDK's version registers the app with the installed Weibo client.
                registered = !TextUtils.isEmpty(appKey);
                return registered;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                WeiboBaseResponse response = new WeiboBaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", WeiboBaseResponse.ERR_FAIL);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
