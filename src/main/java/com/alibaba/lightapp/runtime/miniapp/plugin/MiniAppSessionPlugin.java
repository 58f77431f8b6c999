/*
 * Implements popTo, which closes every page above a target page in the current mini app session.
 * interceptEvent recognizes popTo only when it comes from a MiniAppMainComponentActivity. It
 * records the app id and session in fields, sets interceptPopTo, and then calls handleEvent
 * itself, so handleEvent depends on the fields from the latest intercept. The target is chosen by
 * index, then by exact url, then by url pattern. closePagesAfter passes optional data through the
 * session and sends a close event to each page above the target; a failed lookup or an
 * out-of-range index is answered with error 10.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppMainComponentActivity;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5CoreNode;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Page;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.nebula.util.H5Log;
import dingtalk.alipay.mobile.nebula.util.H5PatternHelper;
import dingtalk.alipay.mobile.nebula.util.H5Utils;
import dingtalk.alipay.mobile.nebulacore.Nebula;
import dingtalk.alipay.mobile.nebulacore.core.H5PageImpl;
import dingtalk.alipay.mobile.nebulacore.core.H5SessionImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

import unnamed.MiniAppInfo;
import unnamed.MiniAppRegistry;
import unnamed.NavConfig;
import unnamed.JsApiRegistry;
import unnamed.BasePlugin3;

/**
 * session插件<br>
 * 处理popTo接口，关闭多个page
 */
public class MiniAppSessionPlugin extends BasePlugin3 {

    /**
     * Reset by interceptEvent for each event. handleEvent acts only while it is true, so any event
     * that was not intercepted as popTo from the main component activity falls through to the base
     * class.
     */
    private boolean interceptPopTo;
    /**
     * Session captured on the last popTo intercept. If a new session is not an H5SessionImpl, the
     * value from an earlier call is kept.
     */
    private H5SessionImpl session;
    private String appId;

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {
        super.onInitialize(h5CoreNode);
    }

    @Override
    public void onPrepare(JsApiRegistry registry) {
        super.onPrepare(registry);
        registry.register("popTo");// popTo接口，多个page关闭
    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        Activity activity = h5Event.a();
        String action = h5Event.a;

        if (activity instanceof MiniAppMainComponentActivity) {
            if (TextUtils.equals("popTo", action)) {
                // appId is read from the page's params and later used to look up the app's
                // navigation page limit in closePagesAfter.
                appId = H5Utils.getString(h5Event.b().getParams(), "appId");
                interceptPopTo = true;

                // 获得当前session
                H5Session h5Session = h5Event.b().getSession();
                if (h5Session instanceof H5SessionImpl) {
                    this.session = (H5SessionImpl) h5Session;
                }
            } else {
                interceptPopTo = false;
            }
        } else {
            interceptPopTo = false;
        }

        if (interceptPopTo) {
            return handleEvent(h5Event, h5BridgeContext);
        } else {
            return super.interceptEvent(h5Event, h5BridgeContext);
        }
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String action = h5Event.a;

        if (interceptPopTo) {
            if (TextUtils.equals(action, "popTo")) {
                JSONObject param = h5Event.e;
                // Integer.MAX_VALUE is the not-found marker shared with findPageIndex; each later
                // lookup runs only while the index is still unset.
                int index = Integer.MAX_VALUE;
                String url = null;
                String urlPattern = null;
                boolean isSuccess = false;

                // 获得index
                if (param != null && param.containsKey("index")) {
                    // An explicit index wins even when url or urlPattern are also given.
                    index = H5Utils.getInt(param, "index", Integer.MAX_VALUE);
                }

                // 根据url获得index
                if (index == Integer.MAX_VALUE) {
                    url = H5Utils.getString(param, "url", null);
                    index = findPageIndex(url, false);
                }

                // 根据urlPattern获得index
                if (index == Integer.MAX_VALUE) {
                    urlPattern = H5Utils.getString(param, "urlPattern", null);
                    index = findPageIndex(urlPattern, true);
                }

                if (index == Integer.MAX_VALUE) {
                    H5Log.e("MiniAppSessionPlugin", "can't find page index");
                } else {
                    // closePagesAfter returns true for an invalid index, so the result is negated:
                    // isSuccess is true when close events were sent.
                    isSuccess = !closePagesAfter(param, index);
                }

                if (!isSuccess) {
                    JSONObject result = new JSONObject();
                    // Error 10 is sent both when no page matched and when the index was out of
                    // range.
                    result.put("error", 10);
                    h5BridgeContext.sendBridgeResult(result);//客户端处理pop失败的错误消息
                }
            }
            return true;
        } else {
            return super.handleEvent(h5Event, h5BridgeContext);
        }
    }

