// Stands in for the H5 (web/mini-app) container engine: the host's way to start a mini app's
// activity.
package dingtalk.alipay.mobile.nebula.provider;

import android.content.Context;
import android.content.Intent;

public interface H5ActivityProvider {
    void handlerStartActivity(Context context, Intent intent);
}
