package unnamed;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.ArrayList;
import java.util.List;

/** The local cards of an aggregation card; matchedCard is the one with the aggregation's own id. */
public final class AggregationCardResult implements CardInfo {
    public final long cardId;
    public final List<InteractiveCardObject> cards = new ArrayList<>();
    public InteractiveCardObject matchedCard;

    public AggregationCardResult(long cardId) {
        this.cardId = cardId;
    }

    @Override
    public long getCardId() {
        return cardId;
    }

    @Override
    public String getData() {
        return matchedCard == null ? null : matchedCard.getData();
    }
}
