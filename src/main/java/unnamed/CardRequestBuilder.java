/*
 * Builds a CardRequestObject of kind "im_one_box", keyed by the box id. Its space context holds
 * the conversation, box, message and distribution platform as strings.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;

import java.util.HashMap;
import java.util.Map;

/** Builds the data center's request for the card of a box pinned above a chat. */
public final class CardRequestBuilder {
    private CardRequestBuilder() {
    }

    public static CardRequestObject buildRequest(long cardInstanceId, String cid, String boxId, int distributePlatform, String msgId) {
        CardRequestObject request = CardRequestObject.createObject(cardInstanceId, boxId, "im_one_box");
        Map<String, String> context = new HashMap<>();
        context.put("cid", cid);
        context.put("boxId", boxId);
        context.put("msgId", msgId);
        // The platform is stored as text, e.g. 3 becomes "3"; a null cid or msgId stays a null
        // value in the map.
        context.put("distributePlatform", String.valueOf(distributePlatform));
        request.spaceContext = context;
        return request;
    }
}
