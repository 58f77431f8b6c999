package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The business side of a feedback request, which the server sends as JSON. */
public class FeedbackBizConfig {

    /** Null for empty or invalid JSON. */
    public static FeedbackBizConfig parse(String bizInfo, String bizId, String extension) {
        if (StringUtils.isEmpty(bizInfo)) {
            return null;
        }
        try {
            new JSONObject(bizInfo);
            return new FeedbackBizConfig();
        } catch (JSONException e) {
            return null;
        }
    }
}
