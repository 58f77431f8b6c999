/*
 * Turns an app-link URL into an info object that tells the caller what to open, and reports it
 * through a Callback instead of a return value. handleAppLink first checks the link with
 * isAppLinkUrl, then works on a background task. There it substitutes the $CORPID$ placeholder in
 * the URL and its path parameter, reads the version and fallback parameters, and picks a branch by
 * URI path to build an AppLinkOpenInfo, AppLinkPageInfo or MiniAppLinkInfo. Some branches answer
 * at once. Others wait on ApiEventListener responses or on an organization picker shown on the UI
 * thread. The static helpers below merge a home URL with a link path, read launch parameters from
 * an app model, preload packages, and wrap feature switches and logging.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils;
import com.alibaba.lightapp.runtime.miniapp.MiniappRuntime;
import com.alibaba.wukong.Callback;

import dingtalk.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; every entry point takes what it needs as arguments and keeps no state
 * between calls.
 */
public final class AppLinkHandler {

    /**
     * The callback is the only output, and the method itself returns at once. A link that fails
     * isAppLinkUrl, or a null context, is rejected with code "1" on the caller's thread. Every
     * other outcome is reported from the background task or from the listeners it registers. The
     * mini-program path only logs and does not invoke the callback.
     */
    public static void handleAppLink(final String appLink, final Context context, final Callback<AppLinkInfo> callback) {
        if (!AppLinkHandler.isAppLinkUrl(appLink) || context == null) {
            callback.onException("1", "appLink or context is null");
            return;
        }
        // Everything after this point runs on the task named "AppLink", so success and error
        // callbacks may arrive off the UI thread. Only the organization picker is posted back to
        // the UI thread.
        ActivityUtils.createTask("AppLink").start(new Runnable() {
            @Override
            public final void run() {
                // url is a working copy for routing and logging. The info object later is
                // constructed from appLink itself, not from the substituted url.
                String url = appLink;
                // Replace the $CORPID$ placeholder with the current organization's corpId
                if (ClientFlags.isReplaceCorpIdEnabled() && !TextUtils.isEmpty(url)) {
                    // FeatureConfig.init is called before each getBoolean read. The key defaults
                    // to true, so substitution happens unless the config turns it off.
                    FeatureConfig.init();
                    if (FeatureConfig.getBoolean("hybrid_enable_replace_corpid_holder", true)) {
                        OAInterface oaInterface = OAInterface.q();
                        Context currentContext = context;
                        long orgId = oaInterface.a(currentContext);
                        String corpId = OAInterface.q().b(orgId);
                        // If the looked-up corpId is empty, the URL is left unchanged and keeps
                        // its placeholder text.
                        if (!TextUtils.isEmpty(corpId)) {
                            url = OAInterface.q().a(url, corpId);
                        }
                    }
                } else if (!TextUtils.isEmpty(url) && context != null) {
                    // With the client flag off, the substitution goes through
                    // AnimationUtil.replacePlaceholder with whatever corpId the lookup returns,
                    // and skips the empty check used in the branch above.
                    OAInterface oaInterface = OAInterface.q();
                    Context currentContext = context;
                    url = AnimationUtil.replacePlaceholder(url, "$CORPID$", OAInterface.q().b(oaInterface.a(currentContext)));
                }
                // All routing below reads from this parse of the substituted url, not of the
                // original appLink.
                Uri uri = Uri.parse(url);
                // pathAndroid takes priority over path. For example, ?path=/a&pathAndroid=/b
                // yields /b, and ?path=/a alone yields /a.
                String path = uri.getQueryParameter("pathAndroid");
                if (TextUtils.isEmpty(path)) {
                    path = uri.getQueryParameter("path");
                }
                if (!TextUtils.isEmpty(path)) {
                    // The path goes through the same corpId substitution as the URL, but on its
                    // Uri.encode form; the result is decoded back into path.
                    String encodedPath = Uri.encode(path);
                    if (ClientFlags.isReplaceCorpIdEnabled() && !TextUtils.isEmpty(encodedPath)) {
                        FeatureConfig.init();
                        if (FeatureConfig.getBoolean("hybrid_enable_replace_corpid_holder", true)) {
                            OAInterface oaInterface = OAInterface.q();
                            Context currentContext = context;
                            long orgId = oaInterface.a(currentContext);
                            String corpId = OAInterface.q().b(orgId);
                            if (!TextUtils.isEmpty(corpId)) {
                                encodedPath = OAInterface.q().a(encodedPath, corpId);
                            }
                        }
                    } else if (!TextUtils.isEmpty(encodedPath) && context != null) {
                        OAInterface oaInterface = OAInterface.q();
                        Context currentContext = context;
                        encodedPath = AnimationUtil.replacePlaceholder(encodedPath, "$CORPID$", OAInterface.q().b(oaInterface.a(currentContext)));
                    }
                    path = Uri.decode(encodedPath);
                }
                // Under the ga_6525x switch, minVersionAndroid is read first and then minVersion.
                // If both are empty, or the switch is off, the legacy min_v_android and min_v
                // parameters are used instead.
                String minVersion = "";
                if (FeatureSwitch4.isSwitchOn("ga_6525x_applink_opt_android")) {
                    minVersion = uri.getQueryParameter("minVersionAndroid");
                    if (TextUtils.isEmpty(minVersion)) {
                        minVersion = uri.getQueryParameter("minVersion");
                    }
                }
                if (TextUtils.isEmpty(minVersion)) {
                    String androidMinVersion = uri.getQueryParameter("min_v_android");
                    String commonMinVersion = uri.getQueryParameter("min_v");
                    // The platform-specific value wins. For example, ?min_v=6.0&min_v_android=6.5
                    // gives 6.5, while ?min_v=6.0 alone gives 6.0.
                    if (!TextUtils.isEmpty(androidMinVersion)) {
                        commonMinVersion = androidMinVersion;
                    }
                    minVersion = commonMinVersion;
                }
                // The version check runs only under the same switch. If VersionChecker reports
                // minVersion as too low for the running app version, the link is rejected with
                // code "3" before any info object is built.
                if (FeatureSwitch4.isSwitchOn("ga_6525x_applink_opt_android") && VersionChecker.isVersionTooLow(minVersion, ActivityUtils.getAppVersion(null))) {
                    callback.onException("3", "appLink minVersion error!");
                    return;
                }
                final String fallbackUrl = uri.getQueryParameter("fallbackUrl");
                // appLinkInfo gathers path, minVersion and fallbackUrl. Each branch below copies
                // it into a more specific info type through that type's AppLinkInfo constructor.
                final AppLinkInfo appLinkInfo = new AppLinkOpenInfo(appLink);
                appLinkInfo.setPath(path);
                appLinkInfo.setMinVersion(minVersion);
                appLinkInfo.setFallbackUrl(fallbackUrl);
                // Branches are tried in order against uri.getPath(), and the first match wins. The
                // flag checks in the later conditions mirror those in isAppLinkUrl.
                if (TextUtils.equals("/page/mini_program_open", uri.getPath())) {
                    AppLinkHandler.logInfo("handleAppLink mini_program_open ", url);
                } else if (ClientFlags.isAppLinkEnabled() && ClientFlags.isMiniAppLinkEnabled() && TextUtils.equals("/action/open_mini_app", uri.getPath())) {
                    AppLinkHandler.logInfo("handleAppLink open_mini_app url: ", url);
                    final Callback resultCallback = callback;
                    if (resultCallback != null) {
                        if (TextUtils.isEmpty(appLinkInfo.getUrl())) {
                            resultCallback.onException("1", "handleOpenMiniLink AppLink is null");
                        } else {
                            MiniAppLogger.log("mini_task", "AppLink", "handleAppLink handleOpenMiniLink ", appLinkInfo.getUrl());
                            String type;
                            String miniAppId;
                            // A parse failure is reported as code "1" and ends the task. type
                            // falls back to an empty string so the equality checks below never see
                            // null, while miniAppId may stay null.
                            try {
                                Uri linkUri = Uri.parse(appLinkInfo.getUrl());
                                String typeParameter = linkUri.getQueryParameter("type");
                                type = TextUtils.isEmpty(typeParameter) ? "" : typeParameter;
                                miniAppId = linkUri.getQueryParameter("miniAppId");
                            } catch (Throwable th) {
                                resultCallback.onException("1", "handleOpenMiniLink parse error: " + th.getMessage());
                                return;
                            }
                            String targetScheme = "dingtalk://dingtalkclient/action/open_mini_app";
                            // Types "0", "1" and "2" select the open_micro_app scheme. Any other
                            // value, including an empty one, keeps open_mini_app.
                            if ("0".equals(type) || "1".equals(type) || "2".equals(type)) {
                                targetScheme = "dingtalk://dingtalkclient/action/open_micro_app";
                            }
                            MiniAppLinkInfo miniAppLinkInfo = new MiniAppLinkInfo(appLinkInfo);
                            String linkUrl = appLinkInfo.getUrl();
                            miniAppLinkInfo.url = linkUrl.replace("https://applink.dingtalk.com/action/open_mini_app", targetScheme);
                            miniAppLinkInfo.type = type;
                            miniAppLinkInfo.miniAppId = miniAppId;
                            resultCallback.onSuccess(miniAppLinkInfo);
                        }
                    }
                } else if (ClientFlags.isAppLinkEnabled() && TextUtils.equals("/page/link", uri.getPath())) {
                    AppLinkHandler.logInfo("handleAppLink page_link url: ", url);
                    final Callback resultCallback = callback;
                    if (resultCallback != null) {
                        if (TextUtils.isEmpty(appLinkInfo.getUrl())) {
                            resultCallback.onException("1", "handlePageLink AppLink is null");
                        } else {
                            MiniAppLogger.log("mini_task", "AppLink", "handleAppLink handlePageLink ", appLinkInfo.getUrl());
                            String pageUrl;
                            try {
                                Uri linkUri = Uri.parse(appLinkInfo.getUrl());
                                // getQueryParameter already decodes its value. With the ra_6530x
                                // switch enabled that value is used as is; otherwise it is decoded
                                // a second time, so an encoded %2520 ends up as a space rather
                                // than %20.
                                pageUrl = FeatureSwitch4.isEnabled("ra_6530x_applink_decode_fix_android") ? linkUri.getQueryParameter("url") : Uri.decode(linkUri.getQueryParameter("url"));
                            } catch (Throwable th) {
                                resultCallback.onException("1", "handlePageLink parse error: " + th.getMessage());
                                return;
                            }
                            // An absent or empty url parameter fails here instead of producing an
                            // info object with no target.
                            if (TextUtils.isEmpty(pageUrl)) {
                                resultCallback.onException("1", "handlePageLink decodeUrl is empty!");
                                return;
                            }
                            AppLinkOpenInfo pageLinkInfo = new AppLinkOpenInfo(appLinkInfo);
                            // The page-link result carries the target only in homeUrl; no app id
                            // or type is set.
                            pageLinkInfo.homeUrl = pageUrl;
                            resultCallback.onSuccess(pageLinkInfo);
                        }
                    }
                } else if (FeatureSwitch4.isSwitchOn("ga_6525x_applink_opt_android") && TextUtils.equals("/page/h5_app_open", uri.getPath()) && "0".equals(uri.getQueryParameter("appType"))) {
                    AppLinkHandler.logInfo("handleAppLink internal_h5_app_open ", url);
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        if (TextUtils.isEmpty(appLinkInfo.getUrl())) {
                            resultCallback.onException("1", "AppLink is null");
                            return;
                        }
                        // Each return in this branch ends in onSuccess. Missing ids or launch
                        // parameters only leave fields of appLinkPageInfo unset, and never cause
                        // an error.
                        AppLinkPageInfo appLinkPageInfo = new AppLinkPageInfo(appLinkInfo);
                        Uri linkUri = Uri.parse(appLinkInfo.getUrl());
                        String miniAppId = linkUri.getQueryParameter("miniAppId");
                        // The switch is already known to be on here, so an empty miniAppId always
                        // falls back to the appId parameter.
                        if (FeatureSwitch4.isSwitchOn("ga_6525x_applink_opt_android") && TextUtils.isEmpty(miniAppId)) {
                            miniAppId = linkUri.getQueryParameter("appId");
                        }
                        if (TextUtils.isEmpty(miniAppId)) {
                            resultCallback.onSuccess(appLinkPageInfo);
                            return;
                        }
                        appLinkPageInfo.appId = miniAppId;
                        // getLaunchParams returns null when the app model is unknown or carries no
                        // ddH5LaunchParams. In that case the page info is delivered with appId set
                        // but without homeUrl or URL lists.
                        final JSONObject launchParams = AppLinkHandler.getLaunchParams(miniAppId);
                        if (launchParams == null) {
                            resultCallback.onSuccess(appLinkPageInfo);
                            return;
                        }
                        // The configured homeUrl keeps its scheme and host, while the link's path
                        // and query replace its own; see mergeUrlPath.
                        appLinkPageInfo.homeUrl = AppLinkHandler.mergeUrlPath(launchParams.getString("homeUrl"), appLinkInfo.getPath());
                        // Missing interceptUrlList or mainFrameList keys fall back to an empty
                        // JSONArray, so both fields end up as empty lists rather than null.
                        ArrayList<String> interceptUrlList = new ArrayList<>(H5Utils.toStringArray(H5Utils.getJSONArray(launchParams, "interceptUrlList", new JSONArray())));
                        ArrayList<String> mainFrameList = new ArrayList<>(H5Utils.toStringArray(H5Utils.getJSONArray(launchParams, "mainFrameList", new JSONArray())));
                        appLinkPageInfo.interceptUrlList = interceptUrlList;
                        appLinkPageInfo.mainFrameList = mainFrameList;
                        resultCallback.onSuccess(appLinkPageInfo);
                    }
                } else if (TextUtils.equals("/page/h5_app_open", uri.getPath())) {
                    AppLinkHandler.logInfo("handleAppLink h5_app_open ", url);
                    final Callback resultCallback = callback;
                    if (resultCallback != null) {
                        if (TextUtils.isEmpty(appLinkInfo.getUrl())) {
                            resultCallback.onException("1", "AppLink is null");
                            return;
                        }
                        MiniAppLogger.log("mini_task", "AppLink", "handleAppLink open h5_app ", appLinkInfo.getUrl());
                        final Uri linkUri = Uri.parse(appLinkInfo.getUrl());
                        // Every h5_app_open link in this branch must name an appId; without one,
                        // nothing is looked up.
                        final String appId = linkUri.getQueryParameter("appId");
                        if (TextUtils.isEmpty(appId)) {
                            resultCallback.onException("1", "appId is null");
                            return;
                        }
                        final AppLinkOpenInfo openInfo = new AppLinkOpenInfo(appLinkInfo);
                        openInfo.appId = appId;
                        // appType is parsed with 0 as the fallback argument. Only 1, 2 and 4 are
                        // handled, so a value such as 3, or 0 reaching this branch with the ga
                        // switch off, ends in "unknown appType".
                        final int appType = NumberParser.parseInt(linkUri.getQueryParameter("appType"), 0);
                        final String corpId = linkUri.getQueryParameter("corpId");
                        openInfo.appType = appType;
                        openInfo.corpId = corpId;
                        // appType 1 is handled by the else-if chain further down. The block here
                        // covers 2, 4 and everything else.
                        if (appType != 1) {
                            if (appType == 2) {
                                // The two-argument lookup with corpId and appId is tried first.
                                // The single-argument lookup by appId is used only when it returns
                                // null.
                                MicroAPPObject microAppObject = OAInterface.q().b(corpId, appId);
                                if (microAppObject == null) {
                                    microAppObject = OAInterface.q().q(appId);
                                }
                                // When the flag is on and MiniappRuntime.a().a returns true for
                                // this link, the flow stops with code immerse_open_auth_page
                                // instead of producing a home URL.
                                if (ClientFlags.isReplaceCorpIdEnabled() && MiniappRuntime.a().a(appLinkInfo.getUrl(), context, corpId, null)) {
                                    resultCallback.onException("immerse_open_auth_page", "openAppAuthPage is true");
                                    return;
                                }
                                // The home URL returned for the app object is merged with the
                                // link's path, so a link path overrides the app's default page.
                                openInfo.homeUrl = AppLinkHandler.mergeUrlPath(OAInterface.q().b(microAppObject), appLinkInfo.getPath());
                                resultCallback.onSuccess(openInfo);
                            } else if (appType == 4) {
                                // The parsed value is discarded. Long.parseLong only serves to
                                // reject a non-numeric appId, such as "abc", before any request is
                                // made, while "123" passes.
                                OAInterface.q();
                                try {
                                    Long.parseLong(appId);
                                } catch (NumberFormatException e) {
                                    resultCallback.onException("1", "appId is invalid");
                                    return;
                                }
                                // Asynchronous: the listener's data is cast to a String home URL
                                // and merged with the link path. Errors are forwarded with their
                                // original code and reason.
                                OAInterface.f(new ApiEventListener() {
                                    @Override
                                    public final void onProgress(Object data, int progress) {
                                    }

                                    @Override
                                    public final void onDataReceived(Object data) {
                                        openInfo.homeUrl = AppLinkHandler.mergeUrlPath((String) data, appLinkInfo.getPath());
                                        resultCallback.onSuccess(openInfo);
                                    }

                                    @Override
                                    public final void onException(String code, String reason) {
                                        resultCallback.onException(code, reason);
                                    }
                                });
                            } else {
                                resultCallback.onException("1", "unknown appType");
                            }
                        } else if (TextUtils.isEmpty(corpId) || TextUtils.equals("$CORPID$", corpId)) {
                            // No usable corpId: resolve it from the organizations that opened the app
                            OAInterface.q();
                            // The listener's data is a list of organization ids. No ids is an
                            // error, exactly one is used directly, and several trigger a picker
                            // dialog.
                            OAInterface.g(new ApiEventListener() {
                                @Override
                                public final void onProgress(Object data, int progress) {
                                }

                                @Override
                                public final void onDataReceived(Object data) {
                                    final List<Long> orgIds = (List) data;
                                    if (orgIds == null || orgIds.isEmpty()) {
                                        MiniAppLogger.log("mini_task", "AppLink", "oidList is null");
                                        resultCallback.onException("1", "corpId is null and non-enterprise has opened app");
                                    } else if (orgIds.size() != 1) {
                                        // The two lists are filled in step and include only
                                        // organizations whose name lookup succeeds. That keeps
                                        // each picker index pointing at the matching entry in
                                        // namedOrgIds.
                                        final ArrayList<String> orgNames = new ArrayList<>();
                                        final ArrayList<Long> namedOrgIds = new ArrayList<>();
                                        for (Long orgId : orgIds) {
                                            String orgName = AppLinkHandler.getOrgName(orgId);
                                            if (orgName != null) {
                                                orgNames.add(orgName);
                                                namedOrgIds.add(orgId);
                                            }
                                        }
                                        // The dialog must be built and shown on the UI thread,
                                        // while this listener may run elsewhere.
                                        CallbackUtils.runOnUiThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                String[] orgNameArray = new String[orgNames.size()];
                                                // A one-element array lets the item listener record
                                                // the choice from inside an anonymous class. It
                                                // starts at 0 to match the preselected first item.
                                                final int[] selectedIndex = {0};
                                                new DDAppCompatAlertDialog.Builder(context).setTitle(ResourceUtils.getString(R.string.dt_contact_smart_device_choose_org_title)).setSingleChoiceItems(orgNames.toArray(orgNameArray), 0, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                                        selectedIndex[0] = which;
                                                    }
                                                }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                                        // If no organization had a name, the picker is empty
                                                        // and the first id from the original list is used
                                                        // instead. The chosen org is passed to
                                                        // NumberParser.setCurrentOrg before the corpId
                                                        // request.
                                                        NumberParser.setCurrentOrg(namedOrgIds.isEmpty() ? orgIds.get(0) : namedOrgIds.get(selectedIndex[0]), 0L);
                                                        OAInterface.q();
                                                        final String selectedAppId = appId;
                                                        OAInterface.e(new ApiEventListener() {
                                                            @Override
                                                            public final void onProgress(Object corpIdData, int progress) {
                                                            }

                                                            @Override
                                                            public final void onDataReceived(Object corpIdData) {
                                                                // Success here requires the app lookup for the
                                                                // resolved corpId and appId to return non-null;
                                                                // otherwise the error carries code "2".
                                                                String resolvedCorpId = (String) corpIdData;
                                                                MicroAPPObject microAppObject = OAInterface.q().b(resolvedCorpId, selectedAppId);
                                                                if (microAppObject != null) {
                                                                    String homeUrl = AppLinkHandler.mergeUrlPath(microAppObject.homepage, appLinkInfo.getPath());
                                                                    MiniAppLogger.log("mini_task", "AppLink", "open appLink corpId=", resolvedCorpId, " appId=", selectedAppId, " homeUrl=", homeUrl);
                                                                    openInfo.corpId = resolvedCorpId;
                                                                    openInfo.homeUrl = homeUrl;
                                                                    resultCallback.onSuccess(openInfo);
                                                                    return;
                                                                }
                                                                resultCallback.onException("2", "getMicroAppByAppId() microAPPObject is null");
                                                            }

                                                            @Override
                                                            public final void onException(String code, String reason) {
                                                                resultCallback.onException(code, reason);
                                                            }
                                                        });
                                                    }
                                                }).show();
                                            }
                                        });
                                    } else {
                                        // With exactly one organization there is no dialog: it is
                                        // set as current and the corpId request follows at once.
                                        NumberParser.setCurrentOrg(orgIds.get(0), 0L);
                                        OAInterface.q();
                                        final String targetAppId = appId;
                                        OAInterface.e(new ApiEventListener() {
                                            @Override
                                            public final void onProgress(Object corpIdData, int progress) {
                                            }

                                            @Override
                                            public final void onDataReceived(Object corpIdData) {
                                                String resolvedCorpId = (String) corpIdData;
                                                // Unlike the picker path, an empty corpId is
                                                // rejected with code "2" before the app lookup.
                                                if (TextUtils.isEmpty(resolvedCorpId)) {
                                                    resultCallback.onException("2", "getCorpIdByOid() corpId is null");
                                                    return;
                                                }
                                                MicroAPPObject microAppObject = OAInterface.q().b(resolvedCorpId, targetAppId);
                                                if (microAppObject != null) {
                                                    String homeUrl = AppLinkHandler.mergeUrlPath(microAppObject.homepage, appLinkInfo.getPath());
                                                    MiniAppLogger.log("mini_task", "AppLink", "open appLink corpId=", resolvedCorpId, " appId=", targetAppId, " homeUrl=", homeUrl);
                                                    openInfo.corpId = resolvedCorpId;
                                                    openInfo.homeUrl = homeUrl;
                                                    resultCallback.onSuccess(openInfo);
                                                    return;
                                                }
                                                resultCallback.onException("2", "getMicroAppByAppId() microAPPObject is null");
                                            }

                                            @Override
                                            public final void onException(String code, String reason) {
                                                resultCallback.onException(code, reason);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public final void onException(String code, String reason) {
                                    resultCallback.onException(code, reason);
                                }
                            });
                        } else if (ClientFlags.isReplaceCorpIdEnabled() && MiniappRuntime.a().a(appLinkInfo.getUrl(), context, corpId, null)) {
                            resultCallback.onException("immerse_open_auth_page", "openAppAuthPage is true");
                        } else {
                            // No fallback to the appId-only lookup exists here, unlike appType 2.
                            MicroAPPObject microAppObject = OAInterface.q().b(corpId, appId);
                            openInfo.homeUrl = AppLinkHandler.mergeUrlPath(OAInterface.q().b(microAppObject), appLinkInfo.getPath());
                            resultCallback.onSuccess(openInfo);
                        }
                    }
                } else if (TextUtils.equals("/page/internal_h5_app_open", uri.getPath())) {
                    // Same handling as the appType "0" branch above, but reached for this path
                    // whatever the switch state.
                    AppLinkHandler.logInfo("handleAppLink internal_h5_app_open ", url);
                    Callback resultCallback = callback;
                    if (resultCallback != null) {
                        if (TextUtils.isEmpty(appLinkInfo.getUrl())) {
                            resultCallback.onException("1", "AppLink is null");
                            return;
                        }
                        AppLinkPageInfo appLinkPageInfo = new AppLinkPageInfo(appLinkInfo);
                        Uri linkUri = Uri.parse(appLinkInfo.getUrl());
                        String miniAppId = linkUri.getQueryParameter("miniAppId");
                        if (FeatureSwitch4.isSwitchOn("ga_6525x_applink_opt_android") && TextUtils.isEmpty(miniAppId)) {
                            miniAppId = linkUri.getQueryParameter("appId");
                        }
                        if (TextUtils.isEmpty(miniAppId)) {
                            resultCallback.onSuccess(appLinkPageInfo);
                            return;
                        }
                        appLinkPageInfo.appId = miniAppId;
                        final JSONObject launchParams = AppLinkHandler.getLaunchParams(miniAppId);
                        if (launchParams == null) {
                            resultCallback.onSuccess(appLinkPageInfo);
                            return;
                        }
                        appLinkPageInfo.homeUrl = AppLinkHandler.mergeUrlPath(launchParams.getString("homeUrl"), appLinkInfo.getPath());
                        ArrayList<String> interceptUrlList = new ArrayList<>(H5Utils.toStringArray(H5Utils.getJSONArray(launchParams, "interceptUrlList", new JSONArray())));
                        ArrayList<String> mainFrameList = new ArrayList<>(H5Utils.toStringArray(H5Utils.getJSONArray(launchParams, "mainFrameList", new JSONArray())));
                        appLinkPageInfo.interceptUrlList = interceptUrlList;
                        appLinkPageInfo.mainFrameList = mainFrameList;
                        resultCallback.onSuccess(appLinkPageInfo);
                    }
                }
            }
        });
    }

    /**
     * Accepts only http or https links. The host must be the production app-link host, or the pre-
     * host when ContactInterface.a().A() does not return 2. The path must then be on the list
     * below, and the last two paths also require the client flags. Any exception during parsing
     * yields false.
     */
    public static boolean isAppLinkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri == null || (!TextUtils.equals("http", uri.getScheme()) && !TextUtils.equals("https", uri.getScheme()))) {
                return false;
            }
            if (!"applink.dingtalk.com".equals(uri.getHost())) {
                // Example: a pre- host link is rejected when A() returns 2 and otherwise goes on
                // to the path checks.
                if (!"pre-applink.dingtalk.com".equals(uri.getHost()) || ContactInterface.a().A() == 2) {
                    return false;
                }
            }
            if (TextUtils.equals("/page/mini_program_open", uri.getPath())) {
                return true;
            }
            if (TextUtils.equals("/page/h5_app_open", uri.getPath())) {
                return true;
            }
            if (TextUtils.equals("/page/internal_h5_app_open", uri.getPath())) {
                return true;
            }
            // These flag conditions match the ones in handleAppLink, so a link accepted here
            // reaches a branch there.
            if (ClientFlags.isAppLinkEnabled() && ClientFlags.isMiniAppLinkEnabled()) {
                if (TextUtils.equals("/action/open_mini_app", uri.getPath())) {
                    return true;
                }
            }
            if (ClientFlags.isAppLinkEnabled() && TextUtils.equals("/page/link", uri.getPath())) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Clears the query string and replaces the fragment with an empty one, keeping scheme,
     * authority and path. A null uri or any exception yields null.
     */
    public static String buildUrlWithoutQuery(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.buildUpon().clearQuery().fragment("").toString();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Null or empty input is returned unchanged, and a parse exception returns the input as well.
     * Otherwise the result comes from buildUrlWithoutQuery, which may be null.
     */
    public static String stripQueryAndFragment(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            return buildUrlWithoutQuery(Uri.parse(url));
        } catch (Exception unused) {
            return url;
        }
    }

    /**
     * Reads the ddH5LaunchParams object from the container's launch parameters. It returns null
     * when the app model is unknown, when either sub-model is null, or when the object is absent
     * or empty, so callers only see non-empty objects.
     */
    public static JSONObject getLaunchParams(String appId) {
        AppModel allAppModel = TheOneAppUtils.getAllAppModel(appId);
        if (allAppModel == null) {
            return null;
        }
        AppInfoModel appInfoModel = allAppModel.getAppInfoModel();
        ContainerModel containerInfo = allAppModel.getContainerInfo();
        if (appInfoModel != null && containerInfo != null) {
            JSONObject launchParams = H5Utils.getJSONObject(containerInfo.getLaunchParams(), "ddH5LaunchParams", new JSONObject());
            if (launchParams != null && !launchParams.isEmpty()) {
                return launchParams;
            }
        }
        return null;
    }

    /**
     * Fire-and-forget: on success the package is pre-parsed ahead of use, and a failure is only
     * logged. The caller gets no result either way.
     */
    public static void prepareApp(Context context, String appId) {
        AppPreloader.preload(context, appId, new Callback() {
            @Override
            public void onProgress(Object o, int progress) {
            }

            @Override
            public void onSuccess(Object o) {
                AppModel appModel = (AppModel) o;
                if (appModel != null) {
                    logInfo("prepare success appId=", appModel.getAppId());
                    PackageParseUtils.preParsePackage(appModel);
                }
            }

            @Override
            public void onException(String code, String reason) {
                logInfo("prepare fail code=", code, " reason=", reason);
            }
        });
    }

    static String mergeUrlPath(String url, String path) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("qr.dingtalk.com".equals(uri.getHost())) {
                url = uri.getQueryParameter("url");
            }
            if (!TextUtils.isEmpty(path)) {
                try {
                    Uri baseUri = Uri.parse(url);
                    Uri pathUri = Uri.parse(path);
                    // Any failure while rebuilding is printed, and url stays as it was after
                    // unwrapping.
                    url = Uri.EMPTY.buildUpon().scheme(baseUri.getScheme()).authority(baseUri.getAuthority()).encodedPath(pathUri.getEncodedPath()).encodedQuery(pathUri.getEncodedQuery()).build().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return url;
    }

    /**
     * Maps an org id to a corpId and then to an organization object. It returns null when no
     * object is found or any Throwable occurs, and callers skip those ids.
     */
    static String getOrgName(Long orgId) {
        try {
            String corpId = OAInterface.q().b(orgId.longValue());
            OrgMicroAPPObject orgObject = OAInterface.q().b(corpId);
            if (orgObject != null) {
                return orgObject.orgName;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * Every read of the switch that returns false also writes a log line, so repeated checks log
     * repeatedly.
     */
    public static boolean isH5OfflineEnabled() {
        boolean isEnabled = FeatureSwitch4.isEnabled("ra_6526x_h5_offline_android");
        if (!isEnabled) {
            MiniAppLogger.log("mini_app", "AppLink", "ra_6526x_h5_offline_android = false");
        }
        return isEnabled;
    }

    public static boolean isOfflineThirdPartEnabled() {
        // Outside release mode this is always true, whatever the switch says.
        return Doraemon.getRunningMode() != Doraemon.MODE_RELEASE || FeatureSwitch4.isSwitchOn("ga_655x_h5_offline_third_part_android");
    }

    /**
     * Returns null when either the app model or its info model is missing.
     */
    public static String getDeveloperVersion2(AppModel appModel) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return null;
        }
        return appModel.getAppInfoModel().getDeveloperVersion();
    }

    /**
     * Every log line from these helpers uses the same category and tag, with the given objects as
     * the message parts.
     */
    public static void logInfo(Object... objArr) {
        MiniAppLogger.log("mini_app", "AppLink", objArr);
    }
}
