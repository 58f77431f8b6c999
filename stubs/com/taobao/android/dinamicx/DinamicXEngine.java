// Stand-in for the DinamicX render engine (a renderer): a plain stand-in that keeps registered event
// handlers, parsers and widgets and the templates it is given, makes empty root views and reports
// that it cannot render templates (no template interpreter is part of this build).
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DinamicXEngine {

    private final DXEngineConfig mConfig;
    private final Map<Long, DXAbsEventHandler> mEventHandlers = new ConcurrentHashMap<>();
    private final DXLongSparseArray<IDXDataParser> mParsers = new DXLongSparseArray<>();
    private final DXLongSparseArray<IDXBuilderWidgetNode> mWidgets = new DXLongSparseArray<>();
    private final List<IDXNotificationListener> mListeners = new CopyOnWriteArrayList<>();
    private final Map<String, DXTemplateItem> mTemplates = new ConcurrentHashMap<>();

    public DinamicXEngine(DXEngineConfig config) {
        this.mConfig = config;
    }

    public DXEngineConfig getConfig() {
        return mConfig;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mEventHandlers.clear();
        mListeners.clear();
    }

    public void registerEventHandler(long eventId, DXAbsEventHandler handler) {
        if (handler != null) {
            mEventHandlers.put(eventId, handler);
        }
    }

    public void registerDataParser(long id, IDXDataParser parser) {
        mParsers.put(id, parser);
    }

    public void registerWidget(long id, IDXBuilderWidgetNode builder) {
        mWidgets.put(id, builder);
    }

    public DXLongSparseArray<IDXDataParser> getParserMap() {
        return mParsers;
    }

    public DXLongSparseArray<IDXBuilderWidgetNode> getWidgetNodeMap() {
        return mWidgets;
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** Keeps the templates and reports them as failed downloads: nothing is fetched in this build. */
    public void downLoadTemplates(List<DXTemplateItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        DXNotificationResult result = new DXNotificationResult();
        result.finishedTemplateItems = new ArrayList<>();
        result.failedTemplateItems = new ArrayList<>(items);
        for (IDXNotificationListener l : mListeners) {
            l.onNotificationListener(result);
        }
    }

    /** The kept template of that name and version, or null. */
    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return item == null ? null : mTemplates.get(item.name + "@" + item.version);
    }

    /** Keeps a template that the app has available. */
    public void addTemplate(DXTemplateItem item) {
        if (item != null) {
            mTemplates.put(item.name + "@" + item.version, item);
        }
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        DXRootView root = new DXRootView(context);
        root.templateHolder().item = item;
        return new DXResult<>(root, null);
    }

    /** Rendering needs the template interpreter, which this build does not have. */
    public DXResult<DXRootView> renderTemplate(DXRootView rootView, JSONObject data) {
        return new DXResult<>(rootView, new DXError(mConfig == null ? null : mConfig.bizType, "no template renderer"));
    }

    /** Hands an event to its registered handler; false when none is registered. */
    public boolean postEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] args, DXRuntimeContext context) {
        DXAbsEventHandler h = event == null ? null : mEventHandlers.get(event.getEventId());
        if (h == null) {
            return false;
        }
        h.handleEvent(event, args, context);
        return true;
    }
}
