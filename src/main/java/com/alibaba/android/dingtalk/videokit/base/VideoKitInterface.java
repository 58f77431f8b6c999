package com.alibaba.android.dingtalk.videokit.base;

import android.content.Context;

import com.alibaba.android.dingtalk.videokit.base.snapshot.IVideoSnapshotHelper;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.taobao.dd.mediaplay.MediaPlayCenter;

import java.util.Collections;
import java.util.List;

import unnamed.TrafficPlayerInfo;

/**
 * Module entry of the video kit (the players), registered as "module_videoKit". Its players are
 * those of the media SDK ({@link MediaPlayCenter}); it counts none and reports no traffic.
 */
@RegisterPlugin("module_videoKit")
public class VideoKitInterface extends BasePlugin {

    public static VideoKitInterface getInstance() {
        return PluginManager.getInstance().getPlugin(VideoKitInterface.class);
    }

    public static VideoKitInterface a() {
        return getInstance();
    }

    public void onApplicationCreate() {
    }

    /** A player for the business scene. */
    public IVideoKit createVideoKit(Context context, String bizScene) {
        return new MediaPlayCenter(context);
    }

    public IVideoSnapshotHelper createSnapshotHelper() {
        return null;
    }

    /** Players alive now for the scene ("" for all). */
    public int getPlayerCount(String bizScene) {
        return 0;
    }

    /** Whether traffic statistics are on. */
    public boolean b() {
        return false;
    }

    /** Whether any player used traffic since the last report. */
    public boolean c() {
        return false;
    }

    /** Traffic of each player since the last report. */
    public List<TrafficPlayerInfo> e() {
        return Collections.emptyList();
    }
}
