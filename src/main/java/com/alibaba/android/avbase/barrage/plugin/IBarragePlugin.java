package com.alibaba.android.avbase.barrage.plugin;

/** The comments of a live: where they come from and go to, shown in the list it is given. */
public interface IBarragePlugin {

    /** The comments of live liveId, on its topic. */
    void init(String liveId, String topic);

    void setBarrageView(IBarrageView view);

    void sendComment(String text);

    void destroy();
}
