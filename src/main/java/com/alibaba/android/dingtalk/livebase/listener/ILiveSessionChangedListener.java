package com.alibaba.android.dingtalk.livebase.listener;

public interface ILiveSessionChangedListener {
}
