package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The question of a feedback request, from the server's JSON: title and the tip shown after submitting. */
public class FeedbackContent {

    public String title;
    public String submitTips;

    /** Null for empty or invalid JSON, or one without a title. */
    public static FeedbackContent parse(String data) {
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(data);
            FeedbackContent content = new FeedbackContent();
            content.title = object.optString("title");
            content.submitTips = object.optString("submitTips");
            return StringUtils.isEmpty(content.title) ? null : content;
        } catch (JSONException e) {
            return null;
        }
    }
}
