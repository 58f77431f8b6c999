/*
 * Keeps the local participant and stream lists matched to the server, using the total version each
 * event carries. An event advances the local version only when its total_ver is exactly one above
 * it. Older events are dropped, and a gap runs the event and then schedules a refresh. A refresh
 * is throttled per kind: it asks for all ids and versions, compares them with the local items,
 * fetches the added and then the updated items, and applies adds, updates and removes before
 * storing the new version. An exception in an event task or a diff freezes the protector for 60 s,
 * during which events run unchecked and refreshes are skipped.
 */
package owt.conference;

import static owt.base.CheckCondition.DCHECK;

import android.os.SystemClock;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import java8.util.function.BiConsumer;
import java8.util.function.Consumer;
import java8.util.function.Function;
import java8.util.function.Supplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import owt.base.ActionCallback;
import owt.base.ActionCallbackUtil;
import owt.base.OwtError;
import owt.base.OwtSessionConfig;
import owt.base.log.OwtLog;
import owt.base.thread.ThreadHelper;

import unnamed.CollectorsCompat;
import unnamed.ConferenceInfoHolder;
import unnamed.ConferenceParticipant;
import unnamed.ConferenceRemoteStream;
import unnamed.JsonArrayIterable;
import unnamed.StreamBridge;
import unnamed.StreamFactory;

/**
 * Both info kinds run through the same generic methods. Everything that differs per kind,
 * including the consumers that apply changes, is held in the two InfoSyncState objects the
 * constructor builds.
 */
public final class ConferenceInfoConsistencyProtectorSimple implements IConferenceInfoConsistencyProtector {
    private static final String TAG = "ConferenceInfoConsistencyProtectorSimple";

    /**
     * toString gives the lowercase wire name. It is used in the signal event names, for example
     * "query-streams-ver" and "query-participants", and as the response key that holds the item
     * array.
     */
    enum InfoType {
        Streams("streams"), Participants("participants");
        private final String name;

        InfoType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * An id and version pair. It is built either from a local item or from a server JSON entry, so
     * the two sides can be compared in calculateInfoVersionDiff.
     */
    public final class InfoVersion {
        public final String id;
        final long version;

        InfoVersion(String id, long version) {
            this.id = id;
            this.version = version;
        }

        @Override
        public String toString() {
            return "InfoVersion{"
                       +"id='"
                       +id
                       +'\''
                       +", version="
                       +version
                       +'}';
        }
    }

    /**
     * Every server query goes through this: an event name plus a JSON payload, with the answer or
     * error delivered to the callback.
     */
    public interface ASyncSendSignalMessage {
        void call(String event, JSONObject message, ActionCallback<JSONObject> callback);
    }

    OwtSessionConfig sessionConfig;
    Executor executor;
    final ASyncSendSignalMessage signalSender;

    /**
     * A deadline on the elapsedRealtime clock. It starts at 0, so the protector is not frozen
     * until freeze() sets it. Because the clock is monotonic since boot, wall-clock changes cannot
     * shorten or extend a freeze.
     */
    private long frozenUntil;

    private BiConsumer<String, JSONObject> infoSender;
    private IConferenceInfoConsistencyProtector.ErrorListener errorListener;
    /**
     * Only ever incremented once, from 0 to 1, so the error listener hears about the first
     * exception only.
     */
    private int errorCount;
    private InfoSyncState<ConferenceParticipant> participantsState;
    private InfoSyncState<ConferenceRemoteStream> streamsState;

    @Override
    public void frozen() {
        OwtLog.i(TAG, "conference info consistency protector downgrade");
        freeze();
    }

