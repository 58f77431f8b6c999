package com.alibaba.android.teleconf.mozi.fragment;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;

import unnamed.ErrorInfo;
import unnamed.NotifyManager;
import unnamed.R;

/**
 * Before starting a meeting: its title, the microphone to start with, and "start", which makes
 * the call and hands the meeting screen on to the running page.
 */
public class TeleVideoConfCreateFragmentV2 extends TeleConfCallPageFragment implements ViewPluginContext.IActivityAction {

    /** The meeting screen, told once the call is made. */
    public interface FragmentCallback {
        void showRunningFromPreCreate(CreateConfRequest request);
    }

    private CreateConfRequest request;
    private CreateConfIntent intent;
    private FragmentCallback callback;
    private IConfSession session;

    public static TeleVideoConfCreateFragmentV2 newInstance(CreateConfRequest request, CreateConfIntent intent) {
        TeleVideoConfCreateFragmentV2 fragment = new TeleVideoConfCreateFragmentV2();
        fragment.request = request;
        fragment.intent = intent;
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            callback = (FragmentCallback) context;
        }
    }

    /** No session before the call is made; then the one started. */
    @Override
    public IConfSession getConfSession() {
        return session;
    }

    @Override
    public String getPageSpmCnt() {
        return "a21hs.b_conf_pre_create";
    }

    @Override
    protected void bind() {
        titleView.setText(request == null ? intent == null ? "" : intent.confTitle : request.getConfTitle());
        acceptView.setText(R.string.conf_ui_page_start);
    }

    @Override
    protected boolean isMicOpen() {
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
        if (request == null || session != null) {
            return;
        }
        ConfEngine.getInstance().createConf(request, new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession result) {
                session = ConfEngine.getInstance().getCurrentSession();
                if (callback != null) {
                    callback.showRunningFromPreCreate(request);
                }
            }

            @Override
            public void onFail(ErrorInfo error) {
                NotifyManager.getInstance().commonStringNotify(error == null ? null : error.message);
            }
        });
    }
}
