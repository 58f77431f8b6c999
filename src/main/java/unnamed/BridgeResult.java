package unnamed;

import org.json.JSONObject;

/** What a JS API answers: its data, and on an error the code and message. */
public class BridgeResult {
    public JSONObject data;
    public int errorCode;
    public String errorMessage;
}