    @Override
    public void setErrorListener(IConferenceInfoConsistencyProtector.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Per-kind accessors plus refresh bookkeeping. refreshFuture is non-null while a refresh is
     * scheduled or in flight, refreshVersion is the version the current refresh chain aims for,
     * and lastRefreshTime drives the 5 s throttle.
     */
    public final class InfoSyncState<T> {
        InfoType infoType;
        Consumer<JSONObject> onAddConsumer;
        Consumer<JSONObject> onUpdateConsumer;
        Consumer<String> onRemoveConsumer;
        Supplier<List<T>> currentItems;
        Function<T, String> idOf;
        Function<T, Long> versionOf;
        Supplier<Long> currentVersion;
        Consumer<Long> versionSetter;
        /**
         * Cleared only by the refresh callbacks in scheduleRefresh. While it is set, further
         * scheduleRefresh calls just overwrite refreshVersion and add no second timer.
         */
        ScheduledFuture refreshFuture;
        long refreshVersion;
        long lastRefreshTime;

        InfoSyncState() {
        }
    }

    public ConferenceInfoConsistencyProtectorSimple(ConferenceInfoHolder infoHolder,
        ASyncSendSignalMessage signalSender, Consumer<JSONObject> onParticipantAdd,
        Consumer<String> onParticipantRemove, Consumer<JSONObject> onStreamAdd,
        BiConsumer<String, JSONObject> infoSender, Consumer<String> onStreamRemove,
        OwtSessionConfig sessionConfig, Executor executor) {
        {
            // The executor is not checked here, but every refresh step is posted to it.
            DCHECK(infoHolder);
            DCHECK(signalSender);
            DCHECK(onParticipantAdd);
            DCHECK(onParticipantRemove);
            DCHECK(onStreamAdd);
            DCHECK(infoSender);
            DCHECK(onStreamRemove);
            DCHECK(sessionConfig);
        }
        this.signalSender = signalSender;
        this.executor = executor;
        this.sessionConfig = sessionConfig;
        this.infoSender = infoSender;
        participantsState = new InfoSyncState<>();
        participantsState.infoType = InfoType.Participants;
        participantsState.onAddConsumer = onParticipantAdd;
        // Updated items are not handed to a consumer supplied by the caller. They are wrapped by
        // sendInfoVersion and forwarded through infoSender.
        participantsState.onUpdateConsumer = eventJson -> sendInfoVersion(this, eventJson);
        participantsState.onRemoveConsumer = onParticipantRemove;
        participantsState.idOf = ConferenceParticipant::getId;
        participantsState.versionOf = ConferenceParticipant::getVersion;
        // These are method references, so each refresh and each version check reads the holder's
        // current list and version rather than a snapshot taken here.
        participantsState.currentItems = infoHolder::getParticipants;
        participantsState.currentVersion = infoHolder::getParticipantsVersion;
        participantsState.versionSetter = infoHolder::setParticipantsVersion;

        streamsState = new InfoSyncState<>();
        streamsState.infoType = InfoType.Streams;
        streamsState.onAddConsumer = onStreamAdd;
        streamsState.onUpdateConsumer = eventJson -> sendInfoVersion(this, eventJson);
        streamsState.onRemoveConsumer = onStreamRemove;
        streamsState.idOf = ConferenceRemoteStream::getId;
        streamsState.versionOf = ConferenceRemoteStream::getVersion;
        streamsState.currentItems = infoHolder::getRemoteStreams;
        streamsState.currentVersion = infoHolder::getStreamsVersion;
        streamsState.versionSetter = infoHolder::setStreamsVersion;
    }

    public static void consume(Object ignored) {
        (new Object[1])[0] = ignored;
    }

    private void freeze() {
        // Calling this again while frozen moves the deadline to 60 s from the new call, extending
        // the freeze.
        frozenUntil = SystemClock.elapsedRealtime() + 60 * 1000;
    }

    private boolean isFrozen() {
        return SystemClock.elapsedRealtime() < frozenUntil;
    }

    /**
     * Called after a task or diff throws. Every call renews the freeze, but only the first call
     * ever reaches errorListener, and only if one was set by then.
     */
    void handleException(Throwable throwable) {
        OwtLog.i(TAG, "frozen after exception");
        freeze();
        if (errorCount == 0) {
            errorCount++;
            if (errorListener != null) {
                errorListener.onError(throwable);
            }
        }
    }

    @Override
    public void doSync(long participantsVer, long streamsVer) {
        if (isFrozen()) {
            OwtLog.i(TAG, "skip sync in frozen state");
            return;
        }

        OwtLog.i(TAG, "doSync, participants{"
            + "Latest:" + participantsVer
            + ", current:" + participantsState.currentVersion.get()
            + "}, streams{"
            + "Latest:" + streamsVer
            + ", current:" + streamsState.currentVersion.get()
            + '}');
        if (participantsVer == -1 || participantsVer > participantsState.currentVersion.get()) {
            scheduleRefresh(participantsState, participantsVer);
        }
        if (streamsVer == -1 || streamsVer > streamsState.currentVersion.get()) {
            scheduleRefresh(streamsState, streamsVer);
        }
    }

    @Override
    public void forceSync() {
        OwtLog.i(TAG, "force sync conference info");
        // Still has no effect while frozen, because doSync returns early.
        doSync(-1, -1);
    }

    @Override
    public void protectForParticipantEvent(Runnable task, String event, JSONObject message) {
        OwtLog.i(TAG, "start protectForParticipantEvent " + event + this);
        protectTask(task, event, message, participantsState);
    }

    @Override
    public void protectForStreamEvent(Runnable task, String event, JSONObject message) {
        OwtLog.i(TAG, "start protectForStreamEvent " + event + this);
        protectTask(task, event, message, streamsState);
    }

    /**
     * Example with a current version of 7, so 8 is expected. A total_ver of 8 stores 8 and runs
     * the task. A total_ver of 6 or 7 is dropped unrun. A total_ver of 10 runs the task but leaves
     * the version at 7, and schedules a refresh to 10. The version is stored before the task runs,
     * so it advances even if the task throws.
     */
    private <T> void protectTask(Runnable task, String event, JSONObject message,
        InfoSyncState<T> state) {

        if (isFrozen()) {
            OwtLog.i(TAG, "skip protect task in frozen state: " + event);
            runSafely(task, event);
            return;
        }

        // optLong yields 0 when total_ver is absent, so an event without it is treated like -999.
        // It runs with no check and does not change the stored version.
        long totalVer = message.optLong("total_ver");

        long expected = state.currentVersion.get() + 1;
        if (totalVer != -999 && totalVer != 0) {
            if (totalVer == expected) {
                state.versionSetter.accept(totalVer);
                runSafely(task, event);
            } else if (totalVer < expected) {
                OwtLog.i("OWT",
                    "skip " + event + ", expected event version:" + expected + ", but receive"
                        + totalVer);
            } else if (totalVer > expected) {
                // The event is still applied so the local state moves forward at once. The missed
                // events in between are recovered by the refresh, which also sets the version.
                runSafely(task, event);
                OwtLog.i(TAG, MessageFormat.format(
                    "schedule refresh {0} info , Latest:{1}, expect:{2}", state.infoType, totalVer,
                    expected));
                scheduleRefresh(state, totalVer);
            }
        } else {
            runSafely(task, event);
        }
    }

    /**
     * Swallows any throwable, including errors, so one bad event cannot break the caller's event
     * loop. Instead it freezes the protector.
     */
    private void runSafely(Runnable runnable, String event) {
        try {
            runnable.run();
        } catch (Throwable e) {
            OwtLog.e(TAG, "run task exception: " + event + ", " + e.getMessage());
            handleException(e);
        }
    }

    /**
     * Merges requests: if a refresh is already pending, only the target version is updated, and
     * the pending run's callback uses it to decide whether to go again.
     */
    private <T> void scheduleRefresh(final InfoSyncState<T> state, long refreshVersion) {
        if (isFrozen()) {
            OwtLog.i(TAG, "skip protect task in frozen state refreshVersion: " + refreshVersion);
            return;
        }
        OwtLog.i(TAG, "scheduleRefreshInfo " + state.infoType + ", refreshVersion " + refreshVersion);
        state.refreshVersion = refreshVersion;
        if (state.refreshFuture == null) {
            final long throttleTime = 5 * 1000;
            // Throttle example: the last refresh finished 2000 ms ago, so the delay is 3000 ms. A
            // kind never refreshed has lastRefreshTime 0, which makes the elapsed time large and
            // the delay 0. Clamping to 0 keeps the delay within 0 to 5000 ms.
            long elapsedTime = SystemClock.elapsedRealtime() - state.lastRefreshTime;
            elapsedTime = Math.max(elapsedTime, 0);
            long delay = 0;
            if (elapsedTime < throttleTime) {
                delay = throttleTime - elapsedTime;
            }

            state.refreshFuture =
                ThreadHelper.getScheduler().schedule(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             executor.execute(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                   refreshConferenceInfo(ConferenceInfoConsistencyProtectorSimple.this, state,
                                                                           new ActionCallback() {
                                                                               @Override
                                                                               public void onSuccess(Object result) {
                                                                                   // The future must be cleared before the recursive
                                                                                   // call, or that call would see a pending refresh and
                                                                                   // do nothing. If the refresh reached or passed the
                                                                                   // target, the chain stops here.
                                                                                   state.refreshFuture = null;
                                                                                   state.lastRefreshTime = SystemClock.elapsedRealtime();
                                                                                   if (state.currentVersion.get() < state.refreshVersion) {
                                                                                       scheduleRefresh(state, state.refreshVersion);
                                                                                   }
                                                                               }

                                                                               @Override
                                                                               public void onFailure(OwtError error) {
                                                                                   // A failed refresh (a signal error, a version change
                                                                                   // in the middle, or a diff exception) is retried
                                                                                   // after the throttle delay while the stored version
                                                                                   // is still below the target. Retries stop once the
                                                                                   // version catches up or a freeze makes
                                                                                   // scheduleRefresh return early.
                                                                                   state.refreshFuture = null;
                                                                                   state.lastRefreshTime = SystemClock.elapsedRealtime();
                                                                                   if (state.currentVersion.get() < state.refreshVersion) {
                                                                                       scheduleRefresh(state, state.refreshVersion);
                                                                                   }
                                                                               }
                                                                           });
                                                                 }
                                                             });
                                                         }
                                                         }, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * First step of a refresh. It sends the version query, and VersionQueryCallback carries the
     * state, the outer callback and the start time through the rest of the chain. startTime uses
     * wall-clock millis and is used only for the elapsed time logged at the end.
     */
    static <T> void refreshConferenceInfo(ConferenceInfoConsistencyProtectorSimple self,
        final InfoSyncState<T> state, ActionCallback callback) {
        final InfoType infoType = state.infoType;
        long startTime = System.currentTimeMillis();
        OwtLog.i(TAG, "begin refreshConferenceInfo, infoType:" + infoType);

        JSONObject data;
        // When either large-conference flag is on, the query carries the ids of the current local
        // items as {"ids": [...]}. Otherwise, or if building that JSON fails, an empty object is
        // sent.
        if (self.sessionConfig.getProperty(OwtSessionConfig.GrayKey.IS_LARGE_CONF)
                || self.sessionConfig.getProperty(OwtSessionConfig.GrayKey.IS_LARGE_CONF_UNIFY)) {
            try {
                List<String> streamIds = new LinkedList<>();
                StreamBridge.from(StreamFactory.of(state.currentItems.get()))
                        .forEach(item -> addMappedId(streamIds, state, item));
                data = buildIdsJson(streamIds);
            } catch (JSONException e) {
                e.printStackTrace();
                OwtLog.w(TAG, "refreshConferenceInfo getIds error:" + e);
                data = new JSONObject();
            }
        } else {
            data = new JSONObject();
        }
        // For example, "query-participants-ver" for participants.
        self.signalSender.call("query-" + infoType + "-ver", data,
                new VersionQueryCallback(self, infoType, callback, state, startTime));
    }

