/*
 * Renders one mini widget card with the DinamicX engine and turns the template's custom events
 * into dialogs, pickers, previews, navigation and data sent back through the widget. setWidgetInfo
 * builds the wanted template descriptor and setData stores the card data. One of initCreateDXView,
 * tryCreateDXView, updateCreateDXView or updateNewData then fetches the template, builds a
 * DXRootView and renders the data into it, reporting success or a named failure to the widget.
 * When the cached template is missing or has another version, a download starts, and one shared
 * listener re-creates and re-renders the view when the matching template arrives. Events from the
 * root view pass through handleEvent into innerHandlerEvent, whose handlers mostly end in
 * sendOutData; destroy detaches everything the renderer attached.
 */
package com.alibaba.lightapp.runtime.miniwidget.dx.renderer;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.model.VideoPlayerThumbObject;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.dinamicx.miniwidget.MiniWidgetDXEngine;
import com.alibaba.lightapp.runtime.miniapp.DXHandlerEventInterceptor;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.media.MiniWidgetVideoManager;
import com.alibaba.lightapp.runtime.miniwidget.MiniDXWidget;
import com.alibaba.lightapp.runtime.plugin.biz.ChosenWidgetUtil;
import com.alibaba.lightapp.runtime.plugin.biz.DateTimePickDialogUtil;
import com.alibaba.lightapp.runtime.util.PikerMagician;
import com.alibaba.lightapp.runtime.weex.util.CommonUtil;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.selrovel.protocol.android.LWP;
import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityUtils;
import unnamed.ActionSheetHeaderStyle;
import unnamed.ActionSheetNormalStyle;
import unnamed.CalendarFactory;
import unnamed.ClientFlags;
import unnamed.DXErrorReporter;
import unnamed.DebugSwitch;
import unnamed.ExposureWidgetNode;
import unnamed.FeatureSwitch4;
import unnamed.JsonUtils;
import unnamed.MediaIdUtils;
import unnamed.MiniAppLogger;
import unnamed.MiniAppTaskManager;
import unnamed.MiniWidgetEngineManager;
import unnamed.MiniWidgetHelper;
import unnamed.MiniWidgetInfo;
import unnamed.MiniWidgetMonitor;
import unnamed.NumberParser;
import unnamed.ResourceUtils;
import unnamed.RuntimeNavigator;
import unnamed.ServiceRegistry;
import unnamed.StatMonitor;
import unnamed.StatusCheck;
import unnamed.TemplateInfo;
import unnamed.TemplateSwitch;
import unnamed.UrlUtils;

/**
 * 小组件dx渲染类，实现{@link IMiniWidgetDXRenderer}
 */
public final class MiniDXWidgetRenderer implements IMiniWidgetDXRenderer {
    /**
     * Static and shared by every renderer: an entry exists only while renderTemplate runs. It maps
     * the engine that is rendering to this renderer's widget, so a lookup through
     * getEngineWidgetMap during that render finds the widget, and the concurrent map tolerates
     * access from other threads.
     */
    private static final Map<DinamicXEngine, IMiniWidget> engineWidgetMap = new ConcurrentHashMap<>();

    private Context context;
    /**
     * Wrapper obtained from MiniWidgetEngineManager in the constructor and released in destroy; it
     * owns event-handler binding per root view and the list of download listeners.
     */
    private MiniWidgetDXEngine engine;
    /**
     * The underlying DX engine taken from the wrapper, used to fetch, download, create and render
     * templates.
     */
    private DinamicXEngine dxEngine;
    private MiniDXWidget widget;
    private MiniWidgetInfo widgetInfo;
    /**
     * Rebuilt on every setWidgetInfo call and used only to derive neededTemplate.
     */
    private TemplateInfo templateParams;
    /**
     * Descriptor of the template this card wants; it stays null until setWidgetInfo runs, and
     * while it is null every render path reports dxNoTemplate and returns false.
     */
    private DXTemplateItem neededTemplate;
    /**
     * Template the engine returned from its cache, or the item delivered by a successful download;
     * it may carry an older version than neededTemplate, and createRootView always builds from
     * this field.
     */
    private DXTemplateItem fetchedTemplate;
    /**
     * Card data rendered into the root view and read by tracking and by getCardInstanceId; its
     * nested "data" object holds cardInstanceId and renderContext.
     */
    private JSONObject cardData;
    /**
     * Current root view, replaced by createRootView and returned by getView; it is null until the
     * first successful creation, which is how updateNewData knows a full render is still needed.
     */
    DXRootView rootView;
    // 添加downloadListener监听，下载成功后刷新view
    private MiniWidgetDXEngine.IDownloadListener downloadListener;
    /**
     * 是否打开日志
     */
    boolean debugLog = DebugSwitch.isLogEnabled();
    /**
     * Created lazily by the first user-selection event and reused afterwards; destroy clears its
     * callback and unregisters its local broadcast receiver.
     */
    private DXSelectContactHelper contactHelper;
    /**
     * Created once, by the first outgoing payload that carries a requestEventId while the callback
     * switch is on, and unsubscribed in destroy.
     */
    private CallbackSubscriber callbackSubscriber;
    /**
     * 卡片锁定能力
     */
    private boolean cardLockEnabled = ClientFlags.isCardLockEnabled();

    /**
     * Read only in setWidgetInfo: apk-release template mode needs both this flag and the global
     * TemplateSwitch, so it must be set before setWidgetInfo to take effect.
     */
    public boolean enabled;

    /**
     * UT上报有效点击样式曝光：整卡一个key(避免重复创建渲染器导致重复上报,存该ViewActivity的property中)
     * 保存的内容为当前卡片模板下不同的key
     */
    private List<String> viewExportList;
    /**
     * UT上报小组件曝光，整卡一个key (避免重复创建渲染器导致重复上报,存该ViewActivity的property中
     * 保存的内容为当前卡片模板下不同的key
     */
    private List<String> widgetExportList;

    /**
     * 等待发送成功回调的sendOutData请求信息
     */
    SendOutCallbackInfo pendingCallback;

    /**
     * Bound to each new root view by registerEventHandler; it gates every DX event behind the
     * StatusCheck service before passing it to innerHandlerEvent.
     */
    private final MiniWidgetDXEngine.IEventHandler eventHandler = new MiniWidgetDXEngine.IEventHandler() {

        /**
         *
         * @param eventName         事件名，触发该回调的事件的名字。
         * @param eventHandler      在 DX 事件表达式 Expression 语法里，帮助我们进行更方便的事件触发。
         * @param eventParams       事件的参数，即在 DX 模板中配置的 eventChain 中的事件参数，比如：{str1,2}
         * @param dxRuntimeContext  上下文，可以帮我们获取到正在触发该事件的原始模板 Node、Data 或者原始 View
         */
        @Override
        public void handleEvent(final String eventName, final DXEvent eventHandler, final Object[] eventParams, final DXRuntimeContext dxRuntimeContext) {
            // When the service exists and isAvailable returns true, the event is logged and
            // dropped; a missing service, a false result or an exception from the check all let
            // the event through to innerHandlerEvent.
            StatusCheck statusCheck = ServiceRegistry.getService(StatusCheck.class);
            boolean check = false;
            if (statusCheck != null) {
                try {
                    check = statusCheck.isAvailable();
                    MiniAppLogger.info("MiniDXWidgetRenderer", "handleEvent:" + eventName + " ret:" + check);
                    if (check) {
                        return;
                    }
                } catch (Exception e) {
                    MiniAppLogger.info("MiniDXWidgetRenderer", "handleEvent error:" + e.getMessage());
                }
            }
            innerHandlerEvent(eventName, eventHandler, eventParams, dxRuntimeContext);
        }
    };

