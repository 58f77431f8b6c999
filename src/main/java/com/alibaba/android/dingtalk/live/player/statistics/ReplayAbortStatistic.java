package com.alibaba.android.dingtalk.live.player.statistics;

import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.event.IEventListener;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

import java.util.Map;

import unnamed.LiveAbortStatistic;
import unnamed.PlayerStatusListener;

/**
 * Keeps a snapshot of the replay being watched (kept under "live_replay"), with its live and
 * position, whether it is in the small window and whether comments show.
 */
public class ReplayAbortStatistic extends LiveAbortStatistic implements IEventListener, PlayerStatusListener {

    /** The replay the snapshot is about. */
    public interface ReplayInfo {
        String getLiveUuid();

        long getPosition();
    }

    private final ReplayInfo info;

    public ReplayAbortStatistic(ReplayInfo info) {
        this.info = info;
    }

    @Override
    protected String getBizKey() {
        return "live_replay";
    }

    @Override
    protected void appendExtras(Map<String, String> map) {
        map.put("feed_id", info.getLiveUuid());
        map.put("position", String.valueOf(info.getPosition()));
    }

    public void setInFloatWindow(boolean inFloatWindow) {
        setFloatView(inFloatWindow);
    }

    /** The replay ended normally: the snapshot is cleared and reported as not aborted. */
    public void finish() {
        stop();
    }

    @Override
    public void onEvent(Event event, Object data) {
        if (event == Event.UI_BARRAGE_LIST_VISIBILITY_UPDATE && data instanceof Boolean) {
            setBarrageOpen((Boolean) data);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        saveState();
    }
}
