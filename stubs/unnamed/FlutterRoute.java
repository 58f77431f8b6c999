// Stand-in for the Flutter router library's route options: the page URL, its parameters and the
// page's unique id.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class FlutterRoute {

    private final String url;
    private final Map<String, Object> params;
    private final String uniqueId;

    public FlutterRoute(String url, Map<String, Object> params, String uniqueId) {
        this.url = url;
        this.params = params == null ? new HashMap<String, Object>() : params;
        this.uniqueId = uniqueId;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUniqueId() {
        return uniqueId;
    }
}
