/*
 * Singleton whose prepare call first checks the resource manager for an installed, available model
 * and reports success at once. Otherwise it takes the server's model and chains a download, then
 * an install, before reporting to the listener. Codes handed to the listener are "-1" for no
 * server model, "-2" for a failed install, "-3" for a cancelled download, or the downloader's own
 * code. getAppInfo builds a container AppInfo from the locally held model only.
 */
package unnamed;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.lightapp.runtime.miniapp.IMiniAppPackagePrepareListener;

/**
 * Gets mini-app packages ready: an installed package is ready at once; otherwise the app's model
 * is fetched from the package server, and the package downloaded and installed.
 */
public final class MiniAppPackageLoader {
    private static final MiniAppPackageLoader INSTANCE = new MiniAppPackageLoader();

    public static MiniAppPackageLoader getInstance() {
        return INSTANCE;
    }

    public void preparePackage(String appId, String version, boolean force, boolean sync, int scene,
            final IMiniAppPackagePrepareListener listener, Object extra) {
        final RVResourceManager manager = RVProxy.get(RVResourceManager.class);
        AppModel local = manager.getAppModel(appId);
        // A model that is held but not available falls through to a fresh download.
        if (local != null && manager.isAvailable(local)) {
            listener.onSuccess();
            return;
        }
        final AppModel model = manager.getServerAppModel(appId);
        if (model == null) {
            listener.onFail("-1", "app not found: " + appId);
            return;
        }
        // The prepare and progress steps are ignored; the listener hears only from the install
        // result, a cancel or a failure.
        manager.downloadApp(model, true, new PackageDownloadCallback() {
            @Override
            public void onPrepare(String key) {
            }

            @Override
            public void onProgress(String key, int progress) {
            }

            @Override
            public void onFinish(String url) {
                // The install starts only after the download has finished, and uses the same model
                // that was downloaded.
                manager.installApp(model, new PackageInstallCallback() {
                    @Override
                    public void onResult(boolean success, String path) {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail("-2", "install failed");
                        }
                    }
                });
            }

            @Override
            public void onCancel(String key) {
                listener.onFail("-3", "cancelled");
            }

            @Override
            public void onFailed(String key, int ret, String msg) {
                // The downloader's numeric code becomes the text code; for example, 404 becomes
                // "404".
                listener.onFail(String.valueOf(ret), msg);
            }
        });
    }

    /** The package info of the app as the container holds it (its nick is its developer version). */
    public static dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo getAppInfo(String appId) {
        return getAppInfo(appId, null);
    }

    /** The package info of the app at the version (any version when null), or null. */
    public static dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo getAppInfo(String appId, String version) {
        AppModel model = RVProxy.get(RVResourceManager.class).getAppModel(appId);
        // Null when nothing is held locally, its info model is missing, or a version is asked for
        // and differs; for example, asking for "2.0" while "1.9" is held gives null.
        if (model == null || model.getAppInfoModel() == null
                || (version != null && !version.equals(model.getAppVersion()))) {
            return null;
        }
        dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo info = new dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo();
        info.app_id = appId;
        info.version = model.getAppVersion();
        // The developer version goes into the extend info as JSON text under "package_nick".
        com.alibaba.fastjson.JSONObject extend = new com.alibaba.fastjson.JSONObject();
        extend.put("package_nick", model.getAppInfoModel().getDeveloperVersion());
        info.extend_info_jo = extend.toJSONString();
        return info;
    }
}
