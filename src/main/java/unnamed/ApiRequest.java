package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A call of a host API by a bundle: the API's name, the calling bundle or app, and its parameters. */
public class ApiRequest {
    public String apiName;
    public String bundleId;
    public String appId;
    public final Map<String, String> params = new HashMap<>();

    /** The parameter of the name, or null. */
    public String getParam(String name) {
        return params.get(name);
    }
}
