/*
 * Per-session component that links watermark events between the conference session and a named
 * mini-app channel. attach caches the session and looks up the channel. subscribe then registers
 * for conference state changes and three channel event types, and unsubscribe removes both.
 * handleEvent dispatches by type. Page dispose may notify the finish listener and then
 * unsubscribes. Toggle reads a boolean argument and posts the change to the main thread while the
 * conference has not ended. Privilege upgrade runs on a background thread. When the conference
 * ends, the manager may publish a finish-page event and then unsubscribes.
 */
package com.alibaba.android.teleconf.mozi.manager;

import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import unnamed.BaseComponent;
import unnamed.ConferenceFeatureFlags;
import unnamed.ConfBizUtils;
import unnamed.ConfWatermarkHelper;
import unnamed.LazyUtils;
import unnamed.Logger3;
import unnamed.MainThreadHandler;
import unnamed.NumberUtils;
import unnamed.TeleConfTools;
import unnamed.ThreadUtils;

public class WatermarkEventManager extends BaseComponent implements IConfSession.ConfStateListener, IUniSubscriber {
    public interface FlutterFragmentFinishListener {
        void onPageFinish();
    }

    /**
     * Package-private and set by attach; the posted toggle runnable and the privilege runnable
     * read it when they run.
     */
    IConfSession confSession;
    private IUniqueChannel channel;
    /**
     * Read by WatermarkToggleCallback to decide whether to show a tip; the flag is evaluated on
     * first access and then cached.
     */
    final Lazy<Boolean> watermarkAllowed = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return ConferenceFeatureFlags.isToggleWatermarkToastShown();
        }
    });

    /**
     * Chooses which side ends the page: when true, page dispose calls finishListener; when false,
     * conference end publishes a finish event on the channel.
     */
    private final Lazy<Boolean> isFlutterPage = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return ConferenceFeatureFlags.isWatermarkChangeToFragmentEnabled();
        }
    });

    private FlutterFragmentFinishListener finishListener;

    public static WatermarkEventManager getInstance(IConfSession session) {
        return getComponent(session, WatermarkEventManager.class);
    }

    @Override
    public final void attach(IConfSession session) {
        super.attach(session);
        this.confSession = session;
        // The channel lookup may return null, so subscribe, unsubscribe and the end-of-conference
        // publish all check it first.
        channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("dt_watermark_channel");
    }

    /**
     * attach must run first, because confSession is dereferenced here without a null check.
     */
    public final void subscribe() {
        confSession.addConfStateListener(this);
        if (channel != null) {
            channel.subscribe("type_toggle_watermark", false, this);
            channel.subscribe("type_page_dispose", false, this);
            channel.subscribe("type_privilege_upgrade", false, this);
        }
    }

    public final void unsubscribe() {
        confSession.removeConfStateListener(this);
        if (channel != null) {
            channel.unsubscribe("type_toggle_watermark", this);
            channel.unsubscribe("type_page_dispose", this);
            channel.unsubscribe("type_privilege_upgrade", this);
        }
    }

    public final void setFinishListener(FlutterFragmentFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void handleEvent(String namespace, String type, boolean callback, String subTag, JSONObject args) {
        // Events from other namespaces, or with a null or empty type, are ignored.
        if ("dt_watermark_channel".equals(namespace) && !TextUtils.isEmpty(type)) {
            Logger3.log("WatermarkEventManager", "receive eventName is : " + type);
            switch (type) {
                case "type_page_dispose": {
                    if (this.isFlutterPage.getValue()) {
                        if (this.finishListener != null) {
                            this.finishListener.onPageFinish();
                        }
                    }

                    // After dispose the manager stops listening to both the session and the
                    // channel until subscribe is called again.
                    this.unsubscribe();
                    break;
                }
                case "type_toggle_watermark": {
                    // A missing argument object or a missing key_watermark_checked value drops the
                    // event without a toggle.
                    if (args == null) {
                        break;
                    }
                    Boolean enabled = args.getBoolean("key_watermark_checked");
                    if (enabled == null) {
                        break;
                    }
                    // The value is unboxed into a final local so the posted runnable can capture
                    // it.
                    final boolean finalEnabled = NumberUtils.unbox(enabled);
                    // The ended check happens when the event arrives, not when the posted runnable
                    // runs.
                    if (this.confSession != null && this.confSession.getState() != IConfSession.ConfState.Ended) {
                        MainThreadHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                toggleWatermark(confSession, finalEnabled);
                            }
                        });
                    } else {
                        Logger3.log("WatermarkEventManager", "toggleWatermark, conf is end");
                    }
                    break;
                }
                case "type_privilege_upgrade": {
                    // Privilege handling runs off the calling thread and uses whatever activity is
                    // in the foreground at that moment.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public final void run() {
                            ConfBizUtils.handlePrivilegeAction(
                                    TeleConfTools.getForegroundActivity(),
                                    ConfBizUtils.getPrivilegeAction(confSession),
                                    ConfBizFunction.Watermark.getChannel()
                            );
                        }
                    });
                    break;
                }
            }
        }
    }

    private void toggleWatermark(IConfSession session, boolean enabled) {
        if (session != null) {
            // The callback keeps the requested value so the success tip matches what was asked
            // for.
            ConfWatermarkHelper.setWatermarkEnabled(session, enabled, 2, new WatermarkToggleCallback(this, enabled));
        }
    }

    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState) {
        // Only the move into Ended matters; other state changes are ignored.
        if (newState == IConfSession.ConfState.Ended) {
            if (!isFlutterPage.getValue()) {
                JSONObject params = new JSONObject();
                params.put("key_conf_end", "1");
                if (channel != null) {
                    channel.publish("dt_method_finish_page_event", false, params);
                }
            }
            // Unsubscribes on conference end whichever way the page is closed.
            this.unsubscribe();
        }
    }
}
