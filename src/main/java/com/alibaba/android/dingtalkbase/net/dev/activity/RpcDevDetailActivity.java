/*
 * A class with no members, so it holds no state or behaviour.
 */
package com.alibaba.android.dingtalkbase.net.dev.activity;

public class RpcDevDetailActivity {
}
