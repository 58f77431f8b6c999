package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.weex.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the mini-widget renderer: template version, links and tracking params of a card. */
public final class MiniWidgetHelper {
    private MiniWidgetHelper() {
    }

    /**
     * The template version a widget asks for; 1 stands for the first version, which any downloaded
     * version of the template satisfies (no release record of the app's templates is kept here).
     */
    public static long getTemplateVersion(String miniAppId, boolean apkRelease) {
        return 1L;
    }

    /** The link a card opens: the url as the template gives it, without surrounding blanks. */
    public static String processUrl(String url, JSONObject cardData) {
        return url == null ? null : url.trim();
    }

    /** The card's own tracking params ("trackParams" in its data), as strings. */
    public static Map<String, String> getTrackParams(JSONObject cardData) {
        if (cardData == null) {
            return new HashMap<>();
        }
        JSONObject data = cardData.getJSONObject("data") != null ? cardData.getJSONObject("data") : cardData;
        return CommonUtil.fastJsonToMap(data.getJSONObject("trackParams"));
    }
}
