/*
 * Shows LiveInterface's current sessions in a ListView built in code. A change listener,
 * registered in onCreate and removed in onDestroy, keeps the list current. Every change reloads
 * the whole list from LiveInterface rather than using the list the callback delivers. A tapped row
 * goes to open, which prefers the session's jump URL over its chat.
 */
package com.alibaba.android.dingtalk.live.ui.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.listener.ILiveSessionChangedListener;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.List;

import unnamed.LiveSessionAdapter;
import unnamed.R;

/**
 * The lives going on now (the chat list header opens it when several are live): one row per
 * session; a row opens its page if it has one, else its chat.
 */
public class LiveSessionListActivity extends DingtalkBaseActivity {
    private LiveSessionAdapter adapter;
    private final ILiveSessionChangedListener listener = new ILiveSessionChangedListener() {
        @Override
        public void onLiveSessionChanged(List<LiveSession> sessions) {
            // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
            // adapter is touched only there, whatever thread reports the change.
            runOnUiThread(LiveSessionListActivity.this::refresh);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.dt_live_session_list_title);
        ListView list = new ListView(this);
        adapter = new LiveSessionAdapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> open((LiveSession) adapter.getItem(position)));
        setContentView(list);
        LiveInterface.getInstance().addLiveSessionChangedListener(listener);
        // The first load comes after registering, so a change in between is not missed.
        refresh();
    }

    void refresh() {
        adapter.setList(LiveInterface.getInstance().getLiveSessions());
    }

    void open(LiveSession session) {
        // A null item from the adapter is ignored. A session with neither a jump URL nor a cid
        // also opens nothing.
        if (session == null) {
            return;
        }
        if (!TextUtils.isEmpty(session.jumpUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", session.jumpUrl);
            MainModuleInterface.getInstance().openUrl(this, bundle);
        } else if (!TextUtils.isEmpty(session.cid)) {
            // The chat intent gets intent_key_live_auto_play_in_wifi set to true.
            IMInterface.getInstance().navToChat(this, session.cid, (Intent intent) -> intent.putExtra("intent_key_live_auto_play_in_wifi", true));
        }
    }

    @Override
    protected void onDestroy() {
        LiveInterface.getInstance().removeLiveSessionChangedListener(listener);
        super.onDestroy();
    }
}
