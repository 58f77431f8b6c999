// Stand-in for the cool-app server and its client together: no cool app is published to it, so an
// install request is answered with no protocols to accept and no scopes.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.CoolAppAuthQueryObject;
import com.alibaba.android.dingtalkim.models.CoolAppLaunchedSceneResultObject;

import java.util.ArrayList;

public final class CoolAppApi {

    private static final CoolAppApi INSTANCE = new CoolAppApi();

    public static CoolAppApi getInstance() {
        return INSTANCE;
    }

    public void getAuthorizedInfo(CoolAppAuthQueryObject request, ApiEventListener listener) {
        if (request == null || request.coolAppInfoList == null) {
            listener.onException("101002", "PARAMETER_ERR no cool apps");
            return;
        }
        CoolAppLaunchedSceneResultObject result = new CoolAppLaunchedSceneResultObject();
        result.protocolModelList = new ArrayList<>();
        result.authorizedScopeList = new ArrayList<>();
        listener.onDataReceived(result);
    }
}