    /**
     * Obtains the engine wrapper for this context and widget and attaches the two exposure dedupe
     * lists; no template or data is set yet.
     */
    public MiniDXWidgetRenderer(Context context, MiniDXWidget widget) {
        this.context = context;
        this.widget = widget;
        long startTime = System.currentTimeMillis();
        // Paired with MiniWidgetEngineManager.release in destroy, which is called with the same
        // context and widget.
        this.engine = MiniWidgetEngineManager.obtain(this.context, widget);
        this.dxEngine = this.engine.engine;
        // When the context is the base activity type, the list is stored as an activity property,
        // so every renderer created in that activity shares it and a card recreated there is not
        // reported twice; any other context gets a private list that lives only as long as this
        // renderer.
        if (this.context instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) this.context;
            viewExportList = (List<String>) baseActivity.getProperty("dx_card_view_export_list");
            if (viewExportList == null) {
                viewExportList = new ArrayList<>();
                baseActivity.setProperty("dx_card_view_export_list", viewExportList);
            }
        } else {
            viewExportList = new ArrayList<>();
        }
        // Same scheme for the widget-level exposure list, under its own property key, so the two
        // dedupe sets never mix.
        if (this.context instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) this.context;
            widgetExportList = (List<String>) baseActivity.getProperty("dx_card_widget_export_list");
            if (widgetExportList == null) {
                widgetExportList = new ArrayList<>();
                baseActivity.setProperty("dx_card_widget_export_list", widgetExportList);
            }
        } else {
            widgetExportList = new ArrayList<>();
        }
        // The constructor time is logged only when debug logging is on; the start time is taken
        // before the engine is obtained, so it includes that lookup.
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "MiniDXWidgetRenderer: build time = " + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Builds neededTemplate from the widget info and must run before any render call. The DX
     * version comes from getTemplateVersion, the URL joins miniAppId, widgetName, version and the
     * existed flag with ",," separators, adding the apk-release flag in that mode, e.g.
     * "a,,w,,3,,true,,true", and the name is miniAppId followed directly by widgetName, which the
     * download listener compares.
     */
    @Override
    public void setWidgetInfo(MiniWidgetInfo info, boolean templateExisted) {
        widgetInfo = info;
        // The release mode feeds both the version lookup and the shape of the template URL, so the
        // same widget yields different descriptors in the two modes.
        boolean isApkRelease = TemplateSwitch.isEnabled() && enabled;
        // 获取最新版本号
        long additonalVersion = MiniWidgetHelper.getTemplateVersion(widgetInfo.miniAppId, isApkRelease);
        templateParams = new TemplateInfo();
        templateParams.miniAppId = widgetInfo.miniAppId;
        templateParams.widgetName = widgetInfo.widgetName;
        templateParams.version = String.valueOf(additonalVersion);
        templateParams.templateExisted = templateExisted;
        templateParams.apkRelease = isApkRelease;
        neededTemplate = new DXTemplateItem();
        neededTemplate.version = getTemplateVersion(templateParams);
        neededTemplate.templateUrl = templateParams.apkRelease
                ? StringUtils.getAppendString(templateParams.miniAppId, ",,", templateParams.widgetName, ",,",
                templateParams.version, ",,", String.valueOf(templateParams.templateExisted), ",,",
                String.valueOf(templateParams.apkRelease))
                : StringUtils.getAppendString(templateParams.miniAppId, ",,", templateParams.widgetName, ",,",
                templateParams.version, ",,", String.valueOf(templateParams.templateExisted));
        neededTemplate.name = StringUtils.getAppendString(templateParams.miniAppId, templateParams.widgetName);
    }

    /**
     * Packs the published version and the existed flag into one number: the version is multiplied
     * by 10, and 1 is added only when the template is not marked as existing. For example "3"
     * gives 30 when existing and 31 when not; an unparsable version falls back to 1, giving 10 or
     * 11; "0" with the flag false gives 1, the value the download listener accepts for any
     * downloaded version.
     */
    private static long getTemplateVersion(TemplateInfo params) {
        long prefix = NumberParser.parseLong(params.version, 1L);
        if (params.templateExisted) {
            prefix = prefix * 10;
        } else {
            prefix = prefix * 10 + 1;
        }
        return prefix;
    }

    /**
     * Stores the card data. With the gray switch on and data present, it keeps a deep copy made by
     * a JSON string round trip, so later edits to the caller's object do not reach the rendered
     * data; otherwise the caller's own reference is kept. Null is stored as null either way, and
     * no render happens until one of the render methods is called.
     */
    @Override
    public void setData(JSONObject data) {
        // 深拷贝在功能开关关闭时，将浅拷贝赋给cardData
        if(data == null || !FeatureSwitch4.isGrayEnabled("ga_6021x_copy_data_android")){
            cardData = data;

        }else{
            cardData = JsonUtils.parseObject(data.toJSONString());
        }
    }

    @Override
    public void pause() {

    }
    @Override
    public void resume() {

    }
    /**
     * Tears down what this renderer attached: the contact helper's callback and broadcast
     * receiver, the send-out subscriber, the root view's event binding and the download listener,
     * then releases the engine and, behind a switch, the widget's video resources. Removing the
     * download listener before the release stops a late download from re-creating the view of a
     * destroyed card.
     */
    @Override
    public void destroy() {
        if (contactHelper != null) {
            contactHelper.selectContactCallback = null;
            LocalBroadcastManager.getInstance(contactHelper.context).unregisterReceiver(contactHelper.receiver);
            contactHelper = null;
        }
        if (callbackSubscriber != null) {
            // Unsubscribes under the key captured when the subscriber was created, which is the
            // widget key at that time.
            LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("send_out_data_success_callback_channel").unsubscribe(callbackSubscriber.callbackKey, callbackSubscriber);
        }
        // 解除rootView的事件绑定
        unregisterEventHandler();
        if (downloadListener != null) {
            engine.downloadListeners.remove(downloadListener);
            downloadListener = null;
        }
        MiniWidgetEngineManager.release(context, widget);

        if(FeatureSwitch4.isVideoManagerEnabled()){
            MiniWidgetVideoManager.getInstance().release(widget);
        }

    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Initial render: fetch from cache, start a download when needed, create the root view and
     * render, reported with the tag "init".
     */
    @Override
    public boolean initCreateDXView() {
        return renderView("init");
    }

    /**
     * Renders only from what the engine already has cached: unlike renderView it never starts a
     * download or registers the download listener, so a cache miss just returns false without any
     * failure callback. A cached template of another version is still used, and success is
     * reported with the tag "tryInit".
     */
    @Override
    public boolean tryCreateDXView() {
        long startTime = System.currentTimeMillis();
        if (neededTemplate == null) {
            callbackNoTemplate();
            return false;
        }

        fetchedTemplate = dxEngine.fetchTemplate(neededTemplate);
        MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"tryCreateDXView, fetched template =", fetchedTemplate, ", needed template =", neededTemplate});
        // 渲染失败时不上报耗时
        if (fetchedTemplate != null) {
            // Short-circuit: renderTemplate runs only when a root view was created, and each step
            // reports its own failure reason to the widget.
            boolean initSuccess = createRootView() && renderTemplate();
            long costTime = System.currentTimeMillis() - startTime;
            if (initSuccess) {
                widget.callbackRenderSuccess(neededTemplate, "tryInit", costTime);
                return true;
            }
        }
        return false;
    }

    /**
     * renderView的总流程（包含耗时统计）
     * @param viewTag
     * @return
     */
    private boolean renderView(String viewTag) {
        // The three steps short-circuit in order, so a cache miss stops before any view is
        // created; the elapsed time covers all steps and is reported only on success, under the
        // caller's tag.
        long startTime = System.currentTimeMillis();
        boolean result = fetchAndDownloadTemplate() && createRootView() && renderTemplate();
        long costTime = System.currentTimeMillis() - startTime;
        if (result) {
            widget.callbackRenderSuccess(neededTemplate, viewTag, costTime);
        }
        return result;
    }

    /**
     * 获取并下载模板
     * @return
     */
    private boolean fetchAndDownloadTemplate() {
        if (neededTemplate == null) {
            callbackNoTemplate();
            return false;
        }

        // The cached copy may differ in version from the request; then a download of the wanted
        // item starts and the listener is registered, yet the method still returns true so the
        // older template renders now and is replaced when the download succeeds. Only a full cache
        // miss returns false, leaving the listener to render on success or report dxNoTemplate on
        // failure.
        fetchedTemplate = dxEngine.fetchTemplate(neededTemplate);
        MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"fetchTemplate, fetched template =", fetchedTemplate, ", needed template =", neededTemplate});
        if (fetchedTemplate == null || fetchedTemplate.version != neededTemplate.version) {
            // Anonymous ArrayList subclass holding only neededTemplate as the single download
            // request.
            final ArrayList<DXTemplateItem> arrayList = new ArrayList<DXTemplateItem>() {{
                add(neededTemplate);
            }};
            dxEngine.downLoadTemplates(arrayList);
            registerDownloadListener();
        }
        return fetchedTemplate != null;
    }

    /**
     * 创建root view
     * @return
     */
    private boolean createRootView() {
        // 新的dxview时，清除绑定
        unregisterEventHandler();
        // The handler is bound to the old root view, so it is unbound first; createView may then
        // return a null result, which reports dxNoRootView and leaves rootView null until the next
        // creation.
        rootView = (DXRootView) dxEngine.createView(context, fetchedTemplate).result;
        MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"createDXRootView, created view =", String.valueOf(rootView)});
        if (rootView != null) {
            // The widget is told about the new root view before events are bound to it, so the
            // widget sees every replacement, including ones made by a finished download.
            widget.onCreateDXRootView(rootView);
            // 每次rootview被修改，都需要重新绑定事件
            registerEventHandler();
            return true;
        } else {
            callbackNoRootView();
            return false;
        }
    }


    /**
     * Full render after the widget info changed, with the same steps as the initial one but tagged
     * "updateInfo".
     */
    @Override
    public boolean updateCreateDXView() {
        return renderView("updateInfo");
    }

    /**
     * Renders new data into the existing root view without fetching, downloading or recreating it;
     * only when no root view exists yet does it fall back to the full renderView path tagged
     * "updateData".
     */
    @Override
    public boolean updateNewData() {
        if (rootView == null) {
            // 首次渲染
            MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"updateNewData, rootView null"});
            return renderView("updateData");
        }

        long startTime = System.currentTimeMillis();
        boolean updateResult = renderTemplate();
        long costTime = System.currentTimeMillis() - startTime;
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "updateNewData success = " + updateResult);
        }

        if (updateResult) {
            widget.callbackRenderSuccess(neededTemplate, "updateData", costTime);
        }
        return updateResult;
    }

    /**
     * 执行渲染，刷新root view
     * @return
     */
    private boolean renderTemplate() {
        // The entry is added just before the engine renders and removed just after, so a lookup
        // for this engine finds this widget only during this synchronous render call.
        engineWidgetMap.put(this.dxEngine, this.widget);
        DXResult result = this.dxEngine.renderTemplate(this.rootView, this.cardData);
        engineWidgetMap.remove(this.dxEngine);
        // A null result is the only hard failure from the engine and reports dxNoResult; a result
        // that carries a DXError is reported with the widget and template info but rendering still
        // continues to the child check below.
        if (result == null) {
            // 渲染失败
            callbackNoResult();
            return false;
        } else if (result.hasError()) {
            DXError dxError = result.getDxError();
            DXErrorReporter.reportRenderError(widgetInfo, fetchedTemplate, dxError);
        }
        DXRootView rootView1 = (DXRootView) result.result;
        // A root view with no children counts as a blank card and reports dxWhite even when the
        // engine gave no error; only past this check is the render a success and exposure
        // reported.
        if (rootView1 == null || rootView1.getChildCount() <= 0) {
            callbackWhiteScreen();
            return false;
        }
        // 确保renderTemplate 渲染成功时 上报
        reportWidgetExpose();
        MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"renderTemplate, child num =", Integer.valueOf(rootView1.getChildCount())});
        return true;
    }

    /**
     * 上报小组件曝光，并给曝光节点设置上报参数
     */
    private void reportWidgetExpose() {
        // Runs only when the send-out-callback switch is on; with it off, neither the widget
        // exposure report nor the exposure-node binding happens.
        if (!FeatureSwitch4.isSendOutCallbackEnabled()) {
            return;
        }
        if (widgetInfo == null) {
            return;
        }
        // Only renders whose expanded node tree has at least one child reach the reporting and
        // binding below.
        DXWidgetNode expandWidgetNode = rootView != null ? rootView.getExpandWidgetNode() : null;
        if (expandWidgetNode == null) {
            return;
        }
        List<DXWidgetNode> children = expandWidgetNode.getChildren();
        if (children != null && children.size() != 0) {
            String widgetKey = widgetInfo.widgetKey;
            // 同一张卡片的小组件只上报一次
            if (widgetKey != null && !widgetExportList.contains(widgetKey)) {
                // The key is recorded before reporting, so a tracking error inside the try still
                // counts the card as exposed and it is never reported again in this activity; a
                // null key skips the widget report while node binding below still runs.
                widgetExportList.add(widgetKey);
                JSONObject data = this.cardData;
                if (debugLog) {
                    Log.e("MiniDXWidgetRenderer", "reportWidgetExpose: ");
                }
                HashMap<String, String> params = new HashMap<>();
                try {
                    fillMonitorParams(data, params);
                    DoraemonUT.exposureManual("Page_InteractiveCard", "Widget_expose", null, null, params);
                } catch (Exception e) {
                    //
                }
            }
            // Runs after every successful render, not only the first, so nodes in each newly
            // rendered tree are rebound.
            bindExposeNodes(children);
        }
    }

    /**
     * 递归给曝光节点设置widgetKey和曝光记录
     */
    private void bindExposeNodes(List<DXWidgetNode> nodes) {
        // Depth-first walk over the whole node tree. Every exposure node gets the widget key, the
        // activity-shared view list and sticky mode; a node whose marker is set has it cleared
        // before reportExposure, so the same pending marker fires only once even though later
        // renders walk the node again.
        for (DXWidgetNode node : nodes) {
            if (node instanceof ExposureWidgetNode) {
                ExposureWidgetNode exposureNode = (ExposureWidgetNode) node;
                String widgetKey = widgetInfo.widgetKey;
                List<String> exportList = this.viewExportList;
                exposureNode.sticky = true;
                exposureNode.key = widgetKey;
                exposureNode.shownKeys = exportList;
                if (exposureNode.marker != null) {
                    exposureNode.marker = null;
                    exposureNode.reportExposure();
                }
            }
            List<DXWidgetNode> children = node.getChildren();
            if (children != null && children.size() > 0) {
                bindExposeNodes(children);
            }
        }
    }

    /**
     * Reports neededTemplate because nothing was fetched on this path; the other failure callbacks
     * report fetchedTemplate. Each of them does nothing when widget is null.
     */
    private void callbackNoTemplate() {
        if (widget != null) {
            widget.callbackRenderFail(neededTemplate, "dxNoTemplate");
        }
    }

    private void callbackWhiteScreen() {
        if (widget != null) {
            widget.callbackRenderFail(fetchedTemplate, "dxWhite");
        }
    }

    private void callbackNoResult() {
        if (widget != null) {
            widget.callbackRenderFail(fetchedTemplate, "dxNoResult");
        }
    }

    private void callbackNoRootView() {
        if (widget != null) {
            widget.callbackRenderFail(fetchedTemplate, "dxNoRootView");
        }
    }

    /**
     * 注册事件
     */
    private void registerEventHandler() {
        // Binding is keyed by root view; createRootView unbinds the previous view before calling
        // this for the new one.
        engine.registerEventHandler(rootView, eventHandler);
    }

    /**
     * Uses whatever rootView currently holds, including null before the first creation.
     */
    private void unregisterEventHandler() {
        this.engine.unregisterEventHandler(this.rootView);
    }

    /**
     * At most one listener per renderer; it stays in the engine's list until destroy, so every
     * later batch of downloads is checked against whatever neededTemplate is at that moment.
     */
    private void registerDownloadListener() {
        if (downloadListener != null)
            return;

        downloadListener = new MiniWidgetDXEngine.IDownloadListener() {

            @Override
			public void onDownloadSuccess(List<DXTemplateItem> templateItems) {
				MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"onDownloadSuccess, info =", String.valueOf(widgetInfo), ", mNeededDXTemplate =", neededTemplate});
                // Accepts an item when its name matches and its version equals the wanted one, or
                // when the wanted version is 1, which matches any version; only the first accepted
                // item is rendered and then the loop stops.
                for (DXTemplateItem item : templateItems) {
					MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"onDownloadSuccess, each item =", item});

					// 根据name和version来判断是否是当前模板，并刷新widget
					if (null != item && neededTemplate != null &&
							TextUtils.equals(item.name, neededTemplate.name) &&
							(neededTemplate.version == 1 || item.version == neededTemplate.version)) {
						MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"onDownloadSuccess, update new view,", "old DXTemplateItem =", neededTemplate});
						boolean updateResult = false;
						// The downloaded item becomes the fetched template before createRootView
						// reads it, so the rebuilt view uses the downloaded version and later
						// failure reports name it.
						fetchedTemplate = item;
						long startTime = System.currentTimeMillis();
						// 下载成功后重新创建rootview并渲染
						updateResult = createRootView() && renderTemplate();
						long costTime = System.currentTimeMillis() - startTime;
						if (updateResult) {
							widget.callbackRenderSuccess(neededTemplate, "download", costTime);
						}
						break;
                    }
                }
			}

			@Override
			public void onDownloadFail(List<DXTemplateItem> templateItems) {
				MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"onDownloadFail, info =", String.valueOf(widgetInfo), ", mNeededDXTemplate =", neededTemplate});
				// A failed download reports dxNoTemplate only when nothing was fetched from cache;
				// a card already showing an older template keeps it without any callback.
				for (DXTemplateItem item : templateItems) {
					MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"onDownloadFail, each item =", item});
					if (null != item && neededTemplate != null &&
							TextUtils.equals(item.name, neededTemplate.name) &&
							fetchedTemplate == null) {
						callbackNoTemplate();
						break;
                    }
                }
			}

        };
        engine.addDownloadListener(downloadListener);
    }

    /**
     * 由JSONObject对象中获取name对应的JSONObject或String对象
     * 在actionSheet事件中，items的data字段有可能是JSONObject也有可能是String
     * @param jsonObject
     * 行为按钮信息的json
     * @param name
     * 按钮名称，
     * JSONObject.getJSONObject --> data --> 转为JSONObject类型
     * JSONObject.getString --> data --> 转为String类型
     * @return
     */
    private static Object getJsonOrString(JSONObject jsonObject, final String name) {
        // Returns the value as a JSONObject when fastjson can read it as one; when that read
        // throws, for example for plain text, the same key is read as a String. A missing key
        // gives null from the first call.
        try {
            return jsonObject.getJSONObject(name);
        }
        catch (Exception e) {
            return jsonObject.getString(name);
        }
    }


    /**
     * ActionSheet中每个item的样式
     */
     enum ActionSheetItemStyle {
        /**
         * Style text of an action sheet item; only DESTRUCTIVE changes the look, while DEFAULT and
         * CANCEL both use the normal item style.
         */
        DEFAULT("default"),
        DESTRUCTIVE("destructive"),
        CANCEL("cancel");

        public String style;

        ActionSheetItemStyle(String style) {
            this.style = style;
        }

        /**
         * Case-insensitive match against each constant's text; null or unknown text falls back to
         * DEFAULT, e.g. "Destructive" gives DESTRUCTIVE and "warn" gives DEFAULT.
         */
        public static ActionSheetItemStyle from(String style) {
            ActionSheetItemStyle[] itemStyles = ActionSheetItemStyle.values();
            for (ActionSheetItemStyle itemStyle : itemStyles) {
                if (itemStyle.style.equalsIgnoreCase(style)) {
                    return itemStyle;
                }
            }
            return DEFAULT;
        }
    }

    /**
     * 处理DX事件总入口
     * @param eventName
     * dx自定义的事件名
     * @param dxEvent
     * dx表达式中的事件，可以用来执行另外一个事件，并携带另外事件用到的参数
     * @param eventParams
     * 事件执行时携带的参数，可能用到，也可能没用到
     * @param context
     * 事件执行时的上下文
     */
    final void innerHandlerEvent(
            String eventName, final DXEvent dxEvent, Object[] eventParams, final DXRuntimeContext context
    ) {
        // dtConditionalHandler 会替换事件名和参数后重新处理
        while (true) {
            // Each pass handles one event; every case leaves through the return after the switch
            // except dtConditionalHandler, which replaces eventName and eventParams and continues
            // the loop to dispatch the chosen event.
            if (debugLog) {
                Log.e("MiniDXWidgetRenderer", "innerHandlerEvent: eventName = " + eventName);
            }
            // An empty name ends processing, which also covers confirm, cancel and action-sheet
            // actions that the template leaves unset.
            if (TextUtils.isEmpty(eventName)) {
                return;
            }
            // The widget's interceptor sees every event first, including ones re-dispatched from
            // dialogs, action sheets or conditional handlers, and a true result consumes it.
            DXHandlerEventInterceptor eventInterceptor = widgetInfo != null ? widgetInfo.eventInterceptor : null;
            if (eventInterceptor != null && eventInterceptor.onHandEvent(eventName, eventParams)) {
                if (debugLog) {
                    Log.e("MiniDXWidgetRenderer", "innerHandlerEvent: event interceptor");
                }
                MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"event interceptor"});
                return;
            }
            switch (eventName) {
                case "dtConfirm":
                    // Expects one JSONObject with localized title, message and button texts, plus
                    // an action name and data for each button; any exception while reading or
                    // showing only logs.
                    if (eventParams != null && eventParams.length > 0 && eventParams[0] instanceof JSONObject && widget != null) {
                        try {
                            String lang = ActivityUtils.getLanguage();
                            final JSONObject jsonObject = (JSONObject) eventParams[0];
                            String title = getLocalizedString(jsonObject.getJSONObject("title"), lang);
                            String message = getLocalizedString(jsonObject.getJSONObject("message"), lang);
                            String confirmText = getLocalizedString(jsonObject.getJSONObject("confirmText"), lang);
                            // Button data may be an object or plain text and becomes the single
                            // parameter of the follow-up event.
                            final Object confirmData = getJsonOrString(jsonObject, "confirmData");
                            final String confirmAction = jsonObject.getString("confirmAction");
                            String cancelText = getLocalizedString(jsonObject.getJSONObject("cancelText"), lang);
                            final Object cancelData = getJsonOrString(jsonObject, "cancelData");
                            final String cancelAction = jsonObject.getString("cancelAction");
                            // Missing or empty button texts in the current language fall back to
                            // the common confirm and cancel strings.
                            if(TextUtils.isEmpty(confirmText)){
                                confirmText = ResourceUtils.getString(R.string.dt_common_confirm);
                            }
                            if(TextUtils.isEmpty(cancelText)){
                                cancelText = ResourceUtils.getString(R.string.dt_common_cancel);
                            }
                            final Context ctx = this.context;
                            new DDAlertDialog.Builder(ctx)
                                    .setTitle(title)
                                    .setMessage(message)
                                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The click re-enters innerHandlerEvent with the
                                            // button's action, e.g. confirmAction "dtToast" with
                                            // confirmData "done" shows that toast; the same
                                            // dxEvent and runtime context are passed on.
                                            innerHandlerEvent(confirmAction, dxEvent, new Object[] {confirmData}, context);
                                        }

                                    })
                                    .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            innerHandlerEvent(cancelAction, dxEvent, new Object[] {cancelData}, context);
                                        }

                                    })
                                    .show();
                        }
                        catch (Exception e) {
                            MiniAppLogger.info("MiniDXWidgetRenderer", "handleConfirmEvent exception:", e.getMessage());
                        }
                    }
                    break;
                case "dtActionSheet":
                    handleActionSheetEvent(dxEvent, eventParams, context);
                    break;
                case "dtLockCard":
                    // Works only with the card-lock flag on and a string first parameter: the
                    // string is the expiry time parsed as a long, 0 when unparsable, and {locked:
                    // true, lockExpiredTime} goes out through sendOutData.
                    if (cardLockEnabled && eventParams != null && eventParams.length > 0 && eventParams[0] instanceof String && widget != null) {
                        String data = (String) eventParams[0];
                        JSONObject sendHandleResult = new JSONObject();
                        sendHandleResult.put("locked", true);
                        sendHandleResult.put("lockExpiredTime", NumberParser.parseLong(data, 0L));
                        sendOutData(sendHandleResult);
                    }
                    break;
                case "dtCallJsFunc":
                    if (eventParams != null && eventParams.length > 0 && widget != null) {
                        // The first parameter names the function and every later one is an
                        // argument, e.g. ["refresh", 1, "a"] calls refresh with [1, "a"], while a
                        // single parameter passes an empty array.
                        Object functionInfo = eventParams[0];
                        // 透传给miniapp的参数去掉funcName字段
                        Object[] funcArgs = Arrays.copyOfRange(eventParams, 1, eventParams.length);
                        JSONObject cardData = this.cardData;
                        String funcName = functionInfo != null ? functionInfo.toString() : null;
                        // Tracking sits in its own try, so a tracking error never blocks the call
                        // to the widget.
                        if(ClientFlags.isCallJsFuncTrackEnabled()){
                            Map<String, String> utParams = new HashMap<>();
                            try{
                                utParams.put("funcName",funcName);
                                fillMonitorParams(cardData,utParams);
                                DoraemonUT.ctrlClicked("Page_InteractiveCard__Click_CallJsFunc",utParams);
                            }catch (Exception e){

                            }
                        }
                        widget.callJsFunc(functionInfo, funcArgs);
                    }
                    break;
                case "dtOpenLink":
                    if (eventParams != null && eventParams.length > 0 && eventParams[0] instanceof String) {
                        // The URL is processed against the card data before it is opened and
                        // tracked.
                        String url = MiniWidgetHelper.processUrl((String) eventParams[0], this.cardData);

                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        // Behind a switch, marks the browser request as coming from the widget
                        // environment.
                        if (FeatureSwitch4.isEnabled("ra_6535x_isv_white_immerse_android")) {
                            //在白名单中的应用，在浏览器环境中添加参数
                            bundle.putString("intent_key_env_for_panel", "dx_widget");
                        }
                        MiniWidgetMonitor monitor = MiniWidgetMonitor.Holder.INSTANCE;
                        JSONObject monitorData = this.cardData;
                        try {
                            // Monitoring prefers the nested "data" object and commits only when it
                            // has a renderContext; any exception, including one from null card
                            // data, only logs and navigation still proceeds.
                            if (monitorData.getJSONObject("data") != null) {
                                monitorData = monitorData.getJSONObject("data");
                            }
                            JSONObject renderContext = monitorData != null ? monitorData.getJSONObject("renderContext") : null;
                            if (renderContext != null) {
                                DimensionValueSet dimensionValues = DimensionValueSet.create();
                                dimensionValues.setValue("uid", String.valueOf(MainModuleInterface.getInterfaceImpl().getCurrentUid()));
                                dimensionValues.setValue("cid", renderContext.getString("cid"));
                                dimensionValues.setValue("cardInstanceId", monitorData.getString("cardInstanceId"));
                                dimensionValues.setValue("mid", renderContext.getString("mid"));
                                dimensionValues.setValue("url", url);
                                MeasureValueSet measureValues = MeasureValueSet.create();
                                StatMonitor.getInstance().commit("web_chatbox", "interactiveCardOpenLink", dimensionValues, measureValues);
                            }
                        } catch (Exception e) {
                            MiniAppLogger.info("MiniWidgetMonitor", "report openLink fail: " + e.getMessage());
                        }
                        // Click tracking records the processed URL together with the card's
                        // monitoring fields.
                        if (FeatureSwitch4.isClickTrackEnabled()) {
                            JSONObject data = this.cardData;
                            Map<String, String> utParams = new HashMap<>();
                            try {
                                utParams.put("url", url);
                                fillMonitorParams(data, utParams);
                                DoraemonUT.ctrlClicked("Page_InteractiveCard__Click_openlink", utParams);
                            } catch (Exception e) {

                            }
                        }
                        // Navigation runs after both reports, whatever their outcome, using this
                        // renderer's context.
                        RuntimeNavigator.open(this.context, bundle);
                    }
                    break;
                case "dtPreviewImage":
                    handlePreviewImage(eventParams);
                    break;
                case "dtPreviewVideo":
                    handlePreviewVideo(eventParams);
                    break;
                case "dtSendOutData":
                    if (eventParams != null && eventParams.length > 0 && eventParams[0] instanceof JSONObject && widget != null) {
                        sendOutData((JSONObject)eventParams[0]);
                    }
                    break;
                case "dtSelect":
                    handleSelectEvent(eventParams);
                    break;
                case "dtMultiSelect":
                    handleMultiSelectEvent(eventParams);
                    break;
                case "dtDatePicker":
                    handleDatePickerEvent(eventParams);
                    break;
                case "dtTimePicker":
                    handleTimePickerEvent(eventParams);
                    break;
                case "dtDatetimePicker":
                    handleDateTimePickerEvent(eventParams);
                    break;
                case "dtSelectUser":
                    handleSelectUserEvent(eventParams);
                    break;
                case "dtSelectUsers":
                    handleSelectUsersEvent(eventParams);
                    break;
                case "dtToast":
                    if (eventParams != null && eventParams.length > 0 && eventParams[0] instanceof String && widget != null) {
                        ActivityUtils.showToast((String)eventParams[0]);
                    }
                    break;
                case "dtUnlockCard":
                    // Unlock needs a non-null parameter array but ignores its contents and sends
                    // {locked: false}.
                    if (cardLockEnabled && eventParams != null && widget != null) {
                        JSONObject sendHandleResult = new JSONObject();
                        sendHandleResult.put("locked", false);
                        sendOutData(sendHandleResult);
                    }
                    break;
                case "dtUtStat":
                    // Expects a JSONObject with a non-empty gmKey; goKey entries become the
                    // tracking parameters and the card fields are added afterwards, with sourceid
                    // and displayname from goKey kept over the card's own values.
                    if (isValidParamEnv(eventParams, 1)) {
                        if (eventParams[0] instanceof JSONObject) {
                            JSONObject data = (JSONObject)eventParams[0];
                            try {
                                String gmKey = data.getString("gmKey");
                                if (TextUtils.isEmpty(gmKey)) {
                                    break;
                                }
                                JSONObject goKeyObj = data.getJSONObject("goKey");
                                Map<String, String> params = goKeyObj != null ? CommonUtil.fastJsonToMap(goKeyObj) : null;
                                if (params == null) {
                                    params = new HashMap<String, String>();
                                }
                                fillMonitorParams(this.cardData, params);
                                DoraemonUT.ctrlClicked(gmKey, params);
                            } catch (Exception e) {
                                //
                            }
                        }
                    }
                    break;
                case "dtConditionalHandler":
                    // Expects [condition, handlerIfTrue, handlerIfFalse], each handler an object
                    // with an action name and an args array. For example [true, {action:
                    // "dtToast", args: ["hi"]}, x] loops again as dtToast with ["hi"]; a
                    // non-Boolean condition, a non-object handler, an empty action or missing args
                    // end without dispatching anything.
                    if (isValidParamEnv(eventParams, 3)) {
                        if (eventParams[0] instanceof Boolean) {
                            Object handler = (Boolean)eventParams[0] ? eventParams[1] : eventParams[2];
                            if (handler instanceof JSONObject) {
                                JSONObject data = (JSONObject)handler;
                                eventName = data.getString("action");
                                if (TextUtils.isEmpty(eventName)) {
                                    break;
                                }
                                JSONArray argsArray = data.getJSONArray("args");
                                if (argsArray != null) {
                                    eventParams = argsArray.toArray();
                                    continue;
                                }
                            }
                        }
                    }
                    break;
                case "dtCopy":
                    // 参数验证
                    if (isValidParamEnv(eventParams, 1) && eventParams[0] instanceof String && this.context != null) {
                        String data = (String)eventParams[0];
                        com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setPrimaryClip(
                                (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE),
                                ClipData.newPlainText(null, data)
                        );
                        ActivityUtils.showToastRes(R.string.dt_common_copy_success);
                    }
                    break;
                default:
                    break;
            }
            return;
        }
    }

    /**
     * 处理行为面板的事件
     * @param dxEvent
     * @param eventParams
     * @param context
     */
    private void handleActionSheetEvent(final DXEvent dxEvent, Object[] eventParams, final DXRuntimeContext context) {
        // Needs a FragmentActivity context because the sheet is a bottom-sheet dialog fragment;
        // any other context only logs.
        if (eventParams != null && eventParams.length > 0 && eventParams[0] instanceof JSONObject && widget != null) {
            if (!(this.context instanceof FragmentActivity)) {
                MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"context not FragmentActivity, return"});
                return;
            }
            final FragmentActivity activity = (FragmentActivity)this.context;
            try {
                String lang = ActivityUtils.getLanguage();
                JSONObject jsonObject = (JSONObject)eventParams[0];
                String title = getLocalizedString(jsonObject.getJSONObject("title"), lang);
                String message = getLocalizedString(jsonObject.getJSONObject("message"), lang);
                final JSONArray items = jsonObject.getJSONArray("items");
                // A missing or empty item list shows nothing and only logs.
                if (items != null && items.size() > 0) {
                    List<DtActionSheetItemBuilder> data = new ArrayList<>();
                    // Row 0 is a non-clickable header holding the title and message, which shifts
                    // every item row down by one.
                    data.add(new DtActionSheetItemBuilder(activity)
                            .setStyle(new ActionSheetHeaderStyle())
                            .setContentText(title)
                            .setFootnoteText(message)
                            .setClickable(false));

                    // Each row shows the item's localized name and description and uses the red
                    // destructive style only for style "destructive".
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject li_item = items.getJSONObject(i);
                        String liTitle = getLocalizedString(li_item.getJSONObject("name"), lang);
                        String liDesc = getLocalizedString(li_item.getJSONObject("desc"), lang);
                        String liStyle = li_item.getString("style");
                        DtActionSheetItemBuilder builder;
                        builder = new DtActionSheetItemBuilder(activity)
                                .setContentText(liTitle)
                                .setFootnoteText(liDesc)
                                .setStyle(ActionSheetItemStyle.from(liStyle) == ActionSheetItemStyle.DESTRUCTIVE ? new DestructiveActionSheetStyle() : new ActionSheetNormalStyle());
                        data.add(builder);
                    }

                    new DtBottomSheetDialogFragment.Builder(activity, activity.getSupportFragmentManager())
                            .setItems(data, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Converts the clicked row back to an item index, e.g. which 1
                                    // is items[0]; the header's row 0 gives -1 and is ignored. The
                                    // item's action then runs as a new event with its data as the
                                    // only parameter.
                                    int index = which - 1; // 第一个是头部
                                    if (index >= 0 && index < items.size()) {
                                        try {
                                            JSONObject li_item = items.getJSONObject(index);
                                            Object data = getJsonOrString(li_item, "data");
                                            final String action = li_item.getString("action");

                                            innerHandlerEvent(action, dxEvent, new Object[] {data}, context);
                                        }
                                        catch (Exception e) {
                                            MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"handleActionSheetEvent onItemClick exception:", e.getMessage()});
                                        }
                                    }
                                }

                            })
                            .setCancelable(true)
                            .show();

                } else {
                    MiniAppLogger.log("mini_widget", "MiniDXWidgetRenderer", new Object[]{"items is empty, return"});
                }
            }
            catch (Exception e) {
                MiniAppLogger.info("MiniDXWidgetRenderer", "handleActionSheetEvent exception:", e.getMessage());
            }
        }
    }

    /**
     * Action Sheet的危险操作样式
     */
    static final class DestructiveActionSheetStyle implements DtActionSheetItemStyleInterface {
        /**
         * Red content and icon color with the same text-size resources as a headline and caption,
         * used only for items styled "destructive".
         */
        @Override
        public int getContentTextSizeRes() {
            return R.dimen.ui_common_headline2_text_size;
        }

        @Override
        public int getContentTextColorRes() {
            return R.color.ui_common_red1_color;
        }

        @Override
        public int getFootnoteTextSizeRes() {
            return R.dimen.ui_common_caption_text_size;
        }

        @Override
        public int getFootnoteTextColorRes() {
            return R.color.ui_common_level3_base_color;
        }

        @Override
        public int getIconFontColorRes() {
            return R.color.ui_common_red1_color;
        }
    }

    /**
     * 处理select事件，是否需要同意传递index和value
     * @param eventParams
     */
    private void handleSelectEvent(final Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleSelectEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        // 判断第一个参数是否为Json对象
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }

        final JSONObject originItem = (JSONObject)eventParams[0];
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleSelectEvent: originItem = " + originItem);
        }
        final String dataKey = originItem.getString("dataKey");
        final String dataType = originItem.getString("dataType");
        final JSONArray options = originItem.getJSONArray("options");
        // Requires dataKey, dataType and a non-empty options array; anything missing returns
        // without showing a picker.
        if (unnamed.StringUtils.isEmpty(dataKey) || unnamed.StringUtils.isEmpty(dataType) || options == null || options.size() <= 0) {
            // 参数验证失败，回调数据不给予更新
            return;
        }
        String[] optionsText = extractOptionTexts(options);
        // 由于要回传index到业务方，因此需要另外设置一个赋值数组，因为弹窗回调采用给的是value
        String[] optionsValue = new String[optionsText.length];
        // Values are the option positions as strings, so the callback's id parses back into an
        // index, e.g. three options give "0", "1" and "2".
        for (int i = 0; i < optionsText.length; i++) {
            optionsValue[i] = String.valueOf(i);
        }

        // currentIndex reads as 0 when absent, so the first option starts selected.
        int currentIndex = originItem.getIntValue("currentIndex");
        // The picker is shown on the top activity, not on this renderer's context, with confirm
        // and cancel buttons hidden so a tap selects at once.
        Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
        ChosenWidgetUtil widget = new ChosenWidgetUtil(activity, optionsText, optionsValue, currentIndex);
        // 隐藏确定与取消，直接点击对应的value即可
        widget.setShowConfirm(false);
        widget.setShowCancel(false);
        widget.showPullWidget(new ChosenWidgetUtil.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String value, String id) {
                // Picking the second option gives id "1", index 1, and builds {index: 1, value:
                // options[1].value}.
                int index = Integer.parseInt(id);
                JSONObject selectedOption = options.getJSONObject(index);

                JSONObject sendHandleResult = new JSONObject();
                sendHandleResult.put("index", index);
                sendHandleResult.put("value", selectedOption.getString("value"));
                // The result is stored under dataKey inside the event's extraParams, or inside a
                // new object when none was given.
                JSONObject extraParams = originItem.getJSONObject("extraParams");
                // "sendOutData" sends action type 0 with the card instance id, dataKey as action
                // id and only entry of actionIds, the params under cardPrivateData and a request
                // status key of dataKey plus "_request_status"; "localData" sends the params under
                // "localData"; any other dataType sends nothing.
                if ("sendOutData".equals(dataType)) {
                    String cardInstanceId = getCardInstanceId();
                    JSONObject sendOutData = new JSONObject();
                    sendOutData.put("actionType", 0);
                    sendOutData.put("cardInstanceId", cardInstanceId);
                    sendOutData.put("actionId", dataKey);
                    JSONObject actionData = new JSONObject();
                    JSONObject cardPrivateData = new JSONObject();
                    JSONArray actionIds = new JSONArray();
                    actionIds.add(dataKey);
                    cardPrivateData.put("actionIds", actionIds);
                    if (extraParams == null) {
                        extraParams = new JSONObject();
                    }
                    extraParams.put(dataKey, sendHandleResult);
                    cardPrivateData.put("params", extraParams);
                    actionData.put("cardPrivateData", cardPrivateData);
                    sendOutData.put("actionData", actionData);
                    sendOutData.put("requestStatusKey", dataKey + "_request_status");
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                    }
                    sendOutData(sendOutData);
                } else if ("localData".equals(dataType)) {
                    JSONObject localDataWrapper = new JSONObject();
                    if (extraParams == null) {
                        extraParams = new JSONObject();
                    }
                    extraParams.put(dataKey, sendHandleResult);
                    localDataWrapper.put("localData", extraParams);
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                    }
                    sendOutData(localDataWrapper);
                }
            }

            // Dismissing the picker sends nothing, so the card keeps its previous value.
            @Override
            public void onCancel() {
                // 不自动刷新
            }
        });
    }

    /**
     * 处理multipleSelect事件，是否需要同意传递index和value
     * @param eventParams
     */
    private void handleMultiSelectEvent(final Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleMultiSelectEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        // 判断第一个参数是否为Json对象
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }

        final JSONObject originItem = (JSONObject)eventParams[0];
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleMultiSelectEvent: originItem = " + originItem);
        }
        final String dataKey = originItem.getString("dataKey");
        final String dataType = originItem.getString("dataType");
        final JSONArray options = originItem.getJSONArray("options");
        // Same required fields as the single select; anything missing shows no dialog.
        if (unnamed.StringUtils.isEmpty(dataKey) || unnamed.StringUtils.isEmpty(dataType) || options == null || options.size() <= 0) {
            // 参数验证失败，回调数据不给予更新
            return;
        }

        final String[] multiSelectItems = extractOptionTexts(options);
        JSONArray originCheckedItem = originItem.getJSONArray("currentIndexes");
        final int length = multiSelectItems.length;
        // selectedItems is the dialog's initial state and checkedItems follows each toggle; both
        // start from currentIndexes, skipping null or out-of-range entries, e.g. [0, 5] with three
        // options checks only the first.
        final boolean[] selectedItems = new boolean[length];
        final boolean[] checkedItems = new boolean[length];
        for (int i = 0; i < multiSelectItems.length; i++) {
            selectedItems[i] = false;
            checkedItems[i] = false;
        }

        if (originCheckedItem != null && originCheckedItem.size() > 0) {
            for (int i = 0, checkNum = originCheckedItem.size(); i < checkNum; i++) {
                Integer checkedIndex = originCheckedItem.getInteger(i);
                if (checkedIndex != null && checkedIndex >= 0 && checkedIndex < length) {
                    selectedItems[checkedIndex] = true;
                    checkedItems[checkedIndex] = true;
                }
            }
        }

        Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
        DDAppCompatAlertDialog.Builder multiSelectDialogBuilder
                = new DDAppCompatAlertDialog.Builder(activity);
        multiSelectDialogBuilder.setMultiChoiceItems(multiSelectItems, selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedItems[which] = isChecked;
            }
        });

        // Only the confirm button sends a result; dismissing the dialog sends nothing.
        multiSelectDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONArray valueArray = new JSONArray();
                JSONArray index = new JSONArray();
                // Checked positions are collected in ascending order and their option values in
                // the same order, e.g. checks at 2 and 0 send {index: [0, 2], value: [v0, v2]}.
                for (int i = 0; i < length; i++) {
                    if (checkedItems[i]) {
                        index.add(i);
                    }
                }
                for (int i = 0, indexNum = index.size(); i < indexNum; i++) {
                    int currentIndex = index.getIntValue(i);
                    valueArray.add(options.getJSONObject(currentIndex).getString("value"));
                }
                JSONObject sendHandleResult = new JSONObject();
                sendHandleResult.put("index", index);
                sendHandleResult.put("value", valueArray);
                JSONObject extraParams = originItem.getJSONObject("extraParams");
                // Same two payload shapes as the single select, with arrays in place of the single
                // index and value.
                if ("sendOutData".equals(dataType)) {
                    String cardInstanceId = getCardInstanceId();
                    JSONObject sendOutData = new JSONObject();
                    sendOutData.put("actionType", 0);
                    sendOutData.put("cardInstanceId", cardInstanceId);
                    sendOutData.put("actionId", dataKey);
                    JSONObject actionData = new JSONObject();
                    JSONObject cardPrivateData = new JSONObject();
                    JSONArray actionIds = new JSONArray();
                    actionIds.add(dataKey);
                    cardPrivateData.put("actionIds", actionIds);
                    if (extraParams == null) {
                        extraParams = new JSONObject();
                    }
                    extraParams.put(dataKey, sendHandleResult);
                    cardPrivateData.put("params", extraParams);
                    actionData.put("cardPrivateData", cardPrivateData);
                    sendOutData.put("actionData", actionData);
                    sendOutData.put("requestStatusKey", dataKey + "_request_status");
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                    }
                    sendOutData(sendOutData);
                } else if ("localData".equals(dataType)) {
                    JSONObject localDataWrapper = new JSONObject();
                    if (extraParams == null) {
                        extraParams = new JSONObject();
                    }
                    extraParams.put(dataKey, sendHandleResult);
                    localDataWrapper.put("localData", extraParams);
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                    }
                    sendOutData(localDataWrapper);
                }
            }
        });
        multiSelectDialogBuilder.setTitle(R.string.please_choose);
        multiSelectDialogBuilder.show();
    }

    /**
     * handlePreviewImageEvent
     * @param eventParams
     */
    private void handlePreviewImage(Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handlePreviewImageEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        // 判断第一个参数是否为String对象
        if (!(eventParams[0] instanceof String)) {
            return;
        }

        // The first parameter is the image to open; an optional List second parameter is the
        // gallery it belongs to.
        String urlObject = (String)eventParams[0];
        String url = UrlUtils.resolve(urlObject);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handlePreviewImageEvent: url = " + url);
        }
        MainModuleInterface mainModuleInterface = MainModuleInterface.getInterfaceImpl();

        PhotoObject defaultObj = buildPhotoObject(url);
        PhotoObject currentObj = null;
        PhotoObject[] objArray = null;

        // Non-string entries are skipped and the rest resolved; the gallery is used only when it
        // contains the resolved current URL, e.g. [a, b] opened on b shows both starting at b.
        if (eventParams.length > 1 && eventParams[1] instanceof List) {
            List eventArr = (List) eventParams[1];
            List<String> urlList = new ArrayList<String>();
            for (Object item : eventArr) {
                if (item instanceof String) {
                    urlList.add(UrlUtils.resolve((String) item));
                }
            }
            if (urlList.size() > 0) {
                objArray = new PhotoObject[urlList.size()];
                for (int i = 0, num = urlList.size(); i < num; i++) {
                    String currentUrl = urlList.get(i);
                    objArray[i] = buildPhotoObject(currentUrl);
                    if (url.equals(currentUrl)) {
                        currentObj = objArray[i];
                    }
                }
            }
        }
        Bundle extrasMixed = new Bundle();
        extrasMixed.putBoolean("showRemove", false);
        extrasMixed.putBoolean("hide_list_button", true);
        extrasMixed.putBoolean("intent_key_enable_swipe_to_dismiss", true);
        PhotoObject[] photoObjs = objArray;
        // Without a match, only the single image is previewed and currentObj is passed as null.
        if (photoObjs == null || currentObj == null) {
            photoObjs = new PhotoObject[] {defaultObj};
        }
        mainModuleInterface.previewPhotos(MiniAppTaskManager.getInstance().getTopActivity(), photoObjs, currentObj, false, extrasMixed);
    }

    /**
     * Builds a photo entry for the preview with the flag and extension keys that hide its entry
     * points and the save-to-phone entry.
     */
    private static PhotoObject buildPhotoObject(String url) {
        PhotoObject obj = new PhotoObject();
        obj.url = url;
        obj.picFlag = 1;
        Map<String, String> map = new HashMap<>();
        map.put("all_enters_hide", "true");
        map.put("save_to_phone_enter_hide", "true");
        obj.extension = map;
        return obj;
    }

    /**
     * handlePreviewVideoEvent
     * 参数：[0] videoUrl, [1] poster, [5] autoplay
     * @param eventParams
     */
    private void handlePreviewVideo(Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handlePreviewVideoEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        Object urlObject = eventParams[0];
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handlePreviewVideoEvent: urlObject = " + urlObject);
        }
        // 判断第一个参数是否为String对象
        if (!(urlObject instanceof String)) {
            return;
        }

        // Parameter 0 is the video URL and parameter 1 an optional poster URL; both are resolved
        // before use.
        String videoUrl = UrlUtils.resolve((String) urlObject);
        String posterUrl = null;
        // videoUrl播放，默认自动播放
        boolean isAutoPlay = true;
        if (eventParams.length > 1) {
            Object posterUrlObject = eventParams[1];
            if (debugLog) {
                Log.e("MiniDXWidgetRenderer", "handlePreviewVideoEvent: posterUrlObject = " + posterUrlObject);
            }
            if (posterUrlObject instanceof String) {
                posterUrl = UrlUtils.resolve((String)posterUrlObject);
            }
        }

        // Autoplay stays true unless parameter 5 is the integer 0 or the string "0"; any other
        // type or value leaves it on.
        if (eventParams.length > 5) {
            Object isAutoPlayObject = eventParams[5];
            if (isAutoPlayObject instanceof Integer) {
                // 传递autoPlay参数为整型时，判断是否为0（0为不自动播放）
                isAutoPlay = Integer.valueOf((Integer) isAutoPlayObject) != 0;
            } else if (isAutoPlayObject instanceof String) {
                // 传递autoPlay参数为字符串时，判断是否为"0"（"0"为不自动播放）
                isAutoPlay = !"0".equals(isAutoPlayObject);
            }
            if (debugLog) {
                Log.e("MiniDXWidgetRenderer", "handlePreviewVideoEvent: autoPlayObject = " + isAutoPlayObject);
            }
        }

        Bundle bundle = new Bundle();
        // 播放链接
        bundle.putString("intent_key_play_url", videoUrl);
        // 是否自动播放
        bundle.putBoolean("intent_key_auto_play", isAutoPlay);
        // 视频图片
        VideoPlayerThumbObject thumb = new VideoPlayerThumbObject();
        // The thumbnail is attached even when no poster was given, with a null URL.
        thumb.setUrl(posterUrl);
        bundle.putSerializable("intent_key_thumb", thumb);

        LiveInterface.getInterfaceImpl().startVideoPlayer((Context) MiniAppTaskManager.getInstance().getTopActivity(), bundle);
    }

    /**
     * handleDatePickerEvent 时间选择器
     * @param eventParams
     */
    private void handleDatePickerEvent(Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleDatePickerEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }
        final JSONObject jsonObject = (JSONObject) eventParams[0];

        // key
        String dataKey = jsonObject.getString("dataKey");
        // 行为模式
        final String dataType = jsonObject.getString("dataType");
        // 时间
        String value = jsonObject.getString("value");
        // 格式
        String format = jsonObject.getString("format");
        // Requires dataKey and dataType; the date format defaults to year-month-day when absent.
        if (unnamed.StringUtils.isEmpty(dataKey) || unnamed.StringUtils.isEmpty(dataType)) {
            // 参数验证失败，回调数据不给予更新
            return;
        }

        if (unnamed.StringUtils.isEmpty(format)) {
            format = "yyyy-MM-dd";
        }

        Calendar cal = CalendarFactory.newCalendar();

        // The format uses the default locale and parses the initial value.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        // 获取服务器时间
        long dateline = LWP.currentServerTime();

        // The picker starts at server time unless value parses with the format; a parse failure
        // keeps server time.
        Date currentDate = new Date(dateline);
        if (!unnamed.StringUtils.isEmpty(value)) {
            try {
                currentDate = dateFormat.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        cal.setTime(currentDate);
        // The month passed on is the Calendar value, which is zero-based, e.g. 2 for March.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
        PikerMagician.showDatePicker(activity, format, null, null, year, month, day,
                new PikerMagician.OnDateTimeChooseListener() {
                    @Override
                    public void onDateTimeChoose(String time) {
                        // The chosen text is sent as {value: time} under dataKey, in the same
                        // sendOutData or localData shapes as the select handlers.
                        final JSONObject sendData = new JSONObject();

                        sendData.put("value", time);
                        final JSONObject extraParams = jsonObject.getJSONObject("extraParams");

                        if ("sendOutData".equals(dataType)) {
                            String cardInstanceId = getCardInstanceId();
                            JSONObject sendOutData = new JSONObject();
                            sendOutData.put("actionType", 0);
                            sendOutData.put("cardInstanceId", cardInstanceId);
                            sendOutData.put("actionId", dataKey);
                            JSONObject actionData = new JSONObject();
                            JSONObject cardPrivateData = new JSONObject();
                            JSONArray actionIds = new JSONArray();
                            actionIds.add(dataKey);
                            cardPrivateData.put("actionIds", actionIds);
                            JSONObject userIdWrapper = extraParams;
                            if (userIdWrapper == null) {
                                userIdWrapper = new JSONObject();
                            }
                            userIdWrapper.put(dataKey, sendData);
                            cardPrivateData.put("params", userIdWrapper);
                            actionData.put("cardPrivateData", cardPrivateData);
                            sendOutData.put("actionData", actionData);
                            sendOutData.put("requestStatusKey", dataKey + "_request_status");
                            if (debugLog) {
                                Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                            }
                            sendOutData(sendOutData);
                        } else if ("localData".equals(dataType)) {
                            JSONObject localDataWrapper = new JSONObject();
                            JSONObject userIdWrapper = extraParams;
                            if (userIdWrapper == null) {
                                userIdWrapper = new JSONObject();
                            }
                            userIdWrapper.put(dataKey, sendData);
                            localDataWrapper.put("localData", userIdWrapper);
                            if (debugLog) {
                                Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                            }
                            sendOutData(localDataWrapper);
                        }
                    }
                }
        );
    }

    private void handleTimePickerEvent(Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleTimePickerEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }
        final JSONObject jsonObject = (JSONObject) eventParams[0];

        // key
        String dataKey = jsonObject.getString("dataKey");
        // 行为模式
        final String dataType = jsonObject.getString("dataType");
        // 时间
        String value = jsonObject.getString("value");
        String format = jsonObject.getString("format");
        if (unnamed.StringUtils.isEmpty(dataKey) || unnamed.StringUtils.isEmpty(dataType)) {
            // 参数验证失败，回调数据不给予更新
            return;
        }

        // An absent format becomes hours and minutes and an absent value becomes noon, so the
        // picker always has a start time.
        if (unnamed.StringUtils.isEmpty(format)) {
            format = "HH:mm";
        }

        if (unnamed.StringUtils.isEmpty(value)) {
            value = "12:00";
        }

        Log.e("MiniDXWidgetRenderer", "handleTimePickerEvent: " + eventParams[0]);

        // Hour and minute come from the value text, which is parsed independently of the format.
        int hour = PikerMagician.parseHour(value);
        int minute = PikerMagician.parseMinute(value);

        Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
        PikerMagician.showTimePicker(activity, format, hour, minute, false, new PikerMagician.OnDateTimeChooseListener() {
            @Override
            public void onDateTimeChoose(String time) {
                final JSONObject sendData = new JSONObject();

                sendData.put("value", time);
                final JSONObject extraParams = jsonObject.getJSONObject("extraParams");

                if ("sendOutData".equals(dataType)) {
                    String cardInstanceId = getCardInstanceId();
                    JSONObject sendOutData = new JSONObject();
                    sendOutData.put("actionType", 0);
                    sendOutData.put("cardInstanceId", cardInstanceId);
                    sendOutData.put("actionId", dataKey);
                    JSONObject actionData = new JSONObject();
                    JSONObject cardPrivateData = new JSONObject();
                    JSONArray actionIds = new JSONArray();
                    actionIds.add(dataKey);
                    cardPrivateData.put("actionIds", actionIds);
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    cardPrivateData.put("params", userIdWrapper);
                    actionData.put("cardPrivateData", cardPrivateData);
                    sendOutData.put("actionData", actionData);
                    sendOutData.put("requestStatusKey", dataKey + "_request_status");
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                    }
                    sendOutData(sendOutData);
                } else if ("localData".equals(dataType)) {
                    JSONObject localDataWrapper = new JSONObject();
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    localDataWrapper.put("localData", userIdWrapper);
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                    }
                    sendOutData(localDataWrapper);
                }
            }
        });
    }

    private void handleDateTimePickerEvent(Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleDateTimePickerEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }
        final JSONObject jsonObject = (JSONObject) eventParams[0];

        // key
        String dataKey = jsonObject.getString("dataKey");
        // 行为模式
        final String dataType = jsonObject.getString("dataType");
        // 时间
        String value = jsonObject.getString("value");
        // 时间格式
        String format = jsonObject.getString("format");
        // 间隔
        int interval = jsonObject.getIntValue("interval");
        // 起始时间
        String start = jsonObject.getString("start");
        // 终止时间
        String end = jsonObject.getString("end");
        // Requires dataKey and dataType; the format defaults to date plus hours and minutes.
        if (unnamed.StringUtils.isEmpty(dataKey) || unnamed.StringUtils.isEmpty(dataType)) {
            // 参数验证失败，回调数据不给予更新
            return;
        }

        if (unnamed.StringUtils.isEmpty(format)) {
            format = "yyyy-MM-dd HH:mm";
        }

        // An empty value becomes the current server time in the chosen format, so the dialog
        // always opens on a concrete moment.
        if (unnamed.StringUtils.isEmpty(value)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // 获取服务器时间
            long dateline = LWP.currentServerTime();
            value = dateFormat.format(new Date(dateline));
        }

        Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
        // interval reads as 0 when absent; start and end are passed as given and may be null.
        DateTimePickDialogUtil dateAndTimeDialog = new DateTimePickDialogUtil(activity, format, value, DateTimePickDialogUtil.INTERVAL.fromValue(interval),false);

        dateAndTimeDialog.setStartTime(start);
        dateAndTimeDialog.setEndTime(end);

        dateAndTimeDialog.setOnDateAndTimeChooseListener(new DateTimePickDialogUtil.OnDateAndTimeChooseListener() {
            @Override
            public void onDateAndTimeChoose(String time) {
                final JSONObject sendData = new JSONObject();

                sendData.put("value", time);
                final JSONObject extraParams = jsonObject.getJSONObject("extraParams");

                if ("sendOutData".equals(dataType)) {
                    String cardInstanceId = getCardInstanceId();
                    JSONObject sendOutData = new JSONObject();
                    sendOutData.put("actionType", 0);
                    sendOutData.put("cardInstanceId", cardInstanceId);
                    sendOutData.put("actionId", dataKey);
                    JSONObject actionData = new JSONObject();
                    JSONObject cardPrivateData = new JSONObject();
                    JSONArray actionIds = new JSONArray();
                    actionIds.add(dataKey);
                    cardPrivateData.put("actionIds", actionIds);
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    cardPrivateData.put("params", userIdWrapper);
                    actionData.put("cardPrivateData", cardPrivateData);
                    sendOutData.put("actionData", actionData);
                    sendOutData.put("requestStatusKey", dataKey + "_request_status");
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                    }
                    sendOutData(sendOutData);
                } else if ("localData".equals(dataType)) {
                    JSONObject localDataWrapper = new JSONObject();
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    localDataWrapper.put("localData", userIdWrapper);
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                    }
                    sendOutData(localDataWrapper);
                }
            }
        });
        dateAndTimeDialog.dateTimePicKDialog();
    }

    /**
     * 处理select_user事件，是否需要同意传递index和value
     * @param eventParams
     */
    private void handleSelectUserEvent(final Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleSelectUserEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        // 判断第一个参数是否为Json对象
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }

        final JSONObject originItem = (JSONObject)eventParams[0];
        final String dataKey = originItem.getString("dataKey");
        final String dataType = originItem.getString("dataType");

        // The helper is created once on the top activity and reused; each event replaces its
        // callback, so only the latest request receives the selection.
        if (contactHelper == null) {
            Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
            contactHelper = new DXSelectContactHelper(activity);
        }
        contactHelper.selectContactCallback = new DXSelectContactHelper.SelectContactCallback() {
            @Override
            public void onSelectContact(List<UserIdentityObject> contacts) {
                JSONObject sendData = new JSONObject();
                if (contacts != null && contacts.size() > 0) {
                    // Only the first contact is sent; the avatar URL is added only when a media id
                    // exists, and an empty selection still sends an empty object.
                    sendData.put("userName", contacts.get(0).displayName);
                    if(!TextUtils.isEmpty(contacts.get(0).mediaId)){
                        sendData.put("userAvatar", MediaIdUtils.toUrl(contacts.get(0).mediaId));
                    }

                    sendData.put("uid", Long.toString(contacts.get(0).uid));
                }
                final JSONObject extraParams = originItem.getJSONObject("extraParams");
                if ("sendOutData".equals(dataType)) {
                    String cardInstanceId = getCardInstanceId();
                    JSONObject sendOutData = new JSONObject();
                    sendOutData.put("actionType", 0);
                    sendOutData.put("cardInstanceId", cardInstanceId);
                    sendOutData.put("actionId", dataKey);
                    JSONObject actionData = new JSONObject();
                    JSONObject cardPrivateData = new JSONObject();
                    JSONArray actionIds = new JSONArray();
                    actionIds.add(dataKey);
                    cardPrivateData.put("actionIds", actionIds);
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    cardPrivateData.put("params", userIdWrapper);
                    actionData.put("cardPrivateData", cardPrivateData);
                    sendOutData.put("actionData", actionData);
                    sendOutData.put("requestStatusKey", dataKey + "_request_status");
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                    }
                    sendOutData(sendOutData);
                } else if ("localData".equals(dataType)) {
                    JSONObject localDataWrapper = new JSONObject();
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    localDataWrapper.put("localData", userIdWrapper);
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                    }
                    sendOutData(localDataWrapper);
                }
            }
        };
        // Single choice of at most one user with no preset users.
        contactHelper.selectContacts(false, 0, 1, null, null, null);
    }

    /**
     * 处理select_users事件，是否需要同意传递index和value
     * @param eventParams
     */
    private void handleSelectUsersEvent(final Object[] eventParams) {
        boolean isValid = isValidParamEnv(eventParams, 1);
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleSelectUserEvent: isValidParamEnv = " + isValid);
        }
        if (!isValid) {
            return;
        }
        // 判断第一个参数是否为Json对象
        if (!(eventParams[0] instanceof JSONObject)) {
            return;
        }

        final JSONObject originItem = (JSONObject)eventParams[0];
        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleSelectUsersEvent: data = " + originItem.toJSONString());
        }
        final String dataKey = originItem.getString("dataKey");
        final String dataType = originItem.getString("dataType");

        // Up to 99 users unless maxUsers is given; multiple choice is used only when the maximum
        // exceeds one.
        int maxUsers = 99;
        Integer maxUsersInt = originItem.getInteger("maxUsers");
        if (maxUsersInt != null) {
            maxUsers = maxUsersInt;
        }
        JSONArray selectedUserJson = originItem.getJSONArray("selectedUsers");
        JSONArray disabledUsersJson = originItem.getJSONArray("disabledUsers");
        JSONArray requiredUsersJson = originItem.getJSONArray("requiredUsers");

        // 未声明allowEmpty时至少选择一人
        int minUsers = 1;
        // At least one user must be chosen unless allowEmpty is true.
        Boolean allowEmpty = originItem.getBoolean("allowEmpty");
        if (allowEmpty != null) {
            minUsers = allowEmpty ? 0 : 1;
        }

        if (contactHelper == null) {
            Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
            contactHelper = new DXSelectContactHelper(activity);
        }

        if (debugLog) {
            Log.e("MiniDXWidgetRenderer", "handleSelectUsersEvent: maxUsers = " + maxUsers + ",minUsers = " + minUsers);
        }

        DXSelectContactHelper helper = contactHelper;
        helper.selectContactCallback = new DXSelectContactHelper.SelectContactCallback() {
            @Override
            public void onSelectContact(List<UserIdentityObject> contacts) {
                // Every chosen contact becomes an entry with name, optional avatar URL and uid; an
                // empty selection sends an empty array.
                JSONArray sendData = new JSONArray();
                if (contacts != null && contacts.size() > 0) {
                    for (UserIdentityObject identityObject : contacts) {
                        JSONObject userJson = new JSONObject();
                        userJson.put("userName", identityObject.displayName);
                        if (!TextUtils.isEmpty(identityObject.mediaId)) {
                            userJson.put("userAvatar", MediaIdUtils.toUrl(identityObject.mediaId));
                        }
                        userJson.put("uid", Long.toString(identityObject.uid));
                        sendData.add(userJson);
                    }
                }
                final JSONObject extraParams = originItem.getJSONObject("extraParams");
                if ("sendOutData".equals(dataType)) {
                    String cardInstanceId = getCardInstanceId();
                    JSONObject sendOutData = new JSONObject();
                    sendOutData.put("actionType", 0);
                    sendOutData.put("cardInstanceId", cardInstanceId);
                    sendOutData.put("actionId", dataKey);
                    JSONObject actionData = new JSONObject();
                    JSONObject cardPrivateData = new JSONObject();
                    JSONArray actionIds = new JSONArray();
                    actionIds.add(dataKey);
                    cardPrivateData.put("actionIds", actionIds);
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    cardPrivateData.put("params", userIdWrapper);
                    actionData.put("cardPrivateData", cardPrivateData);
                    sendOutData.put("actionData", actionData);
                    sendOutData.put("requestStatusKey", dataKey + "_request_status");
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_SEND_OUT_DATA sendHandleResult: " + sendOutData.toJSONString());
                    }
                    sendOutData(sendOutData);
                } else if ("localData".equals(dataType)) {
                    JSONObject localDataWrapper = new JSONObject();
                    JSONObject userIdWrapper = extraParams;
                    if (userIdWrapper == null) {
                        userIdWrapper = new JSONObject();
                    }
                    userIdWrapper.put(dataKey, sendData);
                    localDataWrapper.put("localData", userIdWrapper);
                    if (debugLog) {
                        Log.e("MiniDXWidgetRenderer", "DATA_TYPE_LOCAL_DATA sendHandleResult: " + localDataWrapper.toJSONString());
                    }
                    sendOutData(localDataWrapper);
                }
            }
        };
        boolean multiSelect = maxUsers > 1;
        ArrayList<Long> selectedUids = DXSelectContactHelper.parseUids(selectedUserJson);
        ArrayList<Long> disabledUids = DXSelectContactHelper.parseUids(disabledUsersJson);
        ArrayList<Long> requiredUids = DXSelectContactHelper.parseUids(requiredUsersJson);
        ArrayList<Long> allUids = new ArrayList<>();
        // Merges the preset, disabled and required uids so their user records are fetched in one
        // call.
        DXSelectContactHelper.mergeUids(allUids, selectedUids);
        DXSelectContactHelper.mergeUids(allUids, disabledUids);
        DXSelectContactHelper.mergeUids(allUids, requiredUids);
        // Without preset users the picker opens at once; otherwise the listener receives the
        // fetched users and opens it with the three groups.
        if (allUids.size() == 0) {
            helper.selectContacts(multiSelect, minUsers, maxUsers, null, null, null);
            return;
        }
        // 有预设用户时，先查询这些用户的信息
        ContactInterface.getInterfaceImpl().fetchUsers(allUids,
                new DXSelectContactHelper.FetchedUsersListener(helper, selectedUids, disabledUids, requiredUids, multiSelect, minUsers, maxUsers));
    }

    /**
     * Requires a parameter array of at least the given length and a widget to report to; the
     * element types are checked by each caller.
     */
    private boolean isValidParamEnv(Object[] eventParams, int expectedLength) {
        return eventParams != null && eventParams.length >= expectedLength && widget != null;
    }

    /**
     * 提取出options里的文字，并进行国际化适配
     * @param options
     * 选项
     * @return
     */
    private static String[] extractOptionTexts(JSONArray options) {

        // Each option's localized "text" fills the slot at its position, and a null option leaves
        // its slot null; an empty or null array returns null.
        if (options != null && options.size() > 0) {

            final String[] dialogItems = new String[options.size()];
            final String lang = ActivityUtils.getLanguage();

            for (int i = 0, optionsNum = options.size(); i < optionsNum; i++) {
                JSONObject option = options.getJSONObject(i);
                if (option != null) {
                    dialogItems[i] = getLocalizedString(option.getJSONObject("text"), lang);
                }
            }

            return dialogItems;
        }

        return null;
    }

    /**
     * 上屏数据，回传给业务方
     * @param data
     */
    private void sendOutData(JSONObject data) {
        // 如果业务方没传cardId,回传数据时，默认传当前的cardInstanceId（功能开关控制）
        if(FeatureSwitch4.isFillCardInstanceIdEnabled() && data != null && !data.containsKey("cardInstanceId")){
            // Behind a switch, fills the current card instance id when the payload lacks one; an
            // explicit null value under that key counts as present.
            data.put("cardInstanceId", getCardInstanceId());
        }
        if (debugLog && data != null) {
            Log.e("MiniDXWidgetRenderer", "innerSendOutData: " + data.toJSONString());
        }
        // 保存requestEventId并订阅发送成功回调（功能开关控制）
        subscribeSendOutCallback(data);

        if (widget != null) {
            // 上屏数据，回传给业务方
            if(FeatureSwitch4.isClickTrackEnabled()){
                // Payloads under "localData" are not tracked; others are reported with their
                // actionId before being passed to the widget.
                if(!hasLocalData(data)){
                    String actionId = data != null ? data.getString("actionId") : null;
                    reportSendOutAction(this.cardData,actionId);
                }
            }
            widget.sendOutData(data);
        }
    }

    /**
     * Runs only with the callback switch on and a payload carrying a non-empty requestEventId and
     * a widget key; the key is then written into the outgoing payload before it is sent.
     */
    private void subscribeSendOutCallback(JSONObject data) {
        if (!FeatureSwitch4.isSendOutCallbackEnabled()) {
            return;
        }
        if (data == null) {
            return;
        }
        String requestEventId = data != null ? data.getString("requestEventId") : null;
        if (TextUtils.isEmpty(requestEventId)) {
            return;
        }

        String callbackKey = widgetInfo != null ? widgetInfo.widgetKey : null;
        if (TextUtils.isEmpty(callbackKey)) {
            return;
        }

        data.put("send_out_data_success_callback_key", callbackKey);

        // Only the latest request is pending; a new one replaces any earlier one still waiting.
        pendingCallback = new SendOutCallbackInfo();
        // 保存当前callbackKey和requestEventId
        pendingCallback.callbackKey = callbackKey;
        pendingCallback.requestEventId = requestEventId;
        // 订阅发送成功回调
        if (callbackSubscriber == null) {
            callbackSubscriber = new CallbackSubscriber(callbackKey) {
                @Override
                public void onReceive(String key, Object data1) {
                    // Clears the pending request only when the event name equals the pending key
                    // and the callback data's requestEventId matches; anything else is ignored.
                    if (!TextUtils.isEmpty(key) && pendingCallback != null && key.equals(pendingCallback.callbackKey)) {
                        if (debugLog) {
                            Log.e("MiniDXWidgetRenderer", "onReceive: " + data1);
                        }
                        if (data1 instanceof JSONObject
                                && pendingCallback.requestEventId.equals(((JSONObject) data1).getString("requestEventId"))) {
                            // 对应请求的回调只处理一次
                            pendingCallback = null;
                        }
                    }
                }
            };
            LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("send_out_data_success_callback_channel").subscribe(callbackKey, true, callbackSubscriber);
        }
    }

    /**
     * 包含本地数据的数据体，不需要进行事件跟踪处理
     */
    private static boolean hasLocalData(JSONObject data) {
        // Only the presence of the key matters, not its value.
        if (data != null) {
            return data.containsKey("localData");
        }

        return false;
    }

    /**
     * Reads cardInstanceId from the nested "data" object; it returns "" when card data or that
     * object is absent, and null when the object has no such key.
     */
    final String getCardInstanceId() {
        if (this.cardData != null) {
            JSONObject data = this.cardData.getJSONObject("data");
            if (data != null) {
                return data.getString("cardInstanceId");
            }
        }

        return "";
    }


    /**
     * sendOutData发送成功回调的订阅者
     */
    abstract class CallbackSubscriber implements IUniSubscriber {
        private String callbackKey;
        CallbackSubscriber(String callbackKey) {
            this.callbackKey = callbackKey;
        }

        /**
         * The channel's event name is passed on as the key checked against the pending request.
         */
        @Override
        public void handleEvent(String namespace, String eventName, boolean sticky, String sender, JSONObject data) {
            onReceive(eventName, data);
        }

        public abstract void onReceive(String key, Object data);
    }


    /**
     * 需要等待回调的requestEventId信息
     */
    final class SendOutCallbackInfo {
        // 当前小组件的回调key
        String callbackKey;
        // 上屏请求的requestEventId
        String requestEventId;
    }


    /**
     * Tries the language code as given, then upper case, then lower case, then the simplified
     * Chinese fallback, e.g. "en_us" tries "en_us", "EN_US" and "en_us" before "zh_CN". A null map
     * or empty code gives null.
     */
    private static String getLocalizedString(JSONObject stringMap, final String langCode) {
        if (stringMap == null || TextUtils.isEmpty(langCode)) {
            return null;
        }

        // 优先尝试精确匹配
        String localized = stringMap.getString(langCode);
        // 尝试大写
        if (TextUtils.isEmpty(localized)) {
            localized = stringMap.getString(langCode.toUpperCase());
        }
        // 尝试小写
        if (TextUtils.isEmpty(localized)) {
            localized = stringMap.getString(langCode.toLowerCase());
        }
        // 回退到简体中文
        if (TextUtils.isEmpty(localized)) {
            localized = getLocaleFallbackString(stringMap);
        }

        return localized;
    }


    /**
     * Builds "zh_CN" from Locale.CHINA and tries it as is, in upper case and in lower case,
     * returning null when none is present.
     */
    private static String getLocaleFallbackString(JSONObject stringMap) {
        String language = Locale.CHINA.getLanguage();
        String country = Locale.CHINA.getCountry();
        String localeKey = language + "_" + country;

        if (stringMap== null || TextUtils.isEmpty(localeKey)) {
            return null;
        }

        String localized = stringMap.getString(localeKey);
        // 尝试大写
        if (TextUtils.isEmpty(localized)) {
            localized = stringMap.getString(localeKey.toUpperCase());
        }
        // 尝试小写
        if (TextUtils.isEmpty(localized)) {
            localized = stringMap.getString(localeKey.toLowerCase());
        }

        return localized;
    }
    /**
     * Reports a send-out click with its actionId and the card's monitoring fields; any error is
     * ignored.
     */
    private void reportSendOutAction(JSONObject data, String actionId) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("actionId", actionId);
            fillMonitorParams(data, params);
            DoraemonUT.ctrlClicked("Page_InteractiveCard__Click_sendoutdata", params);
        } catch (Exception e) {
            //
        }
    }
    /**
     * Fills the fixed content fields, optional extra fields from this renderer's cardData
     * regardless of the argument, then the card's renderContext fields and the widget ids. Fields
     * already set, such as sourceid from extra fields, are kept; any exception stops filling but
     * keeps what was added so far.
     */
    private void fillMonitorParams(JSONObject data, Map<String, String> params) {
        try {
            params.put("contentType", "CoolApp");
            params.put("contentIdName", "cardInstanceId");
            if(FeatureSwitch4.isExtraTrackParamsEnabled()){
                params.putAll( MiniWidgetHelper.getTrackParams(cardData));
            }
            data = data.getJSONObject("data") != null ? data.getJSONObject("data") : data;
            JSONObject renderContext = data != null ? data.getJSONObject("renderContext") : null;
            if (renderContext != null) {
                params.put("cid", renderContext.getString("cid"));
                params.put("cardInstanceId", data.getString("cardInstanceId"));
                params.put("mid", renderContext.getString("mid"));
                params.put("bizScene", renderContext.getString("bizScene"));
                String sourceid = renderContext.getString("sourceid");
                // 业务方没传sourceid或者sourceid为null的情况下  默认采用客户端的值
                if(!params.containsKey("sourceid") && !TextUtils.isEmpty(sourceid)){
                    params.put("sourceid", sourceid);
                }

                String displayName = renderContext.getString("displayname");
                // 业务方没传displayName或者displayName为null的情况下  默认采用客户端的值
                if(!params.containsKey("displayname") && !TextUtils.isEmpty(displayName)){
                    params.put("displayname", displayName);
                }
            }
            if(widgetInfo != null){
                params.put("miniAppId", widgetInfo.miniAppId);
                params.put("widgetName", widgetInfo.widgetName);
            }
        } catch (Exception e) {
            //
        }
    }
    /**
     * Exposes the static engine-to-widget map; it holds an entry only while a renderTemplate call
     * is running.
     */
    public static Map<DinamicXEngine, IMiniWidget> getEngineWidgetMap() {
        return engineWidgetMap;
    }

}
