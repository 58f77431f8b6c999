/*
 * Receives the result of a share sent through the Weibo share API and hands it back to the share
 * executor that started it. onCreate builds and registers the API with the app key, then passes
 * the launching intent to handleWeiboResponse. onNewIntent does the same for an instance that is
 * reused. Each result reaches onResponse, which forwards it and closes the activity.
 */
package com.alibaba.android.rimet.sinaapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.dingtalk.share.share.ShareParamConstants;
import com.alibaba.laiwang.tide.share.business.excutor.ShareToManager;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import unnamed.WeiboBaseResponse;
import unnamed.WeiboShareApiFactory;

public class WBShareActivity extends Activity implements IWeiboHandler.Response {

    private IWeiboShareAPI shareApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareApi = WeiboShareApiFactory.createWeiboShareApi(this, new ShareParamConstants(this).getSInaAppKey());
        shareApi.registerApp();
        try {
            // Any error while reading the intent is printed and swallowed. In that case onResponse
            // is not reached, so the activity stays open.
            shareApi.handleWeiboResponse(getIntent(), WBShareActivity.this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        try {
            // shareApi is always set here, because onCreate runs before onNewIntent on any
            // instance.
            shareApi.handleWeiboResponse(intent, WBShareActivity.this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(WeiboBaseResponse baseResponse) {
        ShareToManager.getInstance().getSinaExecutor(this).callback(baseResponse);
        finish();
    }
}
