/*
 * Fetches cards from InMemoryCardService, copies each card's version into localVersion and saves
 * them into the repository, whose listeners hear of them, before the caller's callback runs. The
 * single-id, request and list lookups all go through one fetch. An interaction goes through
 * sendInteraction, and a card in its response is stored the same way first. Failures are logged
 * under "DataCenter" and passed on with the same code and message.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.android.dingtalk.interactivecard.idl.InMemoryCardService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads cards from the card server into the repository and sends the user's interactions. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CardRemoteClient {
    private final CardRepository<InteractiveCardObject> repository;

    public CardRemoteClient(CardRepository<InteractiveCardObject> repository) {
        this.repository = repository;
    }

    public void getCard(long cardInstanceId, Callback callback) {
        fetch(Collections.singletonList(cardInstanceId), callback);
    }

    // Only the request's card id is sent; its space context plays no part in this fetch.
    public void getCard(CardRequestObject requestObject, Callback callback) {
        fetch(Collections.singletonList(requestObject.cardInstanceId), callback);
    }

    /** One request for all the cards; the callback (may be null) gets the cards the server holds. */
    public void getCardListV2(List<CardRequestObject> requestObjects, Callback callback) {
        // Null requests are dropped; an empty or all-null list still calls fetch, with no ids.
        List<Long> ids = new ArrayList<>();
        for (CardRequestObject requestObject : requestObjects) {
            if (requestObject != null) {
                ids.add(requestObject.cardInstanceId);
            }
        }
        fetch(ids, callback);
    }

    public void sendInteractionRequest(UserInteractionObject interaction, final Callback<InteractionResponseObject> callback) {
        InMemoryCardService.getInstance().sendInteraction(interaction, new Callback<InteractionResponseObject>() {
            @Override
            public void onSuccess(InteractionResponseObject result) {
                // A response without a card leaves the repository as it was but still reaches the
                // callback.
                if (result != null && result.interactiveCardObject != null) {
                    store(Collections.singletonList(result.interactiveCardObject));
                }
                callback.onSuccess(result);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                CardLogger.log("DataCenter", "sendInteractionRequest fail, code:", errorCode, ", msg:", errorMsg);
                callback.onFail(errorCode, errorMsg);
            }
        });
    }

    private void fetch(List<Long> ids, final Callback callback) {
        InMemoryCardService.getInstance().getCards(ids, new Callback<List<InteractiveCardObject>>() {
            @Override
            public void onSuccess(List<InteractiveCardObject> cards) {
                // Storing first means listeners and any later local query see the cards before the
                // caller's callback runs.
                store(cards);
                if (callback != null) {
                    callback.onSuccess(cards);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                CardLogger.log("DataCenter", "getCards fail, code:", errorCode, ", msg:", errorMsg);
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /** Cards from the server are current: their local version is the server's. */
    private void store(List<InteractiveCardObject> cards) {
        for (InteractiveCardObject card : cards) {
            // e.g. a card at server version 5 is stored with localVersion 5.
            card.localVersion = card.version;
        }
        repository.save(cards);
    }
}
