// Stand-in for the interactive-card server and its RPC client: keeps the cards published to it, answers
// card reads from them, applies a user's interaction to the card it names (the action data is merged into
// the user's private card data and the version goes up) and keeps each card's dynamic data by key.
package com.alibaba.android.dingtalk.interactivecard.idl;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InMemoryCardService {

    private static final InMemoryCardService INSTANCE = new InMemoryCardService();

    private final Map<Long, InteractiveCardObject> cards = new HashMap<>();
    private final Map<String, String> dynamicData = new HashMap<>();
    private final List<UserInteractionObject> interactions = new ArrayList<>();

    public static InMemoryCardService getInstance() {
        return INSTANCE;
    }

    /** A card published by its sender. */
    public synchronized void publishCard(InteractiveCardObject card) {
        cards.put(card.cardInstanceId, InteractiveCardObject.cloneInteractiveCardObject(card));
    }

    public synchronized void putDynamicData(String uniqueKey, String data) {
        dynamicData.put(uniqueKey, data);
    }

    public synchronized List<UserInteractionObject> getInteractions() {
        return new ArrayList<>(interactions);
    }

    /** The held cards among the ids; ids not held are left out. */
    public void getCards(List<Long> cardInstanceIds, Callback<List<InteractiveCardObject>> callback) {
        List<InteractiveCardObject> result = new ArrayList<>();
        synchronized (this) {
            for (Long id : cardInstanceIds) {
                InteractiveCardObject card = id == null ? null : cards.get(id);
                if (card != null) {
                    result.add(InteractiveCardObject.cloneInteractiveCardObject(card));
                }
            }
        }
        callback.onSuccess(result);
    }

    public void sendInteraction(UserInteractionObject interaction, Callback<InteractionResponseObject> callback) {
        InteractionResponseObject response = new InteractionResponseObject();
        synchronized (this) {
            InteractiveCardObject card = interaction == null ? null : cards.get(interaction.cardInstanceId);
            if (card == null) {
                callback.onFail("404", "card not found");
                return;
            }
            interactions.add(interaction);
            JSONObject privateData = card.privateCardData == null ? new JSONObject() : JSON.parseObject(card.privateCardData);
            JSONObject actionData = interaction.actionData == null ? null : JSON.parseObject(interaction.actionData);
            if (actionData != null) {
                privateData.putAll(actionData);
            }
            card.privateCardData = privateData.toJSONString();
            card.version++;
            card.localVersion = card.version;
            response.interactiveCardObject = InteractiveCardObject.cloneInteractiveCardObject(card);
        }
        callback.onSuccess(response);
    }

    /** The dynamic data under the key, or null when none was published. */
    public void getDynamicData(String uniqueKey, Callback<String> callback) {
        String data;
        synchronized (this) {
            data = dynamicData.get(uniqueKey);
        }
        callback.onSuccess(data);
    }
}
