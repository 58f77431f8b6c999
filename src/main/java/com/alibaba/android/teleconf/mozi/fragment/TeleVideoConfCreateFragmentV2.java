/*
 * Keeps the request and intent it is made with in fields. On creation it builds the presenter,
 * registers it for audio-device changes and asks the engine for a blank session, whose callback
 * feeds the presenter. The lifecycle methods pass resume, pause and destroy on to the presenter.
 * The microphone switch edits the request's preset rather than a session. "Start" either goes
 * through the picked conference type or, when none is picked, activates the session and makes the
 * call directly.
 */
package com.alibaba.android.teleconf.mozi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.audio.AbstractAudioDevice;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.moban.interfaces.ViewPluginContext;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.biz.create.CreateConfContext;
import com.alibaba.android.teleconf.mozi.presenter.TeleVideoConfCreateMvpViewV2;

import unnamed.AudioDeviceManager;
import unnamed.ConfActionCallback;
import unnamed.ConfModeOption;
import unnamed.ConfModeOptions;
import unnamed.ConfUtils;
import unnamed.ErrorInfo;
import unnamed.ErrorInfo2;
import unnamed.NotifyManager;
import unnamed.R;
import unnamed.TeleVideoConfCreateCallback;
import unnamed.TeleVideoConfCreatePresenter;

import java.util.List;

/**
 * Before starting a meeting: its title, the microphone to start with, the camera's preview, the
 * conference types the server offers (ConfModeOptions; the one picked last is pre-selected), and
 * "start". The presenter prepares a blank session when the page opens; "start" has the chosen type
 * create the conference (the video type activates the session, makes the call and hands the
 * meeting screen on to the running page).
 */
