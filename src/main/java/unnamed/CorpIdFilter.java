package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters a request carries beside its body, by name (bot-guard headers, the organisation, the sticky upload address). */
public class CorpIdFilter extends LinkedHashMap<String, String> {

    public Map<String, String> getParams() {
        return this;
    }
}
