package com.alibaba.android.dingtalk.openapi.login.extensionpoint;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.openapi.login.model.AccountObject;

/** A step an extension adds to the login flow, run at the point its node type names. */
public interface EpLoginNode {
    enum NodeType {
        /** Before the app's own login request. */
        Prepare,
        /** After the login succeeded. */
        Finish
    }

    /** What the login page offers a node. */
    interface LoginContext {
        Activity getActivity();

        /** Routes the page's result for requestCode to the listener; false if one waits already. */
        boolean registerActivityResult(int requestCode, OnActivityResultListener listener);
    }

    interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** What the login is for: the account entered. */
    class LoginParams {
        public AccountObject account;
    }

    /** A node's request: the account entered. */
    class Request {
        public AccountObject account;
    }

    NodeType getNodeType();
}
