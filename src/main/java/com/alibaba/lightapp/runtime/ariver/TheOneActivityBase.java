package com.alibaba.lightapp.runtime.ariver;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** The base of the activities that host a mini app of the newer (ariver) container. */
public class TheOneActivityBase extends H5Activity {
}
