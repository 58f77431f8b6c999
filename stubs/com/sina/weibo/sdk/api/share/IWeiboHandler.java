// Stand-in for the Weibo SDK's handler types: the receiver of a share response.
package com.sina.weibo.sdk.api.share;

import unnamed.WeiboBaseResponse;

public interface IWeiboHandler {

    interface Response {
        void onResponse(WeiboBaseResponse response);
    }
}
