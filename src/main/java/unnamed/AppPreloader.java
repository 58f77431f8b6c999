package unnamed;

import android.content.Context;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils;
import com.alibaba.wukong.Callback;

/** Gets a mini app ready to open: answers its model once the container holds it. */
public final class AppPreloader {
    private AppPreloader() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void preload(Context context, String appId, Callback callback) {
        AppModel model = TheOneAppUtils.getAllAppModel(appId);
        if (model == null) {
            callback.onException("1", "app not prepared: " + appId);
        } else {
            callback.onSuccess(model);
        }
    }
}
