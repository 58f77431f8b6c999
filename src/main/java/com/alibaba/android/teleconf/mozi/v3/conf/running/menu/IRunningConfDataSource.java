package com.alibaba.android.teleconf.mozi.v3.conf.running.menu;

import android.content.Context;

import com.alibaba.dingtalk.telebase.models.TeleConfHeaderObject;
import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * Where the ongoing-meeting list of a chat comes from.
 */
public interface IRunningConfDataSource {
    void getRunningConfList(Context context, Callback<List<TeleConfHeaderObject>> callback);
}
