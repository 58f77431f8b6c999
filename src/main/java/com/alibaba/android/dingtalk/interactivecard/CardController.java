package com.alibaba.android.dingtalk.interactivecard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CardDataSourceImpl;
import unnamed.CardInstance;
import unnamed.CardRenderOptions;
import unnamed.CardRenderParams;
import unnamed.InteractiveCardView;

/**
 * The interactive-card engine's entry: one controller per page (its key), which makes that page's
 * card views and drops them when the page releases it; preloads cards into the data center.
 */
public final class CardController {

    /** What a card view tells its holder: its rendered size, a tap on its error view, a failure. */
    public interface CardEventListener {
        void onSizeChanged(float width, float height);

        void onErrorViewClicked();

        void onException(String uniqueId, int errorCode, String errorMessage, boolean canRetry);
    }

    /** A listener that is also told which card (its unique id) changed size. */
    public interface CardEventV2Listener extends CardEventListener {
        void onSizeChanged(String cardId, float width, float height);
    }

    /** Answer of a preload: the cards were all in memory, were read into it, or could not be. */
    public interface QueryCallback {
        void onLoadedFromMemory();

        void onLoadedFromDatabase();

        void onError(String code, String message);
    }

    private static final Map<String, CardController> CONTROLLERS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<CardInstance> cards = new ArrayList<>();

    private CardController() {
    }

    public static synchronized CardController getInstance(String key) {
        CardController controller = CONTROLLERS.get(key);
        if (controller == null) {
            controller = new CardController();
            CONTROLLERS.put(key, controller);
        }
        return controller;
    }

    /** The page of key is gone: its card views stop listening and the controller is dropped. */
    public static void release(String key) {
        CardController controller;
        synchronized (CardController.class) {
            controller = CONTROLLERS.remove(key);
        }
        if (controller != null) {
            for (CardInstance card : controller.cards) {
                card.destroy();
            }
            controller.cards.clear();
        }
    }

    /** The data center the card views read from, started on first use. */
    public static CardDataSourceImpl getDataSource() {
        CardDataSourceImpl dataSource = CardDataSourceImpl.getInstance();
        dataSource.init();
        return dataSource;
    }

    public CardInstance createCard(Activity activity, CardRequestObject request, CardRenderOptions options, CardEventListener listener) {
        getDataSource();
        CardInstance card = new CardInstance(activity, listener);
        cards.add(card);
        card.render(request, options);
        return card;
    }

    public InteractiveCardView createCard(Activity activity, CardRequestObject request, CardRenderParams params, CardEventListener listener) {
        getDataSource();
        InteractiveCardView card = new InteractiveCardView(activity, listener);
        cards.add(card);
        card.renderCard(request, params);
        return card;
    }

    /** Reads the requested cards into the data center; the callback is answered on the main thread. */
    public static void preload(List<CardRequestObject> requests, final QueryCallback callback) {
        CardDataSourceImpl dataSource = getDataSource();
        boolean inMemory = true;
        for (CardRequestObject request : requests) {
            if (request != null && dataSource.getCachedCard(request.cardInstanceId) == null) {
                inMemory = false;
                break;
            }
        }
        if (inMemory) {
            MAIN.post(callback::onLoadedFromMemory);
            return;
        }
        dataSource.preLoadCards(requests, new CardDataSource.QueryCallback() {
            @Override
            public void onSuccess() {
                MAIN.post(callback::onLoadedFromDatabase);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                MAIN.post(() -> callback.onError(errorCode, errorMsg));
            }
        });
    }
}
