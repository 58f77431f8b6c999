/*
 * Last step of a refresh. Once both the added and the updated items have been fetched, it applies
 * all three kinds of change to the local state, stores the new version and completes the refresh
 * callback. It reads the state, the consumers and the timing from the chain of callbacks that led
 * here.
 */
package owt.conference;

import java.text.MessageFormat;
import java.util.List;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;
import owt.base.log.OwtLog;

import unnamed.StreamBridge;
import unnamed.StreamFactory;

final class RefreshCallback implements ActionCallback {
    /**
     * Despite the name, this holds the "data" objects returned by the "add" query, not ids.
     */
    final List addIds;
    final ConferenceInfoConsistencyProtectorSimple.AddedItemsCallback addedItemsCallback;

    RefreshCallback(ConferenceInfoConsistencyProtectorSimple.AddedItemsCallback addedItemsCallback, List addIds) {
        this.addedItemsCallback = addedItemsCallback;
        this.addIds = addIds;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is likewise the updated items' "data" objects from the "update" query.
        List updateIds = (List) result;

        // Order is adds, then updates (through sendInfoVersion), then removes. Only removes are
        // given bare ids.
        StreamBridge.from(StreamFactory.of(addIds)).forEach(addedItemsCallback.diffTask.versionQuery.state.onAddConsumer);
        StreamBridge.from(StreamFactory.of(updateIds)).forEach(addedItemsCallback.diffTask.versionQuery.state.onUpdateConsumer);
        StreamBridge.from(StreamFactory.of(addedItemsCallback.removeIds)).forEach(addedItemsCallback.diffTask.versionQuery.state.onRemoveConsumer);

        // The stored version becomes the version query's total_ver, so later events are checked
        // against it.
        addedItemsCallback.diffTask.versionQuery.state.versionSetter.accept(addedItemsCallback.version);
        long spend = System.currentTimeMillis() - addedItemsCallback.diffTask.versionQuery.startTime;
        OwtLog.i("ConferenceInfoConsistencyProtectorSimple", MessageFormat.format("refreshConferenceInfo {0} success, elapse:{1}ms, add:{2}, update:{3}, remove:{4}",
                addedItemsCallback.diffTask.versionQuery.infoType,
                spend,
                addIds.size(),
                updateIds.size(),
                addedItemsCallback.removeIds.size()));
        // Success with null lets scheduleRefresh's callback record the time and decide whether the
        // target version still needs another refresh.
        ActionCallbackUtil.onSuccess(addedItemsCallback.diffTask.versionQuery.callback, null);
    }

    @Override
    public void onFailure(OwtError error) {
        long spend = System.currentTimeMillis() - addedItemsCallback.diffTask.versionQuery.startTime;
        OwtLog.e("ConferenceInfoConsistencyProtectorSimple", MessageFormat.format("refreshConferenceInfo {0} needUpdate failed, elapse:{1}ms, {2}",
                addedItemsCallback.diffTask.versionQuery.infoType, spend, error.errorMessage));
        // Nothing has been applied on this path, so the stored version is unchanged and a retry
        // can run the whole diff again.
        ActionCallbackUtil.onFail(addedItemsCallback.diffTask.versionQuery.callback, error);
    }
}
