/*
 * Keeps typed cards in a CardLocalStorage keyed by the id CardInfo.getCardId returns, casting what
 * is stored back to T on each query. save inserts a card not yet held; for a held card it passes
 * the old and new objects to the update strategy and reports which case happened as one of three
 * codes. updateFields edits the format fields of a held InteractiveCardObject in place.
 * setUpdateStrategy must run before saves of cards already held, or those saves report UNCHANGED.
 */
package unnamed;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Stores cards in the local storage; an entry already held is updated through the update strategy. */
@SuppressWarnings("unchecked")
public final class CardCacheStore<T> {
    public static final int ADDED = 0;
    public static final int UPDATED = 1;
    public static final int UNCHANGED = 2;

    private final CardLocalStorage storage;
    private IDataStrategy updateStrategy;

    public CardCacheStore(CardLocalStorage storage) {
        this.storage = storage;
    }

    public void setUpdateStrategy(IDataStrategy updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public T query(long id) {
        return (T) storage.get(id);
    }

    public List<T> query(Collection<Long> ids) {
        return (List<T>) (List<?>) storage.getAll(ids);
    }

    /** ADDED, UPDATED or UNCHANGED. */
    public int save(T data) {
        // Every saved object must be a CardInfo; any other type throws ClassCastException here.
        long id = ((CardInfo) data).getCardId();
        // The storage's own methods lock the same monitor, so holding it here makes get-then-put
        // one step and two saves of one new id cannot both report ADDED.
        synchronized (storage) {
            Object old = storage.get(id);
            if (old == null) {
                storage.put(id, data);
                return ADDED;
            }
            // For a held card the new object is never put into storage; the old entry stays, with
            // whatever update did to it, and a false result maps to UNCHANGED.
            return updateStrategy != null && updateStrategy.update(old, data) ? UPDATED : UNCHANGED;
        }
    }

    /** Sets the format fields ("formatData", "formatStatus") of a held card. */
    public void updateFields(long id, Map<String, String> fields) {
        Object entry = storage.get(id);
        if (!(entry instanceof InteractiveCardObject)) {
            return;
        }
        InteractiveCardObject card = (InteractiveCardObject) entry;
        if (fields.containsKey("formatData")) {
            card.formatData = fields.get("formatData");
        }
        if (fields.containsKey("formatStatus")) {
            // A missing or unparsable status is passed to NumberParser with 0 as its default.
            card.formatStatus = NumberParser.toInt(fields.get("formatStatus"), 0);
        }
    }

    public void clear() {
        storage.clear();
    }
}
