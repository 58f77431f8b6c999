/*
 * Runs one floating-window instance for a conference. The constructor wraps the context in a dark
 * or light theme and chooses one content view type from the conference state. It then builds a
 * TeleConfFloatView around that view and routes attach, drag and click events to it. A click
 * either hands off to flash-conference handling or reopens the conference page and hides the
 * window. hideFloatView is the single teardown path and runs once. onStateChange hides the window
 * when the conference ends, sometimes after a delay.
 */
package com.alibaba.android.teleconf.mozi.v3.minimize.floatview;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.android.webconf.audio.activity.FlashConfActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import unnamed.AbstractFloatViewFactory;
import unnamed.AudioTalkFloatView;
import unnamed.ConfSessionHolder;
import unnamed.ConfUtils;
import unnamed.EventTracker2;
import unnamed.FlashConfFloatView;
import unnamed.FlashConfHelper;
import unnamed.FlashConfUtils;
import unnamed.IncomingFloatContentView;
import unnamed.MainThreadHandler;
import unnamed.MatchedVideoFloatContentView;
import unnamed.ObjectChecks;
import unnamed.ResourceIds3;
import unnamed.ScreenShareFloatView;
import unnamed.SpmTracker;
import unnamed.TeleConfNavigator;
import unnamed.VideoFloatStyleMatcher;
import unnamed.VideoFloatView;

public final class TeleConfFloatSession implements IConfSession.ConfStateListener, AbstractFloatContentView.FloatCallback {
    /**
     * Themed wrapper of the creating context. It is also the navigation fallback when no
     * foreground activity exists.
     */
    private Context themedContext;
    public IConfSession confSession;
    public TeleConfFloatView floatView;
    public DismissCallback dismissCallback;
    public AbstractFloatContentView contentView;
    /**
     * Set on the first hideFloatView call, so teardown and dismissCallback happen once even if a
     * click and the Ended state both trigger it.
     */
    private boolean hidden;

    public interface DismissCallback {
        void onDismiss(TeleConfFloatSession teleConfFloatSession);
    }

    /**
     * Returns null rather than throwing when either argument is null. The constructor is private,
     * so this is the only way to build a session.
     */
    public static TeleConfFloatSession create(Context context, IConfSession iConfSession) {
        if (context == null || iConfSession == null) {
            return null;
        }
        return new TeleConfFloatSession(context, iConfSession);
    }