    /**
     * Fills the three output lists by id. Example: local {a:1, b:2} and server {a:1, b:3, c:1}
     * give add [c], update [b] and remove []. Any version difference counts as changed, including
     * a lower server version. A malformed server entry makes callUnchecked throw a
     * RuntimeException out of this method.
     */
    static <T> void calculateInfoVersionDiff(ConferenceInfoConsistencyProtectorSimple self,
        JSONArray latestInfoVersionJsonArray, List<T> currentInfoList, Function<T, String> idOf,
        Function<T, Long> versionOf, List<String> needAddIdList, List<String> needUpdateIdList,
        List<String> needRemoveIdList) {
        // A null array, meaning the response lacks the key, leaves all three lists empty. The
        // refresh then fetches nothing and only stores the response's total_ver.
        if (latestInfoVersionJsonArray != null) {
            Map<String, InfoVersion> currentInfoVers = StreamBridge.from(StreamFactory.of(currentInfoList))
                    .map(info -> createInfoVersion(self, idOf, versionOf, info))
                    .collect(CollectorsCompat.toMap(infoVersion -> infoVersion.id, infoVersion -> passThrough(infoVersion)));
            Map<String, InfoVersion> latestInfoVers = StreamBridge.from(
                            new JsonArrayIterable<JSONObject>(latestInfoVersionJsonArray, JSONObject.class))
                    .map(infoJson -> parseInfoVersion(self, infoJson))
                    .collect(CollectorsCompat.toMap(infoVersion -> infoVersion.id, infoVersion -> asIs(infoVersion)));
            StreamBridge.from(StreamFactory.of(latestInfoVers.values()))
                    .filter(latestVer -> isMissingId(currentInfoVers, latestVer))
                    .forEach(latestVer -> addNeedAddId(needAddIdList, latestVer));
            StreamBridge.from(StreamFactory.of(latestInfoVers.values()))
                    .filter(latestVer -> containsId(currentInfoVers, latestVer))
                    .filter(latestVer -> isVersionChanged(currentInfoVers, latestVer))
                    .forEach(latestVer -> addNeedUpdateId(needUpdateIdList, latestVer));
            StreamBridge.from(StreamFactory.of(currentInfoVers.values()))
                    .filter(currentVer -> isNewId(latestInfoVers, currentVer))
                    .forEach(currentVer -> addNeedRemoveId(needRemoveIdList, currentVer));
            new StringBuilder("calculateInfoVersionDiff done, latestInfoVersionJsonArray:").append(latestInfoVersionJsonArray)
                    .append(", currentInfoList:").append(currentInfoVers.values()).append(", result:{needAddIdList:")
                    .append(needAddIdList).append(", needUpdateIdList:").append(needUpdateIdList)
                    .append(", needRemoveIdList:").append(needRemoveIdList).append("}");
        }
    }

