/*
 * Configures the Gaea config service at launch by installing an org-ID data fetcher and a
 * launch-type callback, then initializing the service. If the user is logged in, it also starts
 * the service and schedules fast-config compensation. The fetcher defers to the contact profile
 * API, and the launch-type callback answers from LaunchMonitor. Which init call runs depends on
 * the pre-login switch. On login, start runs on the calling thread; background work then prepares
 * fast config and hands the main thread a delayed compensation step.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.dingtalk.gaea.config.DataFetcher;
import com.alibaba.dingtalk.gaea.config.DataFetcherCallback;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.dingtalk.gaea.config.ILaunchTypeCallback;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.auth.AuthService;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GaeaServiceInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        // AppStartupHelper.prepare runs before setup, and both finish before any Gaea interface
        // call in this method.
        AppStartupHelper.prepare();
        AppStartupHelper.setup();
        Application application = context.androidApplication;
        GaeaServiceInterface.getInterfaceImpl().setDebuggable(false);
        GaeaServiceInterface.getInterfaceImpl().setDataFetcher(new DataFetcher() {
            @Override
            public void fetchOrgIds(final DataFetcherCallback callback) {
                // A null callback ends the request early, so no profile lookup is posted.
                if (callback == null) {
                    return;
                }
                // The profile lookup is posted 200 ms later on the main thread, so fetchOrgIds
                // returns before any data arrives and results come only through the callback.
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ContactInterface.getInstance().getUserProfileExtension(UserEngine.getInstance().getCurrentUserId(), 0, new ApiEventListener() {
                            @Override
                            public void onProgress(Object data, int i) {
                                //nothing
                            }

                            @Override
                            public void onDataReceived(Object data) {
                                UserProfileExtensionObject userProfileExtensionObject = (UserProfileExtensionObject) data;
                                if (userProfileExtensionObject == null) {
                                    callback.onDataReceived(null);
                                    return;
                                }
                                // orgIds stays null when the profile has no employee list or an
                                // empty one, so the callback gets null rather than an empty list
                                // in that case.
                                List<Long> orgIds = null;
                                List<OrgEmployeeExtensionObject> orgEmployees = userProfileExtensionObject.orgEmployees;
                                if (orgEmployees != null && !orgEmployees.isEmpty()) {
                                    orgIds = new ArrayList<>();
                                    for (OrgEmployeeExtensionObject oeeo : orgEmployees) {
                                        // Null entries and IDs of zero or below are dropped; for
                                        // employees with orgIds 12, 0 and 7, the callback receives
                                        // [12, 7].
                                        if (oeeo != null && oeeo.orgId > 0) {
                                            orgIds.add(oeeo.orgId);
                                        }
                                    }
                                }
                                callback.onDataReceived(orgIds);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                callback.onException(code, reason);
                            }
                        });
                    }
                }, 200);
            }
        });

        GaeaServiceInterface.getInterfaceImpl().setLaunchTypeCallback(new ILaunchTypeCallback() {
            @Override
            public boolean isLaunchByIconPressed() {
                return LaunchMonitor.getInstance().isLaunchByIconPressed();
            }

            @Override
            public boolean isLaunchByActivity() {
                return LaunchMonitor.getInstance().isLaunchByActivity();
            }
        });

        // With the pre-login switch off, the service is fully initialized here; with it on, only
        // the sync handler is set up.
        if(!HomeSwitches.isPreLoginEnabled()) {
            GaeaServiceInterface.getInterfaceImpl().initService(application);
        } else {
            GaeaServiceInterface.getInterfaceImpl().initSyncHandler();
        }

        Logger.log("gaea_config", "gaea_config", "GaeaServiceInitTask init isLogin:" + AuthService.getInstance().isLogin());
        if (AuthService.getInstance().isLogin()) {
            // The start config carries only the open ID, converted to its string form.
            GaeaStartConfig config = new GaeaStartConfig();
            config.setOpenId(String.valueOf(AuthService.getInstance().getOpenId()));
            GaeaServiceInterface.getInterfaceImpl().start(config);
            LiveWarmup.warmUp();
            // Fast-config preparation runs through the task's executor. Its compensation calls are
            // then posted to the main thread after 500 ms.
            getExecutor().start(new Runnable() {
                @Override
                public void run() {
                    FastConfigHelper.prepare();
                    final String version = FastConfigHelper.getLocalVersion();
                    // version is a String, so MessageFormat inserts it unchanged; a local version
                    // of 12 gives index-12.json.
                    final String updateUrl = MessageFormat.format("https://file.config.example/fastconfigonline/index-{0}.json", version);
                    MainThreadHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GaeaServiceInterface.getInterfaceImpl().compensationOrgData();
                            // Any exception from parsing the version or from compensateFastConfig
                            // is caught and printed, so it does not escape the posted runnable;
                            // compensationOrgData has already run by then.
                            try {
                                GaeaServiceInterface.getInterfaceImpl().compensateFastConfig(updateUrl, NumberParser.parseLong(version, 0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "GaeaServiceInitTask";
    }


}
