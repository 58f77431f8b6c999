// Stand-in for the cool-app server and its client together: keeps the protocols and scopes each
// cool app asks the user to accept, and answers an install request with those of the apps asked.
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.CoolAppAuthQueryObject;
import com.alibaba.android.dingtalkim.models.CoolAppInfoAuthQueryObject;
import com.alibaba.android.dingtalkim.models.CoolAppLaunchedSceneResultObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CoolAppApi {

    private static final CoolAppApi INSTANCE = new CoolAppApi();

    private final Map<String, List<String>> protocols = new HashMap<>();
    private final Map<String, List<String>> scopes = new HashMap<>();

    public static CoolAppApi getInstance() {
        return INSTANCE;
    }

    public synchronized void keepAuth(String coolAppCode, List<String> appProtocols, List<String> appScopes) {
        protocols.put(coolAppCode, appProtocols);
        scopes.put(coolAppCode, appScopes);
    }

    public void getAuthorizedInfo(CoolAppAuthQueryObject request, ApiEventListener listener) {
        if (request == null || request.coolAppInfoList == null) {
            listener.onException("101002", "PARAMETER_ERR no cool apps");
            return;
        }
        CoolAppLaunchedSceneResultObject result = new CoolAppLaunchedSceneResultObject();
        result.protocolModelList = new ArrayList<>();
        result.authorizedScopeList = new ArrayList<>();
        synchronized (this) {
            for (CoolAppInfoAuthQueryObject app : request.coolAppInfoList) {
                if (app == null) {
                    continue;
                }
                if (protocols.get(app.coolAppCode) != null) {
                    result.protocolModelList.addAll(protocols.get(app.coolAppCode));
                }
                if (scopes.get(app.coolAppCode) != null) {
                    result.authorizedScopeList.addAll(scopes.get(app.coolAppCode));
                }
            }
        }
        listener.onDataReceived(result);
    }
}