    /**
     * Fetches full item data for the given ids. The result passed to callback is a list of the
     * items' "data" objects, produced by ParseResponseRunnable. expectedVersion is the total_ver
     * the version query reported, and the answer must match it.
     */
    static void queryInfoByIds(ConferenceInfoConsistencyProtectorSimple self, InfoType infoType,
        String name, List<String> ids, long expectedVersion, ActionCallback callback) {
        // No signal is sent for an empty id list. The callback succeeds at once with an empty
        // list, so the add and update steps can always be chained.
        if (ids.isEmpty()) {
            ActionCallbackUtil.onSuccess(callback, new ArrayList<JSONObject>());
            return;
        }
        try {
            JSONObject data = buildIdsJson(ids);
            self.signalSender.call("query-" + infoType, data,
                    new ItemsQueryCallback(self, infoType, expectedVersion, callback, name));
        } catch (JSONException e) {
            ActionCallbackUtil.onFail(callback, new OwtError(e.getMessage()));
        }
    }

    public static boolean isMissingId(Map currentInfoVers, InfoVersion latestVer) {
        return !currentInfoVers.containsKey(latestVer.id);
    }

    public static void addNeedAddId(List needAddList, InfoVersion latestVer) {
        needAddList.add(latestVer.id);
    }

    public static boolean containsId(Map currentInfoVers, InfoVersion latestVer) {
        return currentInfoVers.containsKey(latestVer.id);
    }