public class TeleVideoConfCreateFragmentV2 extends TeleConfCallPageFragment
        implements ViewPluginContext.IActivityAction, TeleVideoConfCreateMvpViewV2 {

    /** The meeting screen, told once the call is made. */
    public interface FragmentCallback {
        /**
         * Receives the same request that the call was made with.
         */
        void showRunningFromPreCreate(CreateConfRequest request);
    }

    /**
     * The request and intent are set only by newInstance and are not put in the arguments bundle.
     * A fragment remade by the system therefore has both null: no blank session is made, the title
     * is empty, the microphone reads closed and "start" does nothing.
     */
    private CreateConfRequest request;
    private CreateConfIntent intent;
    private FragmentCallback callback;
    private TeleVideoConfCreatePresenter presenter;
    /** The conference type chosen; null while the server offers none. */
    private ConfModeOption modeOption;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is assigned only through setPresenter; the lines below and every
        // lifecycle method read that field.
        new TeleVideoConfCreatePresenter(this, request);
        AudioDeviceManager.getInstance().addAudioDeviceListener(presenter);
        if (request != null) {
            // The blank session is requested only when there is a request; its callback wraps the
            // presenter held at this point.
            ConfEngine.getInstance().createBlankConf(request, new TeleVideoConfCreateCallback(presenter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the fragment's own destruction runs.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void setPresenter(TeleVideoConfCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached, is not being removed, and its activity exists
        // and is not finishing.
        return !isDetached() && !isRemoving() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onBlankConfCreated(IConfSession session) {
        // Redraws the microphone label once the session exists; the state itself comes from the
        // request's preset.
        refreshMic();
    }

    @Override
    public void refreshCameraBtn(boolean unifyUi, boolean cameraOpen) {
        if (statusView != null) {
            statusView.setText(cameraOpen ? R.string.conf_ui_notice_camera_on : R.string.conf_ui_notice_camera_off);
        }
    }

    @Override
    public void refreshSpeakerBtn(AbstractAudioDevice device) {
    }

    @Override
    public void addPreviewRender(View renderView) {
        // Index 0 puts the preview behind the page's other views. The parent check skips a view
        // that is already attached, since adding a view that has a parent throws.
        if (renderView != null && getView() instanceof ViewGroup && renderView.getParent() == null) {
            ((ViewGroup) getView()).addView(renderView, 0);
        }
    }

    /** The blank session prepared for the page (null until it is made); then the one started. */
    @Override
    public IConfSession getConfSession() {
        // Null until the presenter is set or before it holds a session.
        return presenter == null ? null : presenter.session;
    }

    @Override
    public String getPageSpmCnt() {
        return "a21hs.b_conf_pre_create";
    }

    @Override
    protected void bind() {
        // The title comes from the request, else from the intent, else it is empty.
        titleView.setText(request == null ? intent == null ? "" : intent.confTitle : request.getConfTitle());
        acceptView.setText(R.string.conf_ui_page_start);
        // A failed fetch shows no choices, so modeOption stays null and "start" makes the video
        // call directly.
        ConfModeOptions.fetchPreviewConfig(new DDCallback<List<ConfModeOption>>() {
            @Override
            public void onSuccess(List<ConfModeOption> options) {
                showModes(options);
            }

            @Override
            public void onFail(ErrorInfo2 error) {
            }
        });
    }

    /** One choice per type; a blocked type tells why and keeps the choice as it was. */
    private void showModes(List<ConfModeOption> options) {
        // Nothing is shown for an empty or null list, or when the page's root is not a ViewGroup.
        if (options == null || options.isEmpty() || !(getView() instanceof ViewGroup)) {
            return;
        }
        final RadioGroup group = new RadioGroup(getView().getContext());
        for (final ConfModeOption option : options) {
            final RadioButton button = new RadioButton(group.getContext());
            button.setId(View.generateViewId());
            button.setTag(option);
            button.setText(option.title);
            button.setTextColor(Color.WHITE);
            group.addView(button);
            // When several options are marked default, the last one wins, both as the checked
            // button and as modeOption.
            if (option.isDefault) {
                modeOption = option;
                group.check(button.getId());
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (option.isBlock) {
                        NotifyManager.getInstance().commonStringNotify(option.blockTips);
                        // The click has already checked the blocked button. The previous choice is
                        // checked again through the button tagged with modeOption; when no button
                        // carries it, the selection is cleared.
                        View chosen = group.findViewWithTag(modeOption);
                        group.check(chosen == null ? View.NO_ID : chosen.getId());
                        return;
                    }
                    modeOption = option;
                    // Saved so that a later visit pre-selects this type.
                    ConfModeOptions.saveDefaultMode(option);
                }
            });
        }
        ((ViewGroup) getView()).addView(group, ((ViewGroup) getView()).indexOfChild(statusView) + 1);
    }

    @Override
    protected boolean isMicOpen() {
        // With no request the microphone reads as closed and setMicOpen changes nothing.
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
        final IConfSession session = getConfSession();
        // "Start" acts only when the blank session exists and is still in Init; otherwise the
        // press is ignored.
        if (request == null || session == null || session.getState() != IConfSession.ConfState.Init) {
            return;
        }
        if (modeOption != null) {
            // The chosen type receives the activity, the session, the request, the title as
            // currently shown and a Runnable that starts the video call. Whether and when that
            // Runnable runs is up to the type.
            modeOption.createConf(new CreateConfContext(getActivity(), session, request,
                    titleView.getText().toString(), new Runnable() {
                @Override
                public void run() {
                    startVideoConf(session);
                }
            }));
            return;
        }
        startVideoConf(session);
    }

    private void startVideoConf(IConfSession session) {
        // Once "start" is pressed, leaving the page no longer ends the session.
        session.getLocalExtension().putValue("KEY_CREATE_PAGE_CLICKED_JOINING", "1");
        // Nothing is done between activation and the call's result.
        ConfUtils.activateAndMakeCall(session, request, new ConfActionCallback() {
            @Override
            public void onActivated() {
            }

            @Override
            public void onSuccess(Object result) {
                // When the activity is not a FragmentCallback, the call still goes on but the page
                // is not switched.
                if (callback != null) {
                    callback.showRunningFromPreCreate(request);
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
