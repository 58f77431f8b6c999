package com.alibaba.lightapp.runtime.miniapp.activity;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** The container activity of a mini app opened as the main task's component. */
public class MiniAppMainComponentActivity extends H5Activity {
}