    /**
     * Relies on containsId having filtered first. For an id absent from the map the lookup gives
     * null and the dereference would throw.
     */
    public static boolean isVersionChanged(Map currentInfoVers, InfoVersion latestVer) {
        InfoVersion currVer = (InfoVersion) (currentInfoVers.get(latestVer.id));
        return latestVer.version != currVer.version;
    }

    public static void addNeedUpdateId(List updateIds, InfoVersion _latestVer) {
        updateIds.add(_latestVer.id);
    }

    public static InfoVersion passThrough(InfoVersion infoVersion) {
        return infoVersion;
    }

    public static InfoVersion asIs(InfoVersion infoVersion) {
        return infoVersion;
    }

    /**
     * Called with the server map and a local entry, so it is true for a local id the server no
     * longer lists, which marks it for removal.
     */
    public static boolean isNewId(Map currentInfoVers, InfoVersion latestVer) {
        return !currentInfoVers.containsKey(latestVer.id);
    }

    public static void addNeedRemoveId(List removeIds, InfoVersion currentVer) {
        removeIds.add(currentVer.id);
    }

    /**
     * Wraps an updated item as {"field": ".", "value": item, "ver": item's ver} and passes it to
     * infoSender under the item's id.
     */
    public static void sendInfoVersion(ConferenceInfoConsistencyProtectorSimple self, JSONObject eventJson) {
        DCHECK(eventJson);
        try {
            String id = eventJson.getString("id");
            long version = eventJson.getLong("ver");
            JSONObject message;
            message = new JSONObject().put("field", ".").put("value", eventJson).put("ver", version);
            self.infoSender.accept(id, message);
        } catch (JSONException e) {
            // If the item lacks "id" or "ver", nothing is sent for it. The exception only reaches
            // DCHECK.
            DCHECK(e);
        }
    }

