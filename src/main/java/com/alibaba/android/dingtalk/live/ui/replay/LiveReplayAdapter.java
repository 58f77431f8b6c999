/*
 * ListView adapter over a public, mutable list of LiveInfoObject rows. getView inflates or reuses
 * a row and fills the title, a date/time plus length, a watched mark and a cover loaded through
 * BlurImageManager. removeLiveInfo drops every row sharing a uuid. Only if any row went does it
 * refresh the list, report whether the list is now empty and tell the replay listener. Code that
 * edits liveInfos directly is not reported until it calls notifyDataSetChanged and
 * notifyReplayCountChanged itself.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.business.BlurImageManager;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.R;

/** Rows of the replay list: cover, title, time and length, and whether the user watched it. */
public class LiveReplayAdapter extends BaseAdapter {

    /** Told of the actions on a row besides opening it. */
    public interface LiveReplayListener {
        void onReplayRemoved(LiveInfoObject info);
    }

    /** Told whether the list has rows after each change of its rows. */
    public interface ReplayCountListener {
        void onReplayCountChanged(boolean empty);
    }

    public final List<LiveInfoObject> liveInfos = new ArrayList<>();
    public final BlurImageManager blurImageManager = new BlurImageManager();
    public LiveReplayListener replayListener;
    public ReplayCountListener replayCountListener;
    private final Context context;

    public LiveReplayAdapter(Context context) {
        this.context = context;
    }

    public void notifyReplayCountChanged() {
        if (replayCountListener != null) {
            replayCountListener.onReplayCountChanged(liveInfos.isEmpty());
        }
    }

    /** Drops the rows of the live (by uuid). */
    public void removeLiveInfo(LiveInfoObject info) {
        if (info == null) {
            return;
        }
        boolean removed = false;
        // Iterator removal avoids ConcurrentModificationException and also drops duplicate rows of
        // the same uuid; null rows are skipped.
        for (Iterator<LiveInfoObject> it = liveInfos.iterator(); it.hasNext(); ) {
            LiveInfoObject row = it.next();
            if (row != null && TextUtils.equals(row.liveUuid, info.liveUuid)) {
                it.remove();
                removed = true;
            }
        }
        // Nothing is notified when no row matched, so removing an absent live has no effect.
        if (removed) {
            notifyDataSetChanged();
            notifyReplayCountChanged();
            if (replayListener != null) {
                replayListener.onReplayRemoved(info);
            }
        }
    }

    @Override
    public int getCount() {
        return liveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return liveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift after removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.live_item_replay, parent, false);
        LiveInfoObject info = liveInfos.get(position);
        ((TextView) row.findViewById(R.id.live_replay_title)).setText(info.title);
        // datetime goes to DateUtils as epoch milliseconds; 0 or less shows no date.
        String when = info.datetime > 0 ? DateUtils.formatDateTime(context, info.datetime,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) : "";
        // duration is in milliseconds: 3725000 ms becomes 3725 s, formatted as 1:02:05. With no
        // length, only the date shows.
        String length = info.duration > 0 ? DateUtils.formatElapsedTime(info.duration / 1000) : "";
        ((TextView) row.findViewById(R.id.live_replay_time)).setText(TextUtils.isEmpty(length) ? when : when + "  " + length);
        row.findViewById(R.id.live_replay_watched).setVisibility(info.hasWatched ? View.VISIBLE : View.GONE);
        blurImageManager.setCover((ImageView) row.findViewById(R.id.live_replay_cover), info.coverUrl);
        return row;
    }
}
