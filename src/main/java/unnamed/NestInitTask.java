/*
 * Sets up the nest manager for a logged-in user in the main process. initNest passes the device
 * ID, app key and open ID to DDNestManager, then installs a user listener that reports the main
 * org and corp IDs and a scheme service that opens URLs from the foreground activity. initNest and
 * getCorpId are public and static, so they can be called without running the task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.nest.DDNestManager;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;

import java.util.List;

public class NestInitTask  extends BaseTask {
    public NestInitTask() {
        super();
    }

    @Override
    public final void execute(LaunchContext ctx) {
        NestInitTask.initNest(ctx.baseContext);
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    public static void initNest(Context ctx) {
        // Without a login it logs and returns, leaving the manager uninitialised and no listener
        // or scheme service installed.
        if (!AuthService.getInstance().isLogin()) {
            Logger.log("DtNest", "NestInitTask", "initContext not isLogin");
            return;
        }

        long openId = AuthService.getInstance().getOpenId();
        String deviceId = WKManager.getDeviceId(ctx);
        String appKey = ActivityUtils.getAppKey(ctx);

        DDNestManager.getInstance().init(deviceId, appKey, openId);
        DDNestManager.getInstance().userInfoListener = new DDNestManager.IUserListener() {
            @Override
            public final String getUserMainOrgId() {
                // The org ID is fetched on each call and converted to a decimal string, so 42
                // becomes "42".
                return Long.toString(ConversationChecker.getMainOrgId());
            }

            @Override
            public final String getUserMainCorpId() {
                return NestInitTask.getCorpId();
            }
        };
        DDNestManager.getInstance().schemeService = new DDNestManager.ISchemeService() {
            @Override
            public final void runScheme(String url) {
                // The URL is handled in a runnable posted to MainThreadHandler's handler, so
                // runScheme returns before the URL is opened.
                MainThreadHandler.getHandler().post(new Runnable() {
                    @Override
                    public final void run() {
                        if (TextUtils.isEmpty(url)) {
                            ImLogger.logInfo("NestInitTask", "Url is null");
                            return;
                        }

                        // The URL is opened from the activity on top of the foreground; if there
                        // is none, it is dropped after logging.
                        Activity foregroundTopActivity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
                        if (foregroundTopActivity == null) {
                            ImLogger.logInfo("NestInitTask", "foregroundTopActivity is null");
                            return;
                        }

                        Uri uri = Uri.parse(url);
                        // URLs with the dtmd scheme go straight to the IM module and skip the
                        // main-module and web-view routing.
                        if ("dtmd".equals(uri.getScheme())) {
                            IMInterface.getInstance().openScheme((Context) foregroundTopActivity, uri);
                            return;
                        }

                        // anything the main module cannot route is opened in a web view
                        if(!MainModuleInterface.getInstance().handleUri(foregroundTopActivity, uri, null)) {
                            WebViewInterface.getInstance().openUrl(foregroundTopActivity, url, "");
                        }
                    }
                });
            }
        };

        Logger.log("DtNest", "NestInitTask", "initContext uid:" + openId);
    }

    public static String getCorpId() {
        OrgEmployeeExtensionObject userInfo = ContactInterface.getInstance().getMainOrgEmployeeExtension();
        // A missing employee extension or org detail gives an empty string; otherwise the stored
        // corpId is returned unchanged.
        if (userInfo == null) {
            return "";
        }

        if (userInfo.orgDetail == null) {
            return "";
        }

        return userInfo.orgDetail.corpId;
    }

    @Override
    public String getName() {
        return "NestInitTask";
    }

}
