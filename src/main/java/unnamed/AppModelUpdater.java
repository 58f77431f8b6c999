/*
 * Updates an app by fetching its model through the resource manager's server lookup, storing it
 * back in the container, and reporting the outcome to the callback on the calling thread.
 */
package unnamed;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

import java.util.Collections;

/** Asks the package server for an app's current model and keeps it in the container. */
public final class AppModelUpdater {

    public void updateApp(UpdateAppParam param, UpdateAppCallback callback) {
        RVResourceManager manager = RVProxy.get(RVResourceManager.class);
        // RVProxy supplies the registered RVResourceManager; the lookup uses the app id carried in
        // param.
        AppModel model = manager.getServerAppModel(param.getAppId());
        if (model == null) {
            // No model is reported as error code 404, and nothing is stored.
            callback.onError(new UpdateAppException("404", "no app " + param.getAppId()));
            return;
        }
        // Stored before onSuccess, so a callback that reads the container finds the new model; the
        // success list holds exactly this one model.
        manager.putAppModel(model);
        callback.onSuccess(Collections.singletonList(model));
    }
}
