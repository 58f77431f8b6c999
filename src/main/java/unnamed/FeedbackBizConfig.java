package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The business side of a feedback request: the server's settings (JSON) with the caller's biz id and extension. */
public class FeedbackBizConfig {

    public JSONObject settings;
    public String bizId;
    public String extension;

    /** Null for empty or invalid JSON. */
    public static FeedbackBizConfig parse(String bizInfo, String bizId, String extension) {
        if (StringUtils4.isEmpty(bizInfo)) {
            return null;
        }
        try {
            FeedbackBizConfig config = new FeedbackBizConfig();
            config.settings = new JSONObject(bizInfo);
            config.bizId = bizId;
            config.extension = extension;
            return config;
        } catch (JSONException e) {
            return null;
        }
    }
}
