/*
 * Shows a small collecting indicator while the session's MCSViewState reports mirrored, and
 * switches DumpAudioService lighting on and off to match. onActivityCreated takes the current
 * session and registers this fragment as a listener. onStateChange passes the mirrored flag to
 * updateRecordingState, which shows or hides the root view, runs the animated icon and starts
 * lighting. Tapping the view opens a confirmation dialog; confirming calls stopLighting, which
 * turns lighting off and clears mirrored on the view state. onDestroy turns lighting off if it is
 * still enabled and unregisters the listener.
 */
package com.alibaba.android.teleconf.mozi.panel.control;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.DumpAudioService;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.io.IOException;

import unnamed.ActivityUtils;
import unnamed.AlertDialogBuilder;
import unnamed.AnimatedDrawable;
import unnamed.NotifyManager;
import unnamed.ResourceIds3;

@RegisterPlugin(value = "and_tele_log_collecting", cacheType = PluginCacheType.NO_CACHE)
public class LogCollectingPlugin extends DingtalkBaseFragment implements MCSViewState.ViewStateListener {

    private View rootView;
    private ImageView collectingIcon;
    private TextView collectingLogView;
    private AnimatedDrawable recordingDrawable;
    /**
     * Last visibility passed to updateRecordingState. onResume applies it again so the animation
     * restarts after a pause.
     */
    private boolean recordingVisible;
    /**
     * Set in onActivityCreated. When no session is current it stays null: no listener is
     * registered, and startLighting and stopLighting return without doing anything.
     */
    private IConfSession confSession;

    @Override
    public final int getLayoutId() {
        return ResourceIds3.layout.tele_layout_collecting;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        collectingIcon = (ImageView) view.findViewById(ResourceIds3.id.iv_conf_collecting);
        collectingLogView = (TextView) view.findViewById(ResourceIds3.id.tv_collecting_log);

        // The dialog is shown only when the builder reports it is not already showing, so repeated
        // taps do not stack dialogs.
        rootView.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            DtAlertDialogFragment.Builder alertDialogBuilder = new AlertDialogBuilder(activity, activity.getSupportFragmentManager());
            ((DtAlertDialogFragment.Builder) alertDialogBuilder
                    .setTitle(ResourceIds3.string.dt_conf_collect_info_confirm_stop_title)
                    .setMessage(ResourceIds3.string.dt_conf_collect_info_confirm_stop_msg)
                    .setPositiveButton(ResourceIds3.string.dt_conf_collect_info_confirm_stop_positive, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Passes isManual as false, which also clears the mirrored flag on the
                            // view state, before the notice is shown.
                            stopLighting(false);
                            NotifyManager.getInstance().commonStringNotify(getString(ResourceIds3.string.dt_project_space_upload_success));
                        }
                    })
                    .setNegativeButton(ResourceIds3.string.dt_conf_collect_info_confirm_stop_negative, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }))
                    .setCancelable(true);
            if (!alertDialogBuilder.isShowing()) {
                alertDialogBuilder.show();
            }
        });

        // setCompoundDrawables uses the bounds already set on the drawable, so the icon is given a
        // square of 15dp converted to pixels before it is placed on the right side of the text.
        Drawable imageDrawable = ContextCompat.getDrawable(getContext(), ResourceIds3.drawable.ic_collect_log_video);
        int size = ActivityUtils.dpToPx(getContext(), 15.f);
        imageDrawable.setBounds(0, 0, size, size);
        collectingLogView.setCompoundDrawables(null, null, imageDrawable, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // May be null when no conference is running, and the listener is then never added.
        confSession = ConfEngine.Companion.getInstance().getCurrentSession();
        if (confSession == null) {
            return;
        }
        MCSViewState mcsViewState = MCSViewState.getInstance(confSession);
        if (mcsViewState != null) {
            mcsViewState.addListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored state again, which restarts the paused animation and also calls
        // startLighting again while visible.
        updateRecordingState(recordingVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The animation only runs while the fragment is resumed; onResume starts it again through
        // updateRecordingState.
        if (recordingDrawable != null) {
            recordingDrawable.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns lighting off only if this fragment last turned it on, so it does not stay enabled
        // after the fragment is gone.
        if (lightingEnabled) {
            stopLighting(false);
        }
        // Mirrors the addListener in onActivityCreated; it is skipped when no session was found
        // there.
        if (confSession != null) {
            MCSViewState mcsViewState = MCSViewState.getInstance(confSession);
            if (mcsViewState != null) {
                mcsViewState.removeListener(this);
            }
        }
    }

    private void updateRecordingState(boolean visible) {
        recordingVisible = visible;
        if (visible) {
            if (recordingDrawable == null) {
                // The drawable is created once and reused. If loading throws, it stays null: no
                // icon is set, but the view is still shown and lighting still starts, and the load
                // is tried again on the next visible update.
                try {
                    recordingDrawable = new AnimatedDrawable(getActivity().getResources(), ResourceIds3.drawable.conf_recording);
                } catch (IOException e) {
                    //do nothing
                }
            }

            if (recordingDrawable != null) {
                com.alibaba.wireless.security.aopsdk.replace.android.widget.ImageView.setImageDrawable(collectingIcon, recordingDrawable);
                recordingDrawable.start();
            }

            rootView.setVisibility(View.VISIBLE);


            // Runs on every visible update, including each onResume, so enableLighting(true,
            // false) may be sent repeatedly.
            startLighting();

        } else {
            if (recordingDrawable != null) {
                recordingDrawable.stop();
            }

            // GONE also frees the view's layout space. Lighting is not turned off on this path.
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * True between startLighting and stopLighting, when a session exists. onDestroy reads it to
     * decide whether to turn lighting off.
     */
    private boolean lightingEnabled = false;

    private void startLighting() {
        if (confSession == null) {
            return;
        }
        lightingEnabled = true;
        DumpAudioService audioDump = confSession.getAPI(DumpAudioService.class);
        if (audioDump != null) {
            // The first argument turns lighting on, and isManual is false.
            audioDump.enableLighting(true, false);
        }
    }

    /**
     * Public so other callers can stop lighting with their own isManual value. Without a session
     * it returns early and leaves lightingEnabled unchanged.
     */
    public final void stopLighting(boolean isManual) {
        if (confSession == null) {
            return;
        }

        lightingEnabled = false;
        DumpAudioService audioDump = confSession.getAPI(DumpAudioService.class);
        if (audioDump != null) {
            audioDump.enableLighting(false, isManual);
        }
        MCSViewState mcsViewState = MCSViewState.getInstance(confSession);
        if (mcsViewState != null) {
            // Clearing mirrored keeps the shared view state in step with lighting being off.
            mcsViewState.setMirrored(false);
        }

    }

    @Override
    public void onStateChange(MCSViewState mcsViewState) {
        // The indicator simply follows the mirrored flag: true shows it and starts lighting, false
        // hides it.
        if (mcsViewState.mirrored) {
            updateRecordingState(true);
        } else {
            updateRecordingState(false);
        }
    }
}