    /**
     * Lets JSON parsing with checked exceptions run inside stream lambdas. Any failure is reported
     * to DCHECK and rethrown wrapped in a RuntimeException, which VersionDiffTask catches.
     */
    static <T> T callUnchecked(Callable<T> sec) {
        try {
            return sec.call();
        } catch (Exception e) {
            DCHECK(e);
            throw new RuntimeException(e);
        }
    }

    public static InfoVersion parseInfoVersion(ConferenceInfoConsistencyProtectorSimple self, JSONObject version) {
        InfoVersion latestVer;
        latestVer = callUnchecked(() -> parseInfoVersionFromJson(self, version));
        return latestVer;
    }

    /**
     * The state is raw, so idOf returns Object and is cast to String here.
     */
    public static <T> void addMappedId(List<String> addedIds, ConferenceInfoConsistencyProtectorSimple.InfoSyncState state, T item) {
        addedIds.add((String) state.idOf.apply(item));
    }

    public static InfoVersion parseInfoVersionFromJson(ConferenceInfoConsistencyProtectorSimple self, JSONObject infoVersion) throws Exception {
        return self.new InfoVersion(infoVersion.getString("id"), infoVersion.getLong(
                "ver"));
    }

    public static <T> InfoVersion createInfoVersion(ConferenceInfoConsistencyProtectorSimple self, Function<T,String> idOf, Function<T,Long> versionOf, T info) {
        return self.new InfoVersion(idOf.apply(info), versionOf.apply(info));
    }

    /**
     * Builds the {"ids": [...]} payload shared by both query types.
     */
    private static JSONObject buildIdsJson(List<String> streamIds) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("ids", new JSONArray(streamIds));
        return data;
    }

    /**
     * Answer to "query-{type}-ver": the server's id/version list, worked on by the protector's executor.
     */
    static final class VersionQueryCallback implements ActionCallback<JSONObject> {
        final ConferenceInfoConsistencyProtectorSimple self;
        final ConferenceInfoConsistencyProtectorSimple.InfoType infoType;
        final ActionCallback callback;
        final ConferenceInfoConsistencyProtectorSimple.InfoSyncState state;
        final long startTime;

        VersionQueryCallback(ConferenceInfoConsistencyProtectorSimple self,
            ConferenceInfoConsistencyProtectorSimple.InfoType infoType, ActionCallback callback,
            ConferenceInfoConsistencyProtectorSimple.InfoSyncState state, long startTime) {
            this.self = self;
            this.infoType = infoType;
            this.callback = callback;
            this.state = state;
            this.startTime = startTime;
        }

