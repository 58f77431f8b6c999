package unnamed;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.DataChangeListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** The cards held on the device, with the listeners told of each change. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class CardRepository<T> {
    public CardCacheStore<T> cacheStore;
    public final List<DataChangeListener<T>> dataChangeListeners = new CopyOnWriteArrayList<>();

    public void addDataChangeListener(DataChangeListener<T> listener) {
        dataChangeListeners.add(listener);
    }

    public T queryLocal(long id) {
        return cacheStore.query(id);
    }

    /** Reads the card off the calling thread; null when none is held. */
    public void queryLocalAsync(final long id, final Callback callback) {
        ActivityUtils.newThread("CardRepository").start(() -> callback.onSuccess(cacheStore.query(id)));
    }

    /** The held cards whose field (only "cardInstanceId") is one of the values; null values are skipped. */
    public void queryLocalByField(final Callback callback, final String field, final String... values) {
        ActivityUtils.newThread("CardRepository").start(() -> {
            if (!"cardInstanceId".equals(field)) {
                callback.onFail("400", "unknown field " + field);
                return;
            }
            Set<Long> ids = new HashSet<>();
            for (String value : values) {
                if (value != null) {
                    ids.add(NumberParser.toLong(value, 0L));
                }
            }
            callback.onSuccess(cacheStore.query(ids));
        });
    }

    public void updateFields(long id, Map<String, String> fields) {
        cacheStore.updateFields(id, fields);
    }

    /** Stores the cards and tells the listeners which were added and which changed. */
    public void save(Collection<T> data) {
        List<T> added = new ArrayList<>();
        List<T> updated = new ArrayList<>();
        for (T item : data) {
            int result = cacheStore.save(item);
            // The stored entry is handed on: an update merges into it.
            T stored = cacheStore.query(((CardInfo) item).getCardId());
            if (result == CardCacheStore.ADDED) {
                added.add(stored);
            } else if (result == CardCacheStore.UPDATED) {
                updated.add(stored);
            }
        }
        for (DataChangeListener<T> listener : dataChangeListeners) {
            if (!added.isEmpty()) {
                listener.onDataAdded(added);
            }
            if (!updated.isEmpty()) {
                listener.onDataUpdated(updated);
            }
        }
    }

    public void clear() {
        cacheStore.clear();
        for (DataChangeListener<T> listener : dataChangeListeners) {
            listener.onDataClear();
        }
    }
}
