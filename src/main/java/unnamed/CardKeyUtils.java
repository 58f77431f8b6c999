package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.ArrayList;
import java.util.List;

/** Keys of a card's dynamic data: the card id and the context values its unique keys name. */
public final class CardKeyUtils {
    private CardKeyUtils() {
    }

    /** The non-empty key names. */
    public static List<String> toUniqKeyMetaList(List<String> uniqueKeyList) {
        List<String> result = new ArrayList<>();
        if (uniqueKeyList != null) {
            for (String key : uniqueKeyList) {
                if (!TextUtils.isEmpty(key)) {
                    result.add(key.trim());
                }
            }
        }
        return result;
    }

    /** e.g. card 7 with unique key "cid" shown in cid "c1": "7_c1". */
    public static String buildUniqueKey(InteractiveCardObject card, CardRequestObject requestObject) {
        StringBuilder key = new StringBuilder(String.valueOf(card.cardInstanceId));
        for (String name : toUniqKeyMetaList(card.uniqueKeyList)) {
            String value = requestObject == null || requestObject.spaceContext == null ? null : requestObject.spaceContext.get(name);
            key.append('_').append(value == null ? "" : value);
        }
        return key.toString();
    }
}