        @Override
        public void onSuccess(JSONObject response) {
            self.executor.execute(new VersionDiffTask(this, response));
        }

        @Override
        public void onFailure(OwtError error) {
            // Passed straight up to scheduleRefresh's callback, which records the time and may
            // retry.
            ActionCallbackUtil.onFail(callback, error);
        }
    }

    /**
     * Compares the server's versions with the local list, then fetches the added items and the
     * updated ones; the removed ids need no query.
     */
    static final class VersionDiffTask implements Runnable {
        final VersionQueryCallback versionQuery;
        final JSONObject response;

        VersionDiffTask(VersionQueryCallback versionQuery,
            JSONObject response) {
            this.versionQuery = versionQuery;
            this.response = response;
        }

        @Override
        public void run() {
            List<String> addIds = new ArrayList<>();
            List<String> updateIds = new ArrayList<>();
            List<String> removeIds = new ArrayList<>();
            // The server's total_ver at the time of the version query. Both item queries must
            // report this same value, and it becomes the stored version if the refresh succeeds.
            // Missing means 0.
            long version = response.optLong("total_ver");
            try {
                ConferenceInfoConsistencyProtectorSimple.calculateInfoVersionDiff(versionQuery.self,
                    response.optJSONArray(versionQuery.infoType.toString()), (List) versionQuery.state.currentItems.get(),
                    versionQuery.state.idOf, versionQuery.state.versionOf, addIds, updateIds, removeIds);
            } catch (RuntimeException e) {
                versionQuery.self.handleException(e);
                ActionCallbackUtil.onFail(versionQuery.callback, new OwtError(e.getMessage()));
                return;
            }
            // Added items are fetched first, and AddedItemsCallback then fetches the updated ones.
            // Nothing is applied until both have arrived.
            ConferenceInfoConsistencyProtectorSimple.queryInfoByIds(versionQuery.self, versionQuery.infoType, "add",
                addIds, version, new AddedItemsCallback(this, updateIds,
                    removeIds, version));
        }
    }

    /** The added items have come: now fetch the updated ones, then apply all three changes. */
    static final class AddedItemsCallback implements ActionCallback {
        final VersionDiffTask diffTask;
        final List<String> updateIds;
        final List<String> removeIds;
        final long version;

        AddedItemsCallback(VersionDiffTask diffTask,
            List<String> updateIds, List<String> removeIds, long version) {
            this.diffTask = diffTask;
            this.updateIds = updateIds;
            this.removeIds = removeIds;
            this.version = version;
        }

        @Override
        public void onSuccess(Object addResult) {
            ConferenceInfoConsistencyProtectorSimple.queryInfoByIds(diffTask.versionQuery.self,
                diffTask.versionQuery.infoType, "update", updateIds, version,
                new RefreshCallback(this, (List) addResult));
        }

        @Override
        public void onFailure(OwtError error) {
            // A failed "add" query fails the whole refresh. The update query is never sent and
            // nothing is applied.
            ActionCallbackUtil.onFail(diffTask.versionQuery.callback, error);
        }
    }

    /** Answer to "query-{type}" for some ids, parsed on the protector's executor. */
    static final class ItemsQueryCallback implements ActionCallback<JSONObject> {
        final ConferenceInfoConsistencyProtectorSimple simple;
        final ConferenceInfoConsistencyProtectorSimple.InfoType type;
        final long expectedVersion;
        final ActionCallback callback;
        final String name;

        ItemsQueryCallback(ConferenceInfoConsistencyProtectorSimple simple,
            ConferenceInfoConsistencyProtectorSimple.InfoType type, long expectedVersion,
            ActionCallback callback, String name) {
            this.simple = simple;
            this.type = type;
            this.expectedVersion = expectedVersion;
            this.callback = callback;
            this.name = name;
        }

        @Override
        public void onSuccess(JSONObject response) {
            // Parsing is moved onto the executor, the same one the rest of the refresh chain uses.
            simple.executor.execute(new ParseResponseRunnable(this, response));
        }

        @Override
        public void onFailure(OwtError error) {
            ActionCallbackUtil.onFail(callback, error);
        }
    }
}
