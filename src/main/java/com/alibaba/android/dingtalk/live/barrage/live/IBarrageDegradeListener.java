package com.alibaba.android.dingtalk.live.barrage.live;

/** Told when the server turns the barrage off (degrade) or back on. */
public interface IBarrageDegradeListener {
    void onBarrageDegrade(boolean degrade);
}