    private TeleConfFloatSession(Context context, IConfSession iConfSession) {
        // Dark mode is read once, here, to pick TeleTheme_Dark or TeleTheme_Light.
        this.themedContext = new ContextThemeWrapper(context, ThemeHelper.isDarkMode() ? ResourceIds3.style.TeleTheme_Dark : ResourceIds3.style.TeleTheme_Light);
        this.confSession = iConfSession;
        new AbstractFloatViewFactory();
        Context themedContext = this.themedContext;
        IConfSession confSession = this.confSession;
        ObjectChecks.checkNotNull(themedContext, "context");
        ObjectChecks.checkNotNull(confSession, "confSession");
        ConfSessionHolder.Companion holderCompanion = ConfSessionHolder.Companion;
        AbstractFloatContentView floatContentView;
        // Pick the content view matching the current conference state
        if (ConfSessionHolder.Companion.getInstance(confSession).isFloatIncomingEnable()) {
            floatContentView = new IncomingFloatContentView(themedContext, confSession);
        } else if (FlashConfUtils.isFlashConf(confSession)) {
            floatContentView = new FlashConfFloatView(themedContext, confSession);
        } else {
            ScreencastService screencastService = confSession.getScreencastService();
            if (screencastService != null && screencastService.isScreencasting()) {
                floatContentView = new ScreenShareFloatView(themedContext, confSession);
            } else if (ConfUtils.isAudioTalk(confSession)) {
                // With the "conf" switch on, audio talks reuse VideoFloatView with the audio
                // layout instead of AudioTalkFloatView.
                if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_new_audio_floating_window_style_android", false)) {
                    floatContentView = new VideoFloatView(themedContext, confSession, ResourceIds3.layout.layout_audio_talk_float_v4);
                } else {
                    floatContentView = new AudioTalkFloatView(themedContext, confSession);
                }
            } else {
                VideoFloatStyleMatcher.Companion matcherCompanion = VideoFloatStyleMatcher.Companion;
                if (VideoFloatStyleMatcher.Companion.matches(confSession)) {
                    floatContentView = new MatchedVideoFloatContentView(themedContext, confSession);
                } else {
                    floatContentView = new VideoFloatView(themedContext, confSession, ResourceIds3.layout.layout_video_conf_float_v4);
                }
            }
        }
        this.contentView = floatContentView;
        // Lets the content view call openVideoConfPage through FloatCallback.
        floatContentView.floatCallback = this;
        // Style and config come from the content view, so the window's shape follows whichever
        // content was chosen above.
        this.floatView = new TeleConfFloatView(this.themedContext, this.contentView.getFloatStyle(), this.contentView.getFloatConfig());
        this.floatView.setContentView(this.contentView.createContentView(this.floatView));
        this.floatView.setOnAttachStateChangeListener(this.contentView);
        this.floatView.setDragListener(this.contentView);
        this.floatView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // Tracking runs before any navigation. An extra event is sent only for a click on
                // an audio talk that has already ended.
                if (ConfUtils.isAudioTalk(TeleConfFloatSession.this.confSession) && TeleConfFloatSession.this.confSession.getState() == IConfSession.ConfState.Ended) {
                    SpmTracker.getInstance().ctrlClicked("page_audio_talk", "click_ended_audio_talk_float_window", null);
                }
                if (TeleConfFloatSession.this.contentView.getFloatStyle() == TeleFloatStyle.FloatIncoming) {
                    EventTracker2.track("a21hs.b22162149", "windowTap", null);
                } else {
                    EventTracker2.track("a21hs.b2125478", "conf_float_view", null);
                }
                // Flash conference clicks never open the conference page or hide the window. When
                // FlashConfHelper does not handle the service and the app is in the background,
                // FlashConfActivity is started from the foreground top activity.
                if (TeleConfFloatSession.this.contentView.getFloatStyle() == TeleFloatStyle.FloatFlashConf) {
                    FlashConfHelper flashConfHelper = FlashConfHelper.INSTANCE;
                    if (!FlashConfHelper.handle(FlashConfHelper.getService())) {
                        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                        if (lifecycleMonitor != null && lifecycleMonitor.isBackground()) {
                            FlashConfActivity.start(lifecycleMonitor.getForegroundTopActivity());
                        }
                    }
                    return;
                }
                TeleConfFloatSession.this.openVideoConfPage();
            }
        });
    }

    @Override // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView.FloatCallback
    public final void openVideoConfPage() {
        // Uses the LIFECYCLE artifact's top activity and falls back to the themed context when
        // there is none.
        Context context = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
        TeleConfNavigator.getInstance();
        TeleConfNavigator.resumeCurrentConf(context == null ? this.themedContext : context);
        // After navigation the window is torn down through the same guarded path as the
        // end-of-conference case.
        hideFloatView();
    }

    public final void hideFloatView() {
        DDLog.d("TeleConfFloatSession", "[TeleConfFloatSession] hideFloatView");
        if (this.hidden) {
            return;
        }
        this.hidden = true;
        // MCSViewState is unlocked only when a float view exists. The content view is destroyed
        // either way.
        if (this.floatView != null) {
            this.floatView.hide();
            if (MCSViewState.getInstance(this.confSession) != null) {
                MCSViewState.getInstance(this.confSession).setLocked(false);
            }
        }
        this.contentView.destroy();
        if (this.confSession != null) {
            this.confSession.removeConfStateListener(this);
        }
        // The callback runs last, after all teardown, and receives this session.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss(this);
        }
    }

    @Override // com.alibaba.android.mozisdk.conf.IConfSession.ConfStateListener
    public final void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        // Only Ended acts. An audio talk that needs delayed dismiss or ended retryable waits 3000
        // ms. Other conferences that need delayed dismiss wait 1000 ms, and the rest hide at once.
        // For example, a retryable audio talk end closes after 3 s. Delayed runs go through
        // hideFloatView, so they do nothing if the window was already hidden.
        if (newState == IConfSession.ConfState.Ended) {
            if (ConfUtils.isAudioTalk(this.confSession)) {
                if (ConfUtils.needsDelayedDismiss(this.confSession) || ConfUtils.isEndedWithRetryable(this.confSession)) {
                    MainThreadHandler.getHandler().postDelayed(new Runnable() {

                        public final void run() {
                            TeleConfFloatSession.this.hideFloatView();
                        }
                    }, 3000);
                    return;
                }
            }
            if (ConfUtils.needsDelayedDismiss(this.confSession)) {
                MainThreadHandler.getHandler().postDelayed(new Runnable() {

                    public final void run() {
                        TeleConfFloatSession.this.hideFloatView();
                    }
                }, 1000);
            } else {
                hideFloatView();
            }
        }
    }
}
