package com.alibaba.lightapp.runtime.miniwidget;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.lightapp.runtime.miniwidget.dx.renderer.MiniDXWidgetRenderer;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import unnamed.MiniAppLogger;
import unnamed.MiniWidgetInfo;

/**
 * A mini widget on a card, rendered from its template by a {@link MiniDXWidgetRenderer}. It tells
 * the card's host what the template sends out and which mini-app functions it calls; a template
 * that can't be rendered leaves the widget in the fallback state.
 */
public class MiniDXWidget implements IMiniWidget {

    /** The card's host: data a template sends out, and functions of the mini app it calls. */
    public interface Host {
        void onSendOutData(JSONObject data);

        void onCallJsFunc(Object functionInfo, Object[] args);
    }

    private STATE state = STATE.INIT;
    public final MiniDXWidgetRenderer renderer;
    public Host host;
    public DXRootView rootView;
    public String failReason;

    public MiniDXWidget(Context context, MiniWidgetInfo info, Host host) {
        this.host = host;
        this.renderer = new MiniDXWidgetRenderer(context, this);
        this.renderer.setWidgetInfo(info, false);
    }

    /** Renders the card's data. */
    public boolean render(JSONObject data) {
        state = STATE.RENDERING;
        renderer.setData(data);
        return renderer.initCreateDXView();
    }

    @Override
    public STATE getState() {
        return state;
    }

    public void onCreateDXRootView(DXRootView rootView) {
        this.rootView = rootView;
    }

    public void callbackRenderSuccess(DXTemplateItem template, String tag, long costTime) {
        state = STATE.RENDERED;
        MiniAppLogger.log("mini_widget", "MiniDXWidget", new Object[]{"render success, ", tag, ", cost =", costTime});
    }

    public void callbackRenderFail(DXTemplateItem template, String reason) {
        failReason = reason;
        state = STATE.FALLBACK;
        MiniAppLogger.log("mini_widget", "MiniDXWidget", new Object[]{"render fail, ", reason, ", template =", template});
    }

    public void callJsFunc(Object functionInfo, Object[] args) {
        if (host != null) {
            host.onCallJsFunc(functionInfo, args);
        }
    }

    public void sendOutData(JSONObject data) {
        if (host != null) {
            host.onSendOutData(data);
        }
    }
}
