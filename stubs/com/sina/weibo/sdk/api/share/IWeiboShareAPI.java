// Stand-in for the Weibo SDK's share API: registers the app's key and reads the share response that
// Weibo returns in an intent.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** False when the intent carries no response. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
