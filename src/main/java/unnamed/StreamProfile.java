/*
 * Holds the limits and preferred level for one subscribed stream, reads them from a JSON object,
 * and can overlay another profile's set values onto itself.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.fastjson.JSONObject;

public class StreamProfile {

    public SubscribeOption.ResolutionLevel preferLevel;
    public Resolution maxResolution;
    public int maxFrameRate;
    public double maxBitRate;
    public int maxKeyFrameInterval;

    public static StreamProfile parse(JSONObject json) {
        if (null == json) {
            return null;
        }

        StreamProfile profile = new StreamProfile();
        profile.preferLevel = SubscribeOption.ResolutionLevel.parse(json.getString("preferLevel"));
        // An unknown or missing label leaves maxResolution null.
        profile.maxResolution = Resolution.fromLabel(json.getString("maxResolution"));
        // Missing numeric keys read as 0, which merge treats as unset.
        profile.maxFrameRate = json.getIntValue("maxFrameRate");
        profile.maxBitRate = json.getDoubleValue("maxBitRate");
        profile.maxKeyFrameInterval = json.getIntValue("maxKeyFrameInterval");
        return profile;
    }

    /**
     * Copies only the values set in the argument: non-null references and positive numbers.
     * Merging maxFrameRate 15 with maxBitRate 0 into maxFrameRate 30 with maxBitRate 800 gives 15
     * and 800, so a value cannot be lowered to 0 this way.
     */
    public void merge(StreamProfile profile) {
        if (null == profile) {
            return;
        }

        if (null != profile.preferLevel) {
            preferLevel = profile.preferLevel;
        }
        if (null != profile.maxResolution) {
            maxResolution = profile.maxResolution;
        }
        if (profile.maxFrameRate > 0) {
            maxFrameRate = profile.maxFrameRate;
        }
        if (profile.maxBitRate > 0) {
            maxBitRate = profile.maxBitRate;
        }
        if (profile.maxKeyFrameInterval > 0) {
            maxKeyFrameInterval = profile.maxKeyFrameInterval;
        }
    }
}
