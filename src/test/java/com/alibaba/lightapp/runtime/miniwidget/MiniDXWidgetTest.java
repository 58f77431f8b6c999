/*
 * Drives a mini widget through a blank render, then posts its template events to the engine. It
 * checks that a toast shows, that text lands on the clipboard, and that sent-out data and
 * card-lock events reach the host callback. The widget, the engine obtained for it and a runtime
 * context rooted at the widget's view carry the flow. Once the renderer is destroyed, further
 * sent-out events no longer reach the host.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.MiniWidgetEngineManager;
import unnamed.MiniWidgetInfo;

/** A mini widget's template events: toast, copy, data sent out and card lock. */
@RunWith(RobolectricTestRunner.class)
public class MiniDXWidgetTest {

    @Test
    public void templateEventsReachTheCardAndTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniWidgetInfo info = new MiniWidgetInfo();
        info.miniAppId = "5000";
        info.widgetName = "vote";
        info.widgetKey = "card-1";
        // Collects each payload the widget hands to its host, in posting order, so later asserts
        // can index by event.
        final List<JSONObject> sent = new ArrayList<>();
        MiniDXWidget widget = new MiniDXWidget(activity, info, new MiniDXWidget.Host() {
            @Override
            public void onSendOutData(JSONObject data) {
                sent.add(data);
            }

            @Override
            public void onCallJsFunc(Object functionInfo, Object[] args) {
            }
        });
        // The engine is looked up for this activity and widget; every event below is posted to it
        // to reach the widget's handlers.
        DinamicXEngine engine = MiniWidgetEngineManager.obtain(activity, widget).engine;
        DXTemplateItem template = new DXTemplateItem();
        // The template name joins the widget's app id and widget name, "5000" and "vote".
        template.name = "5000vote";
        template.version = 11;
        engine.addTemplate(template);

        // The card's data carries the instance id, ci-9, that later shows up on sent-out data.
        JSONObject card = JSONObject.parseObject("{\"data\":{\"cardInstanceId\":\"ci-9\"}}");
        // the engine here has no template interpreter: the view is made, the render comes out blank
        assertFalse(widget.render(card));
        assertEquals(IMiniWidget.STATE.FALLBACK, widget.getState());
        assertNotNull(widget.rootView);

        // Events are posted with a context whose root is the widget's own view, which ties them to
        // this widget.
        DXRuntimeContext context = new DXRuntimeContext(activity, engine);
        context.setRootView(widget.rootView);
        engine.postEvent(new DXEvent(DXHashUtil.hash("dtToast")), new Object[] {"hi"}, context);
        // Running the queued main-looper work first lets the toast show before its text is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());

        engine.postEvent(new DXEvent(DXHashUtil.hash("dtCopy")), new Object[] {"copied text"}, context);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        engine.postEvent(new DXEvent(DXHashUtil.hash("dtSendOutData")),
                new Object[] {JSONObject.parseObject("{\"actionId\":\"vote\"}")}, context);
        // The lock expiry goes in as a string; the host gets locked true plus lockExpiredTime read
        // back as a long.
        engine.postEvent(new DXEvent(DXHashUtil.hash("dtLockCard")), new Object[] {"1700000000000"}, context);
        // One payload per event, in posting order: the sent-out data first, then the lock.
        assertEquals(2, sent.size());
        assertEquals("vote", sent.get(0).getString("actionId"));
        // The sent-out payload keeps its own actionId and gains the cardInstanceId, ci-9, taken
        // from the rendered card.
        assertEquals("ci-9", sent.get(0).getString("cardInstanceId"));
        assertEquals(Boolean.TRUE, sent.get(1).getBoolean("locked"));
        assertEquals(Long.valueOf(1700000000000L), sent.get(1).getLong("lockExpiredTime"));

        // a view the widget no longer owns raises events that reach nobody
        widget.renderer.destroy();
        engine.postEvent(new DXEvent(DXHashUtil.hash("dtSendOutData")), new Object[] {new JSONObject()}, context);
        assertEquals(2, sent.size());
    }
}
