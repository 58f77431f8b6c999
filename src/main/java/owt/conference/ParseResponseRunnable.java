/*
 * Final parse step of an item query, run on the protector's executor. It turns the response's
 * array for the info type into a list of each element's "data" object and hands that to the
 * waiting callback. It first requires total_ver to equal the version returned by the earlier
 * version query. A mismatch means the server's info changed between the two queries, so the
 * refresh fails and is retried by scheduleRefresh's callback.
 */
package owt.conference;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

import owt.base.ActionCallbackUtil;
import owt.base.OwtError;
import owt.base.OwtSessionConfig;

import unnamed.CollectorsCompat;
import unnamed.JsonArrayIterable;
import unnamed.StreamBridge;

public final class ParseResponseRunnable implements Runnable{
    final JSONObject response;
    final ConferenceInfoConsistencyProtectorSimple.ItemsQueryCallback outer;

    ParseResponseRunnable(ConferenceInfoConsistencyProtectorSimple.ItemsQueryCallback outer, JSONObject response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        JSONArray res = response.optJSONArray(outer.type.toString());
        long respVer = response.optLong("total_ver");
        // A missing total_ver reads as 0, so it fails unless the expected version is also 0.
        if (respVer != outer.expectedVersion) {
            ActionCallbackUtil.onFail(outer.callback,
                    new OwtError(MessageFormat.format(
                            "total_ver is changed during refresh {0}.{1} info, expect:{2}, but:{3}"
                            , outer.type, outer.name, outer.expectedVersion, respVer)));
            return;
        }

        // With this flag, null array elements are dropped before "data" is read. Both branches
        // also drop elements that have no "data" object, so such items are left out without an
        // error.
        if (outer.simple.sessionConfig.getProperty(OwtSessionConfig.GrayKey.FIX_JSON_SPLITER)) {
            ActionCallbackUtil.onSuccess(outer.callback,
                    StreamBridge.from(new JsonArrayIterable<JSONObject>(res, JSONObject.class))
                            .filter(item -> item != null)
                            .map(item -> ConferenceInfoConsistencyProtectorSimple.callUnchecked(() -> item.optJSONObject("data")))
                            .filter(data -> data != null)
                            .collect(CollectorsCompat.<JSONObject>toList()));
        } else {
            ActionCallbackUtil.onSuccess(outer.callback,
                    StreamBridge.from(new JsonArrayIterable<JSONObject>(res, JSONObject.class))
                            .map(item -> ConferenceInfoConsistencyProtectorSimple.callUnchecked(() -> item.optJSONObject("data")))
                            .filter(data -> data != null)
                            .collect(CollectorsCompat.<JSONObject>toList()));
        }
    }
}