    /**
     * 在session里，根据url，或者urlPattern，查询page是否存在<br>
     * 返回一个 Integer.MAX_VALUE ，即没有找到<br>
     */
    private int findPageIndex(String value, boolean isUseUrlPattern) {
        if (this.session == null) {
            return Integer.MAX_VALUE;
        }

        Stack<H5Page> pages = this.session.getPages();
        int index = Integer.MAX_VALUE;
        if (pages == null) {
            return index;
        }

        // Indexes are counted over the list that Nebula.getSessionPagesWithOutPrerender returns,
        // the same list closePagesAfter uses, so an index found here refers to the same page
        // there.
        Stack<H5Page> wrapedPages = Nebula.getSessionPagesWithOutPrerender(pages);
        if (TextUtils.isEmpty(value) || wrapedPages == null || wrapedPages.isEmpty()) {
            return index;
        }

        int size = wrapedPages.size();
        // The scan runs from the bottom of the stack upward, so the lowest matching page wins.
        // Pages with an empty url are skipped.
        for (int i = 0; i <= size - 1; i++) {
            H5Page page = wrapedPages.get(i);
            String url = page.getUrl();

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            if (isUseUrlPattern) {
                // The pattern is compiled again for each page and matched with find, so it only
                // has to match part of the url.
                Pattern pattern = H5PatternHelper.compile(value);
                if (pattern != null && pattern.matcher(url).find()) {
                    index = i;
                    break;
                }
            } else {
                // Plain url lookup needs exact string equality with the page url.
                if (value.equals(url)) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * 关闭index之后的所有page
     *
     * @param param jsapi参数
     * @param index 指定的index
     * @return index无效时返回true
     */
    private boolean closePagesAfter(JSONObject param, int index) {
        if (this.session == null) {
            return false;
        }

        Stack<H5Page> pages = this.session.getPages();
        if (pages == null) {
            return false;
        }

        Stack<H5Page> wrapedPages = Nebula.getSessionPagesWithOutPrerender(pages);

        int size = wrapedPages.size();
        int closeIndex = index;
        // A negative index counts back from the top: with 5 pages, -1 becomes 3 and -4 becomes 0.
        if (closeIndex < 0) {
            closeIndex = closeIndex + size - 1;
        }
        // The top page (index size-1) or anything beyond it is rejected, since no page sits above
        // it to close; with 5 pages only 0 to 3 pass. In that case the top page may be kept alive,
        // and true tells the caller the pop failed.
        if (closeIndex < 0 || closeIndex >= size - 1) {
            H5Log.e("MiniAppSessionPlugin", "invalid page index");
            H5Page h5Page = wrapedPages.peek();
            if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
                Activity activity = (Activity) h5Page.getContext().getContext();
                if (Nebula.needPageKeepAlive(h5Page, activity)) {
                    Nebula.doKeepAlive(activity, h5Page.getParams());
                }
            }
            return true;
        }

        // The data value is turned into a string by its type, and a missing key yields a plain
        // Object that matches no branch. A BigDecimal goes through double, so 1.50 becomes "1.5",
        // and any other type leaves data null.
        Object objectData = H5Utils.getValue(param, "data", new Object());
        String data = null;
        try {
            if (objectData != null) {
                if (objectData instanceof JSONObject) {
                    data = ((JSONObject) objectData).toJSONString();
                } else if (objectData instanceof JSONArray) {
                    data = ((JSONArray) objectData).toJSONString();
                } else if (objectData instanceof String) {
                    data = (String) objectData;
                } else if (objectData instanceof Boolean) {
                    data = String.valueOf((Boolean) objectData);
                } else if (objectData instanceof Double) {
                    data = String.valueOf((Double) objectData);
                } else if (objectData instanceof Long) {
                    data = String.valueOf((Long) objectData);
                } else if (objectData instanceof BigDecimal) {
                    data = String.valueOf(((BigDecimal) objectData).doubleValue());
                } else if (objectData instanceof Integer) {
                    data = String.valueOf((Integer) objectData);
                }
            }
        } catch (Throwable throwable) {
            H5Log.e("MiniAppSessionPlugin", "catch exception ", throwable);
        }

        if (!TextUtils.isEmpty(data)) {
            // Non-empty data is stored on the session under h5_session_pop_param before any page
            // is sent its close event.
            this.session.getData().set("h5_session_pop_param", data);
        }

        List<H5PageImpl> closePageList = new ArrayList<H5PageImpl>();

        // 根据导航配置的最大页数调整关闭起点
        MiniAppInfo miniAppInfo = MiniAppRegistry.getInstance().getAppInfo(appId);
        // When the app sets a positive page limit, the target is never below limit-1. With
        // maxPages 3 and closeIndex 0, closeIndex becomes 2, so only pages from index 3 up are
        // closed; a closeIndex of 3 or more is left unchanged.
        if (miniAppInfo != null) {
            NavConfig navConfig = miniAppInfo.navConfig;
            if (navConfig != null) {
                int maxPages = navConfig.getMaxPages();
                if (maxPages > 0) {
                    if (closeIndex + 1 <= maxPages) {
                        closeIndex = maxPages - 1;
                    }
                }
            }
        }

        // If the limit moves closeIndex to the top page or beyond, this loop adds nothing, and the
        // method still returns false.
        for (int i = closeIndex + 1; i <= size - 1; i++) {
            H5PageImpl page = (H5PageImpl) wrapedPages.get(i);
            closePageList.add(page);
        }

        // Close events go out from the topmost page downward.
        for (int i = closePageList.size() - 1; i >= 0; i--) {
            H5PageImpl page = closePageList.get(i);
            page.sendEvent("h5PageClose", null);
        }

        return false;
    }
}
