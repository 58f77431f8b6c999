/*
 * Publishes an app model to the mini-app resource manager, then checks that a preload request is
 * only queued while the framework is marked uninitialized. Once the framework is marked ready, the
 * same request must lead to the package being fetched and installed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Preloading mini-app packages: queued until the framework is set up, then fetched and installed. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppPreloaderTest {

    @Test
    public void preloadFetchesTheModelThenDownloadsAndInstallsOnceTheFrameworkIsReady() throws Exception {
        RVResourceManager packages = RVProxy.get(RVResourceManager.class);
        AppInfoModel info = new AppInfoModel();
        info.setAppId("20240001");
        info.setVersion("1.0.0");
        AppModel model = new AppModel();
        model.setAppInfoModel(info);
        packages.publishApp(model);

        MiniAppPreloader preloader = MiniAppPreloader.getInstance();
        TheOneLauncher.getInstance().setFrameworkInited(false);
        // The preloader is a shared singleton whose queue may already hold entries, so the size is
        // read first and only growth by one is asserted.
        int queued = preloader.pendingAriverPreloads.size();
        preloader.preloadAriverMiniApp("20240001", null);
        assertEquals(queued + 1, preloader.pendingAriverPreloads.size());

        TheOneLauncher.getInstance().setFrameworkInited(true);
        // With the framework marked ready the same request is made again. The loop then idles the
        // looper and polls up to 100 times at 20 ms until the model becomes available.
        preloader.preloadAriverMiniApp("20240001", null);
        for (int i = 0; i < 100 && !packages.isAvailable(model); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(packages.isAvailable(model));
        assertEquals(model, packages.getAppModel("20240001"));
    }
}
