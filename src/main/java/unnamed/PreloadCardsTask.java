/*
 * Handles the result of a local card read during a preload. Cards found locally are removed from
 * remoteNeedFetchMap, which this task changes in place. If every card was found, the listener gets
 * success without any server call. Otherwise, or when the local read fails, the cards still in the
 * map are fetched through CardDataSourceImpl.fetchPreloadCards, which also receives the listener.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.CardDataSource;
import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/** The second local read of a preload: cards found locally drop out, the rest are fetched from the server. */
final class PreloadCardsTask implements Callback<Object> {
    private final CardDataSourceImpl dataCenter;
    private final CardDataSource.QueryCallback listener;
    /**
     * Keys must be the text form of each card's cardInstanceId, or found cards will not match and
     * will be fetched again.
     */
    private final Map<String, CardRequestObject> remoteNeedFetchMap;

    PreloadCardsTask(CardDataSourceImpl dataCenter, CardDataSource.QueryCallback listener, Map<String, CardRequestObject> remoteNeedFetchMap) {
        this.dataCenter = dataCenter;
        this.listener = listener;
        this.remoteNeedFetchMap = remoteNeedFetchMap;
    }

    @Override
    public void onSuccess(Object data) {
        // Data that is not a Collection removes nothing, so every requested card is then fetched
        // from the server.
        if (data instanceof Collection) {
            for (Object card : (Collection<?>) data) {
                if (card instanceof InteractiveCardObject) {
                    remoteNeedFetchMap.remove(String.valueOf(((InteractiveCardObject) card).cardInstanceId));
                }
            }
        }
        if (remoteNeedFetchMap.isEmpty()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        // A new list of the remaining requests is passed on, so the fetch does not hold this map's
        // values view.
        CardDataSourceImpl.fetchPreloadCards(dataCenter, new ArrayList<>(remoteNeedFetchMap.values()), listener);
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        // A failed local read is not reported to the listener; every card still in the map is
        // fetched from the server instead.
        CardDataSourceImpl.fetchPreloadCards(dataCenter, new ArrayList<>(remoteNeedFetchMap.values()), listener);
    }
}
