/*
 * Holds the forward page's state for its header items as public fields with no constructor, so
 * each field stays null, false or 0 until the page sets it.
 */
package com.alibaba.android.dingtalkim.forward.header;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalkim.forward.BaseForwardHandler;
import com.alibaba.android.dingtalkim.forward.RemindForwardHandler;
import com.alibaba.android.dingtalkim.models.ShareDelegate;
import com.alibaba.wukong.im.Message;

/** What the forward page shares with its header items: the request and its handler. */
public class ForwardPluginContext {
    public Intent mIntent;
    public Message mSrcMessage;
    public int mShareType;
    public boolean mFromSystemShare;
    public boolean mFromEmailSend;
    public boolean mFromSDKShare;
    public boolean mFromEmotionShare;
    public boolean mFromEmotionSend;
    public ShareDelegate mShareDelegate;
    public BaseForwardHandler mForwardHandler;
    public boolean mIsDirectOpenConversation;
    public RemindForwardHandler.RemindForwarAtyLogic mRemindAtyLogic;
    public Activity mActivity;
}
