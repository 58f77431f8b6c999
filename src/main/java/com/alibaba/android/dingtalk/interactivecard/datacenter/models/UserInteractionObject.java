package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import android.text.TextUtils;

import unnamed.CardActionParam;

/** One action a user takes on a card, as sent to the server. */
public class UserInteractionObject {
    /** Action type that waits for the server's answer before the card moves on. */
    public static final long ACTION_TYPE_SYNC = 1;

    public long cardInstanceId;
    public long actionType;
    public String actionId;
    public String actionData;
    public String requestStatusKey;
    public String beginActionText;
    public String successActionText;
    public String bizId;
    public String bizSource;

    public boolean isSync() {
        return actionType == ACTION_TYPE_SYNC;
    }

    /** Null when the action names no action id. */
    public static UserInteractionObject transFromParam(CardActionParam param, CardRequestObject requestObject) {
        if (param == null || TextUtils.isEmpty(param.actionId)) {
            return null;
        }
        UserInteractionObject object = new UserInteractionObject();
        object.cardInstanceId = param.cardInstanceId;
        object.actionType = param.actionType;
        object.actionId = param.actionId;
        object.actionData = param.actionData;
        object.requestStatusKey = param.requestStatusKey;
        object.beginActionText = param.beginActionText;
        object.successActionText = param.successActionText;
        if (requestObject != null) {
            object.bizId = requestObject.bizId;
            object.bizSource = requestObject.bizSource;
        }
        return object;
    }
}
