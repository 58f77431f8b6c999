package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters a request carries beside its body (the organisation, the sticky upload address). */
public class CorpIdFilter {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
