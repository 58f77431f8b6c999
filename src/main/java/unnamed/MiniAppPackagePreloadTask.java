package unnamed;

import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import java.util.List;

/** Makes up for package pushes that did not arrive: the listed apps' packages are preloaded. */
public final class MiniAppPackagePreloadTask implements Runnable {
    final List<MiniAppListItemModel> apps;

    public MiniAppPackagePreloadTask(List<MiniAppListItemModel> apps) {
        this.apps = apps;
    }

    @Override
    public final void run() {
        for (MiniAppListItemModel app : apps) {
            if (app != null && app.miniAppId != null) {
                MiniAppPreloader.getInstance().preloadAriverMiniApp(app.miniAppId, null);
            }
        }
    }
}
