/*
 * Handles the async answer to a splash query made after a realm string was missing from the cache.
 * On success it logs which key missed and how many splashes came back; on failure it logs the code
 * and reason.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.alibaba.wukong.Callback;

import java.util.List;

/** The org's splashes asked for because a realm string was not cached: logs what came. */
public final class SplashQueryCallback implements Callback<List<SplashDataObject>> {
    final RealmSplashManager manager;
    final String key;

    public SplashQueryCallback(RealmSplashManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void onSuccess(List<SplashDataObject> result) {
        // A null result is logged as zero splashes rather than failing on size().
        VariantLogger.log("splash", StringUtils.join("string ", key, " missed, splashes: ",
                String.valueOf(result == null ? 0 : result.size())));
    }

    @Override
    public void onException(String code, String reason) {
        VariantLogger.log("splash", StringUtils.join("query splash failed ", code, reason));
    }

    @Override
    public void onProgress(List<SplashDataObject> data, int progress) {
    }
}
