/*
 * The page before joining a video meeting, built on the shared call page. newInstance keeps the
 * JoinConfIntent and JoinConfRequest in plain fields and gives the fragment an empty arguments
 * bundle. bind shows the title, the room code and the join label. The microphone toggle reads and
 * writes the request's preset, so the choice travels with the join request. The main action calls
 * ConfEngine.joinConf; on success it stores the engine's current session and asks the host for the
 * running page, and on failure it shows the error message.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.pre;

import android.os.Bundle;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.fragment.TeleConfCallPageFragment;

import unnamed.ErrorInfo;
import unnamed.NotifyManager;
import unnamed.R;

/**
 * Before joining a meeting: its title, the microphone to join with, and "join", which joins and
 * goes on to the running page.
 */
public class TeleVideoConfPreJoinFragmentV4 extends TeleConfCallPageFragment implements ViewPluginContext.IActivityAction {

    /**
     * Plain fields, not arguments, so a fragment the system recreates starts with all three null;
     * bind then shows empty texts and onMainAction returns at once.
     */
    private JoinConfIntent intent;
    private JoinConfRequest request;
    /**
     * Null until joinConf succeeds; getConfSession returns it, so the base page sees no session
     * before the join.
     */
    private IConfSession session;

    public static TeleVideoConfPreJoinFragmentV4 newInstance(JoinConfIntent intent, JoinConfRequest request) {
        TeleVideoConfPreJoinFragmentV4 fragment = new TeleVideoConfPreJoinFragmentV4();
        fragment.intent = intent;
        fragment.request = request;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** No session before joining; then the one joined. */
    @Override
    public IConfSession getConfSession() {
        return session;
    }

    @Override
    public String getPageSpmCnt() {
        return "a21hs.b_conf_pre_join";
    }

    @Override
    protected void bind() {
        // The request's title comes first, then the intent's, then an empty string when both are
        // missing.
        titleView.setText(request == null ? intent == null ? "" : intent.confTitle : request.getConfTitle());
        statusView.setText(intent == null ? "" : intent.roomCode);
        acceptView.setText(R.string.conf_ui_page_join);
    }

    @Override
    protected boolean isMicOpen() {
        // With no request, the microphone counts as closed, and setMicOpen below does nothing.
        return request != null && request.getPreset().isMicOpen();
    }

    @Override
    protected void setMicOpen(boolean open) {
        if (request != null) {
            request.getPreset().setMicOpen(open);
        }
    }

    @Override
    protected boolean hasMainAction() {
        return true;
    }

    @Override
    protected void onMainAction() {
        // Once a join has succeeded and session is set, further taps do nothing.
        if (request == null || session != null) {
            return;
        }
        ConfEngine.getInstance().joinConf(request, new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession result) {
                // The session comes from the engine's current session, not from the result
                // argument of the callback.
                session = ConfEngine.getInstance().getCurrentSession();
                if (fragmentHost != null) {
                    // "preJoin" is passed to the host as the source of the switch; with no host
                    // attached, the join stands but the page stays.
                    fragmentHost.showRunningFragment("preJoin");
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                // A null error passes a null message to the notifier.
                NotifyManager.getInstance().commonStringNotify(error == null ? null : error.message);
            }
        });
    }
}
