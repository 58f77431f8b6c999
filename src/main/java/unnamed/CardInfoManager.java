package unnamed;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;

/** Reads a card's data (JSON) as the data center holds it. */
public final class CardInfoManager {
    private static final CardInfoManager INSTANCE = new CardInfoManager();

    private CardInfoManager() {
    }

    public static CardInfoManager getInstance() {
        return INSTANCE;
    }

    /** The card's data, or null while the data center does not hold the card. */
    public String getCardInfo(CardRequestObject request) {
        CardInfo info = CardController.getDataSource().getCardInfo(request);
        return info == null ? null : info.getData();
    }
}
