/*
 * Extends the parent vConsole plugin with extra bridge actions for the mini app debug panel. The
 * parent handles each event first, and this class then adds its own behaviour. A
 * shouldShowConsoleBtn event records whether the ariver variant is in use, which decides the id
 * returned by getVConsoleAppId, and may schedule a reorder of the container's session stack.
 * tinyDebugConsole messages go both to remote debugging for the originating page node and to the
 * open vConsole page. sendMsgFromVConsoleToAppx forwards vConsole content to the target page. Both
 * forwarding actions run on a background executor and return true at once.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.h5container.service.H5Service;
import dingtalk.alipay.mobile.nebula.util.H5ServiceUtils;
import dingtalk.alipay.mobile.nebula.util.H5Utils;
import dingtalk.alipay.mobile.tinyappcommon.h5plugin.H5VConsolePlugin;

import java.util.Stack;

import unnamed.FeatureConfig;
import unnamed.JsApiRegistry;
import unnamed.MainHandler;
import unnamed.VConsoleManager;

public class MiniAppDebugPanelPlugin extends H5VConsolePlugin {
    /**
     * Set from the ddAriver param of each shouldShowConsoleBtn event and kept until the next such
     * event; getVConsoleAppId reads it.
     */
    private boolean ariverMode = false;

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.addAction("tinyDebugConsole");
        registry.addAction("sendMsgFromVConsoleToAppx");
    }

    @Override
    public boolean ensurePackageReady(String param) {
        return super.ensurePackageReady(param);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        // The flag is updated before the parent handles the event, so any later call to
        // getVConsoleAppId already uses the new mode.
        if (event != null && event.a != null && event.e != null) {
            if (TextUtils.equals(event.a, "shouldShowConsoleBtn")) {
                this.ariverMode = H5Utils.getBoolean(event.e, "ddAriver", false);
            }
        }
        // The parent's result is returned for shouldShowConsoleBtn and for unmatched actions; the
        // two forwarding actions below return true regardless.
        boolean ret = super.handleEvent(event, context);
        if (event == null || TextUtils.isEmpty(event.a)) {
            return ret;
        }

        if (TextUtils.equals(event.a, "shouldShowConsoleBtn")) {
            FeatureConfig.init();
            // With the switch on (default true), the parent's result is returned right after
            // scheduling. With it off, control falls through the remaining checks, none of which
            // match, and ret is still returned.
            if (FeatureConfig.getBoolean("hybrid_enable_vconsole_session_move", true)) {
                // move the vConsole session to the bottom of the session stack
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs on the main handler 500 ms after the event. The loop finds the
                        // first session whose id contains the literal non-ariver vConsole id,
                        // removes it, and reinserts it at index 0. With fewer than two sessions
                        // nothing moves.
                        Stack<H5Session> sessions;
                        H5Session toTopSession;
                        H5Service h5Service = H5ServiceUtils.getH5Service();
                        if (h5Service != null) {
                            toTopSession = null;
                            sessions = h5Service.getSessions();
                            if (sessions != null && sessions.size() > 1) {
                                for (int i = 0; i < sessions.size(); i++) {
                                    H5Session session = sessions.get(i);
                                    if (session != null) {
                                        String id = session.getId();
                                        if (!TextUtils.isEmpty(id) && id.contains("YOUR_VCONSOLE_APP_ID")) {
                                            // The break right after the removal keeps the loop
                                            // from using shifted indices. Example: [A, V, B]
                                            // becomes [A, B] here and [V, A, B] after the insert
                                            // below.
                                            toTopSession = sessions.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (toTopSession != null) {
                                sessions.add(0, toTopSession);
                            }
                        }
                    }
                }, 500);
                return ret;
            }
        }
        if (TextUtils.equals(event.a, "tinyDebugConsole")) {
            H5Utils.getExecutor("NORMAL").execute(new Runnable() {
                @Override
                public final void run() {
                    PageNode pageNode = null;
                    // Only a PageNode target is sent to remote debugging; any other target skips
                    // that send but still reaches the vConsole step.
                    if (event.b instanceof PageNode) {
                        RVLogger.d(MiniAppDebugPanelPlugin.TAG, "tinyDebugConsole: target is PageNode!");
                        pageNode = (PageNode) event.b;
                    }
                    // The two sends sit in separate try blocks, so an exception in the remote send
                    // does not stop delivery to vConsole.
                    try {
                        String content = H5Utils.getString(event.e, "content");
                        String type = H5Utils.getString(event.e, "type");
                        if (pageNode != null) {
                            RemoteDebugUtils.sendMessageToRemoteDebugOrVConsole(pageNode, type, content);
                        } else {
                            RVLogger.d(MiniAppDebugPanelPlugin.TAG, "finalTargetPageNode is null, do not send to remote!");
                        }
                    } catch (Exception e) {
                        RVLogger.e(MiniAppDebugPanelPlugin.TAG, "exception detail: ", e);
                    }
                    try {
                        String content = H5Utils.getString(event.e, "content");
                        String type = H5Utils.getString(event.e, "type");
                        JSONObject data = new JSONObject();
                        data.put("type", type);
                        data.put("content", content);
                        JSONObject payload = new JSONObject();
                        payload.put("data", data);
                        // The vConsole page comes from the shared VConsoleManager holder, not from
                        // the event. The payload is {data: {type, content}}, and when no page is
                        // open it is only logged.
                        H5Page h5Page = VConsoleManager.Holder.INSTANCE.page;
                        if (h5Page != null) {
                            h5Page.getBridge().sendToWeb("onTinyDebugConsole", payload, null);
                        } else {
                            RVLogger.d(MiniAppDebugPanelPlugin.TAG, "VConsole is not ready:");
                        }
                    } catch (Exception e) {
                        RVLogger.e(MiniAppDebugPanelPlugin.TAG, "exception detail: ", e);
                    }
                }
            });
            // True is returned before the background work runs; this action sends no success or
            // error through the bridge context.
            return true;
        }
        if (TextUtils.equals(event.a, "sendMsgFromVConsoleToAppx")) {
            H5Utils.getExecutor("NORMAL").execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        H5Page page = null;
                        if (event.b instanceof H5Page) {
                            page = (H5Page) event.b;
                        }
                        if (page != null) {
                            String string = H5Utils.getString(event.e, "content");
                            // The content param must be a JSON string. It is parsed into an object
                            // before sending, and a parse failure lands in the catch below and is
                            // only logged.
                            page.getBridge().sendToWeb("sendMsgFromVConsoleToAppx", JSONObject.parseObject(string), null);
                        } else {
                            RVLogger.e(MiniAppDebugPanelPlugin.TAG, "sendMsgFromV appx target is null");
                        }
                    } catch (Exception e) {
                        RVLogger.e(MiniAppDebugPanelPlugin.TAG, "exception detail: ", e);
                    }
                }
            });
            return true;
        }
        return ret;
    }

    @Override
    public String getVConsoleAppId() {
        // The non-ariver value is also the substring the delayed session reorder searches for.
        return ariverMode ? "YOUR_ARIVER_VCONSOLE_APP_ID" : "YOUR_VCONSOLE_APP_ID";
    }
}
