package unnamed;

import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardChangeListener;
import com.alibaba.android.dingtalk.interactivecard.CardChangeListenerV2;
import com.alibaba.android.dingtalk.interactivecard.CardChangeListenerV3;
import com.alibaba.android.dingtalk.interactivecard.CardDataSource;
import com.alibaba.android.dingtalk.interactivecard.CardDynamicChangeListener;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.LooperTask;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.DataChangeListener;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.IDataStrategy;
import com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.DynamicDataSourceRepository;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.AggregationCardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Core card data source implementation.
 */
public final class CardDataSourceImpl implements CardDataSource {

    /**
     * Log tag for the debug-only Log.e output and for CardLogger entries, shared by the static
     * helpers.
     */
    private static final String DEBUG_TAG = "DataCenter";

    /**
     * Set as the last step of init(), so checkInitialized(), which reads it without locking, sees
     * true only after every field init() builds is assigned; volatile makes that write visible to
     * other threads.
     */
    private volatile boolean initialized = false;
    /**
     * Null until init() runs; public so code holding the instance can query and update cards
     * directly.
     */
    public CardRepository<InteractiveCardObject> cardRepository; // 数据存储层
    public CardRemoteClient cardRemoteClient; // 远端交互层
    /**
     * Ids with a remote fetch issued by fetchCardById, fetchCard or fetchCards; shouldPullRemote
     * and queryCardsLocal skip ids found here, and only disposeCardById removes entries. Backed by
     * a ConcurrentHashMap so concurrent adds and lookups need no lock.
     */
    private final Set<Long> pendingCardIds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Read once in init() and copied to the dynamic repository; gates every Log.e call.
     */
    private boolean debugEnabled;

    /**
     * 监听器 Map<CardChangeListener, CardListenerAdapter>
     */
    private final ConcurrentHashMap<CardChangeListener, CardListenerAdapter> listenerMap = new ConcurrentHashMap<>();
    /**
     * 卡片 RequestObject
     */
    private ConcurrentHashMap<Long, CardRequestObject> cardRequests;
    /**
     * 本地数据 Cache
     */
    public LruCache<Long, String> localDataCache;

    /**
     * Plain HashMap created in init(); showInteractionToast stores a toast per interaction and
     * dismissToast cancels and removes it.
     */
    Map<UserInteractionObject, Toast> activeToasts; // 声明用于处理toast的map
    /**
     * Built in init() with a listener that forwards dynamic-data changes to V3 and dynamic-change
     * listeners.
     */
    private DynamicDataSourceRepository dynamicDataRepository;  //动态数据数据存储中心
    /**
     * Keyed by the card's unique dynamic-data key; getCardInfo stores a DynamicDataLooperTask when
     * the pull strategy is 1 and removes it otherwise, and the values are sent to V3 listeners
     * after each change.
     */
    private ConcurrentHashMap<String, LooperTask> looperTasks = new ConcurrentHashMap<> (); //动态数据拉取任务
    PullHelper pullHelper =null;

    /**
     * The holder's instance is created when SingletonHolder is first loaded; it is not usable
     * until init() has been called on it.
     */
    public static CardDataSourceImpl getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holds the single instance so it is built lazily on the first getInstance() call, with class
     * loading guarding against double creation.
     */
    public static final class SingletonHolder {
        public static final CardDataSourceImpl instance = new CardDataSourceImpl();

        private SingletonHolder() {
        }
    }

    /**
     * init
     */
    public synchronized void init() {
        // Repeat calls return early; synchronized so two threads cannot both build the
        // repositories.
        if (initialized) {
            return;
        }

        //初始化配置数据
        debugEnabled = DebugConfig.isDebugEnabled();
        // Toast map is created here, so showInteractionToast and dismissToast must not run before
        // init().
        activeToasts = new HashMap<> (8);


        // 初始化数据存储中心
        cardRepository = new CardRepository<> ();
        // Runs on each dynamic-data change: V3 listeners get only the key and card id, while a
        // CardDynamicChangeListener gets a full card rebuilt from local data with the in-memory
        // dynamic data merged in; a listener implementing both interfaces receives both calls.
        dynamicDataRepository = new DynamicDataSourceRepository ((DynamicDataSourceRepository.DynamicDataChangeListener) (key, context, cardid) -> {
            for (CardChangeListener listener : listenerMap.keySet ()) {
                if(listener instanceof CardChangeListenerV3){
                    if(debugEnabled)Log.e(DEBUG_TAG,"onDynamicDataChange: key = "+key);
                    ((CardChangeListenerV3) listener).onDynamicDataChange (key,cardid);
                }
                if (listener instanceof CardDynamicChangeListener) {
                    // The card is rebuilt once for each matching listener rather than once per
                    // change.
                    InteractiveCardObject cardInfo = buildDynamicChangedCard (CardDataSourceImpl.this, key, context, cardid);
                    // Null when the card is not stored locally, in which case that listener is
                    // skipped for this change.
                    if (cardInfo != null) {
                        ((CardDynamicChangeListener) listener).onCardDynamicChanged (cardInfo);
                    }
                }
            }
        });

        //设置动态数据存储中心调试开关
        dynamicDataRepository.debugEnabled = debugEnabled;

        // Local persistence backs the cache store; setUpdateStrategy below depends on cacheStore
        // being assigned first.
        CardLocalStorage cardStorage = new CardLocalStorage();
        cardRepository.cacheStore = new CardCacheStore<InteractiveCardObject> (cardStorage);

        //注册监听
        cardRepository.addDataChangeListener (new DataChangeListener<InteractiveCardObject> () {

            // This internal listener reacts only to version updates; add and update events reach
            // callers through CardListenerAdapter instead.
            @Override
            public void onDataAdded(Collection<InteractiveCardObject> data) {
            }

            @Override
            public void onDataRemoved(Collection<InteractiveCardObject> data) {

            }

            @Override
            public void onDataUpdated(Collection<InteractiveCardObject> data) {

            }
            @Override
            public void onDataClear() {

            }

            /**
             * 监听卡片版本变化
             */
            @Override
            public void onVersionUpdated(Collection<InteractiveCardObject> data) {
                // Empty or null batches are ignored.
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                for (InteractiveCardObject interactiveCardObject : data) {
                    // Each changed card is refetched using the request recorded for its instance
                    // id; when no request was recorded, fetchCard receives null and returns
                    // without fetching.
                    if (interactiveCardObject != null) {

                        if (debugEnabled)
                            Log.e(DEBUG_TAG, "onVersionUpdated: cardObject = " + interactiveCardObject);
                        CardLogger.log (DEBUG_TAG, "onVersionUpdated :", interactiveCardObject.toString ());

                        //当卡片版本变化时从远端重新拉取卡片
                        CardDataSourceImpl.this.fetchCard (cardRequests.get (interactiveCardObject.cardInstanceId));
                    }

                }

            }
        });

        //自定义cardRepository增量更新代理
        IDataStrategy strategy = new IDataStrategy () {
            @Override
            public boolean update(Object oldData, Object newData) {


                // The old data is cast without a check, so the cache store must only pass
                // InteractiveCardObject as oldData; a non-card newData is rejected with false.
                InteractiveCardObject interactiveCardObject = (InteractiveCardObject) oldData;
                if (newData instanceof InteractiveCardObject) {
                    CardLogger.log ("DataCenter", "onUpdateStrategy success.");
                    // The result of InteractiveCardObject.update is returned as the strategy's
                    // answer for the cache store.
                    return interactiveCardObject.update (interactiveCardObject, (InteractiveCardObject) newData);
                } else {
                    CardLogger.log ("DataCenter", "onUpdateStrategy fail.");
                    return false;
                }
            }
        };

        // Registers the merge rule on the cache store built above.
        cardRepository.cacheStore.setUpdateStrategy (strategy);

        // The remote client is given the same repository that the listeners are attached to.
        cardRemoteClient = new CardRemoteClient (cardRepository);
        // 构造线程安全的 HashMap
        cardRequests = new ConcurrentHashMap<> ();
        // 构造Cache
        localDataCache = new LruCache<Long, String> (256);

        // Flag is set only after every component above is ready.
        initialized = true;
    }

    /**
     * 查询卡片
     * @param cardId
     * @return
     */
    @Deprecated
    @Override
    public CardInfo getCardInfo(long cardId) {

        //参数校验
        checkInitialized();

        //构建请求的对象
        CardRequestObject requestObject = CardRequestObject.createObject (cardId, "", "");

        //保存请求对象
        if (!FeatureConfig.isNewApiEnabled()) {
            // The request is recorded only when the new API flag is off; otherwise nothing is
            // stored and the call is traced with the current stack trace.
            cardRequests.put (cardId, requestObject);
        } else {
            CardTracer tracer = CardTracer.SingletonHolder.instance;
            CardTracer.trace ("DataCenter-getCardInfo:" + Log.getStackTraceString (new Throwable ()));
        }

        //从本地获取响应数据
        InteractiveCardObject localObject = cardRepository.queryLocal (cardId);

        //是否需要请求远端
        if (isStale (localObject)) {
            // Stale or missing local data triggers an async local re-read, which itself falls back
            // to a remote fetch; fresh data with updateStrategy 1 and no fetch pending goes
            // straight to remote by id.
            queryCardLocal (requestObject);
        } else if (shouldPullRemote (localObject)) {
            fetchCardById (cardId);
        }

        // Returns the local object immediately, possibly null or stale; newer data arrives through
        // listeners.
        return localObject;
    }

    /**
     * Null when no request has been recorded for the id, or after clearCard().
     */
    public CardRequestObject getRequestObject(Long cardInstanceId){
        return cardRequests.get (cardInstanceId);
    }

    /**
     * 刷新卡片
     * @param cardId
     */
    @Deprecated
    @Override
    public void refreshCardInfo(long cardId) {
        CardTracer tracer = CardTracer.SingletonHolder.instance;
        CardTracer.trace ("DataCenter-refreshCardInfo");
        // Fetches by id only, without a stored request object and without checking pending ids.
        fetchCardById (cardId);
    }


    /**
     * 复制卡片对象并设置空间上下文
     */
    private static InteractiveCardObject cloneWithContext(InteractiveCardObject originObj, Map<String, String> spaceContent) {
        InteractiveCardObject clonedObj = InteractiveCardObject.cloneInteractiveCardObject (originObj);
        clonedObj.context = spaceContent;
        // pullConfigModel and uniqKeyMetaList are set explicitly after cloning, so they hold the
        // original's values; the clone only differs in carrying the given context.
        clonedObj.pullConfigModel = originObj.pullConfigModel;
        clonedObj.uniqKeyMetaList = CardKeyUtils.toUniqKeyMetaList (originObj.uniqueKeyList);
        return clonedObj;
    }


    /**
     * 合并动态数据操作
     */
    private InteractiveCardObject mergeDynamicData(InteractiveCardObject cardInfo, DynamicDataEntry dynamicEntry, Map
            <String, String> spaceContext, JSONObject dynamicJSONObject) {
        String cardData = cardInfo.cardData;
        String carPrivateCardData = cardInfo.privateCardData;
        if (debugEnabled) {
            Log.e (DEBUG_TAG, "mergeCardDynamicData: old cardData = " + cardData);
            Log.e (DEBUG_TAG, "mergeCardDynamicData: old privateCardData = " + carPrivateCardData);

        }
        // Both JSON strings are parsed before cloning so the merge reads the original card's data.
        JSONObject oldCardDataJson = JsonUtils.parseObject (cardData);
        JSONObject oldPrivateCardDataJson = JsonUtils.parseObject (carPrivateCardData);
        InteractiveCardObject newCardInfo = InteractiveCardObject.cloneInteractiveCardObject (cardInfo);
        // The same dynamic object is merged into both the public and the private card data, passed
        // first with the old data second.
        newCardInfo.cardData = JsonUtils.toJsonString (JsonMerger.merge (dynamicJSONObject, oldCardDataJson));
        newCardInfo.privateCardData = JsonUtils.toJsonString (JsonMerger.merge (dynamicJSONObject, oldPrivateCardDataJson));
        newCardInfo.context = spaceContext;
        // Pull config comes from the dynamic entry here, whereas cloneWithContext keeps the card's
        // own pullConfigModel.
        newCardInfo.pullConfigModel = dynamicEntry.pullConfig;
        newCardInfo.uniqKeyMetaList = CardKeyUtils.toUniqKeyMetaList (cardInfo.uniqueKeyList);
        if (debugEnabled) {
            Log.e (DEBUG_TAG, "mergeCardDynamicData: new cardData = " + newCardInfo.cardData);
            Log.e (DEBUG_TAG, "mergeCardDynamicData: new privateCardData = " + newCardInfo.privateCardData);
        }
        return newCardInfo;
    }

    /**
     * 同步从本地获取CardObject，如果无本地数据则返回null。
     * @param cardInstanceId
     * @return
     */
    public InteractiveCardObject getCachedCard(long cardInstanceId) {
        // Reads synchronously; it never fetches, records a request or notifies listeners.
        checkInitialized();
        return cardRepository.queryLocal (cardInstanceId);
    }

    /**
     * A card needs reloading when missing, when its id is not positive, when getData() is empty,
     * or when version is greater than localVersion; example: version 5 with localVersion 4 is
     * stale, while 5 and 5 is not.
     */
    private static boolean isStale(InteractiveCardObject cardObject) {
        if (cardObject == null) {
            return true;
        }
        return cardObject.getCardId () <= 0 ||
                TextUtils.isEmpty (cardObject.getData ()) ||
                //本地数据版本过低
                cardObject.version > cardObject.localVersion;
    }

    /**
     * True only for a present card with updateStrategy 1 whose id is not pending; once a pull is
     * issued, this check returns false for that id until disposeCardById removes it.
     */
    private boolean shouldPullRemote(InteractiveCardObject cardObject) {
        return cardObject != null &&
                cardObject.updateStrategy == 1 &&
                !pendingCardIds.contains(cardObject.cardInstanceId);
    }


    private void queryCardLocal(CardRequestObject requestObject) {
        // Null requests are ignored, which also makes callers passing a missing cardRequests entry
        // harmless.
        if (requestObject == null) {
            return;
        }
        cardRepository.queryLocalAsync (requestObject.cardInstanceId, new Callback () {
            @Override
            public void onSuccess(Object cardObject) {
                InteractiveCardObject interactiveCardObject = (InteractiveCardObject) cardObject;
                // 数据校验
                boolean needFetchRemote = isStale (interactiveCardObject);
                // Invalid local data goes straight to a remote fetch, without checking pending
                // ids.
                if (needFetchRemote) {
                    //情况一，本地数据无效，直接请求远端
                    fetchCard (requestObject);
                } else {
                    //情况二，本地数据有效，通知监听者

                    for (CardChangeListener listener : listenerMap.keySet ()) {
                        // Valid data is pushed to every listener through onCardChanged, V2
                        // listeners included, before any remote pull.
                        listener.onCardChanged (interactiveCardObject);
                    }
                    //情况三，本地数据需要从远端拉取
                    if (shouldPullRemote (interactiveCardObject)) {
                        // Strategy-1 cards not already pending are also fetched, so listeners can
                        // see the local card first and a remote refresh afterwards.
                        fetchCard (requestObject);
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                CardLogger.log (DEBUG_TAG, "queryCard(long) local data fail, code:", errorCode, ", msg:", errorMsg);
                // A local read failure always falls back to a remote fetch.
                fetchCard (requestObject);
            }
        });
    }

    private void queryCardsLocal(final List<CardRequestObject> cardRequestObjects) {
        if (ListUtils.isEmpty (cardRequestObjects)) {
            return;
        }

        // Requests are indexed by instance id; a later request with the same id replaces the
        // earlier one in the index.
        final LongSparseArray<CardRequestObject> cardsById = new LongSparseArray<> ();
        String[] instanceIds = new String[cardRequestObjects.size ()];
        int idIndex = 0;
        for (CardRequestObject cardRequestObject : cardRequestObjects) {
            if (cardRequestObject == null) {
                continue;
            }
            cardsById.put (cardRequestObject.cardInstanceId, cardRequestObject);
            // Ids are passed as strings because the local lookup matches the cardInstanceId field.
            instanceIds[idIndex++] = String.valueOf (cardRequestObject.cardInstanceId);
        }

        cardRepository.queryLocalByField (new Callback () {
            @Override
            public void onSuccess(Object data) {
                Collection<InteractiveCardObject> results = (Collection<InteractiveCardObject>) data;
                List<CardInfo> updateCards = new ArrayList<> ();
                List<CardRequestObject> fetchCardRequests = new ArrayList<> ();
                for (InteractiveCardObject cardObject : results) {
                    if (cardObject == null) {
                        continue;
                    }
                    // The request is looked up while its entry is still in the index, before fresh
                    // cards are removed below.
                    CardRequestObject requestObject = cardsById.get (cardObject.cardInstanceId);
                    if (isStale (cardObject)) {
                        fetchCardRequests.add (requestObject);
                        continue;
                    }
                    updateCards.add (cardObject);
                    // Only fresh cards leave the index, so entries remaining after the loop are
                    // ids without a fresh local result.
                    cardsById.remove (cardObject.cardInstanceId);
                    if (shouldPullRemote (cardObject)) {
                        fetchCardRequests.add (requestObject);
                    }
                }
                if (!updateCards.isEmpty ()) {
                    for (CardChangeListener listener : listenerMap.keySet ()) {
                        // V2 listeners receive one list call; other listeners receive one
                        // onCardChanged per card.
                        if (listener instanceof CardChangeListenerV2) {
                            ((CardChangeListenerV2) listener).onCardListChanged (updateCards);
                        } else {
                            for (CardInfo updateCard : updateCards) {
                                listener.onCardChanged (updateCard);
                            }
                        }
                    }
                }
                // Remaining requests are fetched unless their id is already pending.
                for (int i = 0; i < cardsById.size (); i++) {
                    CardRequestObject requestObject = cardsById.valueAt (i);
                    if (!pendingCardIds.contains (requestObject.cardInstanceId)) {
                        fetchCardRequests.add (requestObject);
                    }
                }
                if (!fetchCardRequests.isEmpty ()) {
                    // All collected requests go out as one batched remote call.
                    fetchCards (fetchCardRequests);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                CardLogger.log (DEBUG_TAG, "queryCard(long) local data fail, code:", errorCode,
                        ", msg:", errorMsg);
                // On failure every original request is fetched, without checking pending ids.
                fetchCards (cardRequestObjects);
            }
        }, "cardInstanceId", instanceIds);
    }

    @Deprecated
    private void fetchCardById(long cardInstanceId) {
        // Marked pending before the call so shouldPullRemote refuses further pulls for this id;
        // the remote call carries no request object.
        pendingCardIds.add (cardInstanceId);
        cardRemoteClient.getCard (cardInstanceId, null);
    }

    private void fetchCard(CardRequestObject requestObject) {
        if (requestObject == null) {
            return;
        }
        // Marking pending before the call keeps shouldPullRemote from issuing a second pull for
        // this id.
        pendingCardIds.add (requestObject.cardInstanceId);
        cardRemoteClient.getCard (requestObject, null);
    }

    private void fetchCards(List<CardRequestObject> requestObjects) {
        // Null or empty lists send nothing.
        if (requestObjects == null || requestObjects.isEmpty ()) {
            return;
        }
        for (CardRequestObject requestObject : requestObjects) {
            if (requestObject == null) {
                continue;
            }
            // Every non-null id is marked pending before the single batched call.
            pendingCardIds.add (requestObject.cardInstanceId);
        }
        cardRemoteClient.getCardListV2 (requestObjects, null);
    }

    /**
     * 保存格式化卡片数据
     */
    public void saveFormatData(InteractiveCardObject localData, long cardInstanceId,
                               long versionVersion, JSONObject formatData, int formatStatus) {

        //校验保存的数据
        if (localData == null || versionVersion != localData.version) {
            // Rejects the write when no local card exists or its version differs from the version
            // the format data was computed for, so format data is not stored against another card
            // version.
            CardLogger.log (DEBUG_TAG, "saveFormatData err, carId=", String.valueOf (cardInstanceId), ", cardVersion=", String.valueOf (versionVersion), ", local data version=", localData == null ? "null" : String.valueOf (localData.version));
            return;
        }

        //保存数据
        Map<String, String> map = new HashMap<> (4);
        // formatData is optional while formatStatus is always written, so a status can be recorded
        // without data.
        if (formatData != null) {
            map.put ("formatData", formatData.toJSONString ());
        }
        map.put ("formatStatus", String.valueOf (formatStatus));

        // Only these named fields are changed on the stored card.
        cardRepository.updateFields (cardInstanceId, map);

        CardLogger.log (DEBUG_TAG, "saveFormatData success, carId=", String.valueOf (cardInstanceId), ", cardVersion=", String.valueOf (versionVersion), ", formatStatus=", String.valueOf (formatStatus));
    }

    /**
     * 从客户端更新card数据
     *
     * @param cardInstanceId InstanceId
     * @param cardParam      CardParam
     */
    @Deprecated
    @Override
    public void updateCardData(long cardInstanceId, JSONObject cardParam) {
        // Wraps the bare id in a new request object, so no stored request settings are used.
        CardRequestObject requestObject = CardRequestObject.createObject (cardInstanceId, "", "");
        updateCardData (requestObject, cardParam);
    }

    @Override
    public void updateCardData(CardRequestObject requestObject, JSONObject cardParam) {
        // The public entry point passes no callback.
        updateCardInternal(requestObject, cardParam, null);
    }

    public void updateCardInternal(CardRequestObject requestObject, JSONObject cardParam, Callback<CardInfo> maybeCallback) {
        checkInitialized();
        // Returns silently on null input or a non-positive id.
        if (requestObject == null || cardParam == null || requestObject.cardInstanceId <= 0) {
            CardLogger.log (DEBUG_TAG, "[updateCardData]" + "param is null or card id illegal");
            return;
        }

        //保存请求对象
        long cardInstanceId = requestObject.cardInstanceId;
        // With dynamic data on and a forced refresh requested, dynamic data is re-requested for
        // the card's unique key before the action is processed, but only when the card is already
        // stored locally.
        if (FeatureConfig.isDynamicDataEnabled ()) {
            //强制刷新
            if (requestObject.refreshDynamicData) {
                //替换数据
                InteractiveCardObject cardInfo = cardRepository.queryLocal (cardInstanceId);
                if (cardInfo != null) {
                    dynamicDataRepository.requestDynamicData (
                            CardKeyUtils.buildUniqueKey (cardInfo, requestObject),
                            cardInstanceId, cardInfo.version, requestObject);
                }
            }
        }

        //回调拦截器
        if (CardInterceptorRegistry.Holder.getInstance ().intercept (this, cardInstanceId, cardParam)) {
            // An interceptor that handles the action ends processing here, so no CardUpdateTask is
            // posted.
            return;
        }

        //校验参数正确性
        CardActionParam param = parseCardParam (cardInstanceId, cardParam);
        // Null means either a parse failure or a local-data-only update, which parseCardParam has
        // already written to localDataCache.
        if (param == null) {
            return;
        }

        //校验参数解析出的参数
        UserInteractionObject interactionObject = UserInteractionObject.transFromParam (param, requestObject);
        // Without an interaction object nothing is posted to the main thread.
        if (interactionObject == null) {
            CardLogger.log (DEBUG_TAG, "updateCardData(CardParam) trans to object is null.");
            return;
        }

        //去主线程中执行toast
        MainHandler.getHandler().post(new CardUpdateTask(this, interactionObject, requestObject, param, cardInstanceId, cardParam, maybeCallback));
    }


    @Override
    public void registerListener(CardChangeListener listener) {

        // Throws before any state change when init() has not run.
        checkInitialized();

        if (listener == null) {
            // Null listeners are rejected here, while unregisterListener ignores them.
            throw new NullPointerException ("listener is null");
        }

        CardListenerAdapter adapter = new CardListenerAdapter (listener);
        // putIfAbsent makes registration idempotent: a listener already present keeps its first
        // adapter, and the new adapter is discarded without being attached to the repository.
        CardListenerAdapter existAdapter = listenerMap.putIfAbsent (listener, adapter);
        if (existAdapter == null) {
            cardRepository.addDataChangeListener (adapter);
        }
    }

    @Override
    public void unregisterListener(CardChangeListener listener) {
        checkInitialized();
        if (listener == null) {
            return;
        }

        // The adapter found here is the same instance attached at registration, so removing it
        // from the repository's list detaches exactly that listener.
        CardListenerAdapter existAdapter = listenerMap.remove (listener);
        if (existAdapter != null) {
            cardRepository.dataChangeListeners.remove (existAdapter);
        }
    }

    @Override
    public void disposeCardById(List<Long> cardIds) {
        // Only pending marks are cleared, so these ids can be pulled again; stored cards and
        // recorded requests stay in place.
        checkInitialized();
        if (CollectionUtils.isEmpty (cardIds)) {
            return;
        }
        for (Long cardId : cardIds) {
            if (cardId == null) {
                continue;
            }
            pendingCardIds.remove (cardId);
        }
    }

    @Override
    public void clearCard() {
        checkInitialized();
        // Request records are cleared synchronously, so CardListenerAdapter stops forwarding
        // updates for all cards at once.
        cardRequests.clear ();
        DynamicDataSourceRepository dynamicDataDataCenter = dynamicDataRepository;
        // Dynamic data and repository clearing run on new background threads, so a read right
        // after this call may still find old data.
        ActivityUtils.newThread("DynamicDataSource")
                .start(new DynamicDataSourceRepository.ClearDataTask(dynamicDataDataCenter));
        if (cardRepository.cacheStore != null) {
            ActivityUtils.newThread("DataSourceRepository")
                    .start(new CardRepositoryClearTask(cardRepository));
        }
    }

    /**
     * 获取卡片信息，支持聚合卡，并合并动态数据
     * @param cardRequestObject 请求参数
     * @return CardInfo
     */
    @Override
    public CardInfo getCardInfo(CardRequestObject cardRequestObject) {
        //参数校验
        checkInitialized();

        //构建请求的对象
        if (cardRequestObject == null) {
            // Null requests and non-positive ids return null before anything is recorded.
            return null;
        }

        long cardInstanceId = cardRequestObject.cardInstanceId;
        if (cardInstanceId <= 0) {
            return null;
        }
        //从CardRepository中获取元数据信息
        Object mayBeCardInfo;
        //如果是聚合卡
        if (cardRequestObject instanceof AggregationCardRequestObject) {
            AggregationCardRequestObject aggregationCardRequestObject = (AggregationCardRequestObject) cardRequestObject;
            // Collects every sub-card found locally; matchedCard is set to a sub-card whose
            // getCardId() equals finalResult.cardId, and if several match the last one wins.
            AggregationCardResult finalResult = new AggregationCardResult(aggregationCardRequestObject.cardInstanceId);
            List<CardRequestObject> cardRequestObjects = new ArrayList<>();
            List<CardRequestObject> fetchCardRequestObjects = new ArrayList<>();
            for (CardRequestObject requestObject : aggregationCardRequestObject.cardRequestObjectList) {
                if (requestObject != null) {
                    // Each sub-request is recorded so CardListenerAdapter forwards later updates
                    // for it.
                    cardRequests.put(requestObject.cardInstanceId, requestObject);
                    InteractiveCardObject localInfo = (InteractiveCardObject) cardRepository.queryLocal(requestObject.cardInstanceId);
                    // Stale sub-cards go through the batched local query, which decides on remote
                    // fetching itself; fresh strategy-1 sub-cards not pending are fetched
                    // directly.
                    if (isStale(localInfo)) {
                        cardRequestObjects.add(requestObject);
                    } else if (shouldPullRemote(localInfo)) {
                        fetchCardRequestObjects.add(requestObject);
                    }
                    // Present but stale sub-cards are still included in the result.
                    if (localInfo != null) {
                        finalResult.cards.add(localInfo);
                        if (localInfo.getCardId() == finalResult.cardId ) {
                            finalResult.matchedCard = localInfo;
                        }
                    }
                }
            }
            if (!cardRequestObjects.isEmpty()) {
                queryCardsLocal(cardRequestObjects);
            }
            if (!fetchCardRequestObjects.isEmpty()) {
                fetchCards(fetchCardRequestObjects);
            }
            // The aggregation path returns local data only and skips dynamic-data merging.
            mayBeCardInfo = finalResult;
        } else {
            //如果是非聚合卡
            //保存请求对象，待后续处理
            cardRequests.put(cardRequestObject.cardInstanceId, cardRequestObject);
            // Read after the request is recorded, so an update arriving later is forwarded to
            // listeners.
            mayBeCardInfo = cardRepository.queryLocal(cardInstanceId);
            if (debugEnabled) {
                Log.e(DEBUG_TAG, "getCardInfo: interactiveCardObject = " + mayBeCardInfo);
            }
            //是否需要请求远端
            if (isStale((InteractiveCardObject) mayBeCardInfo)) {
                //1.本地数据无效
                queryCardLocal(cardRequestObject);
            } else if (shouldPullRemote((InteractiveCardObject) mayBeCardInfo)) {
                //2.本地数据需要从远端拉取
                fetchCard(cardRequestObject);
            }
            // Dynamic merging applies only when the feature flag is on and a local card exists;
            // otherwise the possibly null local object is returned as is.
            if (FeatureConfig.isDynamicDataEnabled() && mayBeCardInfo != null && cardRequestObject != null) {
                InteractiveCardObject cardInfo = (InteractiveCardObject) mayBeCardInfo;
                //先尝试走动态数据逻辑
                if (debugEnabled) {
                    Log.e(DEBUG_TAG, "mergeCardDynamicData: cardInfo dynamicDataPullConfigObject = " + cardInfo.dynamicDataPullConfigObject);
                }
                // A missing pull config or strategy 0 clears this card's looper tasks and returns
                // the stored object unchanged.
                if (cardInfo.dynamicDataPullConfigObject != null) {
                    if (cardInfo.dynamicDataPullConfigObject.pullStrategy != 0) {
                        DynamicDataEntry dynamicDataObject = null;
                        //获取动态数据
                        DynamicDataSourceRepository dynamicDataDataCenter = dynamicDataRepository;
                        // The unique key combines card and request, so the same card under
                        // different requests can hold separate dynamic data.
                        String key = CardKeyUtils.buildUniqueKey(cardInfo, cardRequestObject);
                        if (dynamicDataDataCenter.debugEnabled) {
                            Log.e("DynamicDataSource", "queryMemory: key = " + key);
                        }
                        //优先查询内存中的数据
                        DynamicDataEntry localDynamicDataObject = (DynamicDataEntry) dynamicDataDataCenter.dynamicDataStore.queryByUniqueKey(key);
                        if (dynamicDataDataCenter.debugEnabled) {
                            Log.e("DynamicDataSource", "getCardDynamicDataObject: dynamicDataObject = " + localDynamicDataObject);
                        }
                        // On a miss in memory a background pull starts and this call continues
                        // without dynamic data.
                        if (localDynamicDataObject == null) {
                            ActivityUtils.newThread("DynamicDataSource")
                                    .start(new DynamicDataSourceRepository.PullMissingDataTask(dynamicDataDataCenter, key, cardInfo, cardRequestObject));
                        } else {
                            dynamicDataObject = localDynamicDataObject;
                        }
                        if (debugEnabled) {
                            Log.e(DEBUG_TAG, "mergeCardDynamicData: memory = " + dynamicDataObject);
                        }
                        // No dynamic data yet: looper tasks follow the card's own pull config, and
                        // a copy carrying the caller's space context is returned.
                        if (dynamicDataObject == null) {
                            //没有动态数据
                            String key2 = CardKeyUtils.buildUniqueKey(cardInfo, cardRequestObject);
                            if (debugEnabled) {
                                Log.e(DEBUG_TAG, "updateLooperTaskListFromCardInfo: key = " + key2);
                            }
                            // Strategy 1 stores a looper task under the key, replacing any earlier
                            // one; any other strategy removes the key's task.
                            if (cardInfo.dynamicDataPullConfigObject != null && cardInfo.dynamicDataPullConfigObject.pullStrategy == 1) {
                                DynamicDataLooperTask dynamicDataLooperTask = new DynamicDataLooperTask();
                                dynamicDataLooperTask.cardInstanceId = cardInfo.cardInstanceId;
                                dynamicDataLooperTask.cardVersion = cardInfo.version;
                                dynamicDataLooperTask.requestObject = cardRequestObject;
                                dynamicDataLooperTask.uniqueKey = key2;
                                dynamicDataLooperTask.pullConfig = cardInfo.dynamicDataPullConfigObject;
                                dynamicDataLooperTask.dataSourceRepository = this.dynamicDataRepository;
                                looperTasks.put(key2, dynamicDataLooperTask);
                            } else {
                                looperTasks.remove(key2);
                            }
                            // Listeners are told about the task list on this path even if the
                            // remove found nothing.
                            notifyLooperTaskChanged();
                            return cloneWithContext(cardInfo, cardRequestObject.spaceContext);
                        }
                        // With dynamic data present, the task uses the entry's own pull config and
                        // key and carries over its lastPullTime.
                        if (dynamicDataObject.pullConfig != null && dynamicDataObject.pullConfig.pullStrategy == 1) {
                            DynamicDataLooperTask dynamicDataLooperTask2 = new DynamicDataLooperTask();
                            dynamicDataLooperTask2.cardInstanceId = cardInfo.cardInstanceId;
                            dynamicDataLooperTask2.cardVersion = cardInfo.version;
                            dynamicDataLooperTask2.lastPullTime = dynamicDataObject.lastPullTime;
                            dynamicDataLooperTask2.requestObject = cardRequestObject;
                            dynamicDataLooperTask2.uniqueKey = dynamicDataObject.uniqueKey;
                            dynamicDataLooperTask2.pullConfig = dynamicDataObject.pullConfig;
                            dynamicDataLooperTask2.dataSourceRepository = this.dynamicDataRepository;
                            looperTasks.put(dynamicDataObject.uniqueKey, dynamicDataLooperTask2);
                        } else {
                            looperTasks.remove(dynamicDataObject.uniqueKey);
                        }
                        notifyLooperTaskChanged();
                        String cardDynamicData = dynamicDataObject.dynamicData;
                        // Empty or unparseable dynamic data falls back to the plain copy with
                        // context; the looper task set above is kept either way.
                        if (TextUtils.isEmpty(cardDynamicData)) {
                            return cloneWithContext(cardInfo, cardRequestObject.spaceContext);
                        }
                        JSONObject cardDynamicDataJSONObject = JsonUtils.parseObject(cardDynamicData);
                        if (cardDynamicDataJSONObject == null) {
                            return cloneWithContext(cardInfo, cardRequestObject.spaceContext);
                        }
                        //更新merge动态数据
                        InteractiveCardObject finalCardObject = mergeDynamicData(cardInfo, dynamicDataObject, cardRequestObject.spaceContext, cardDynamicDataJSONObject);
                        //动态数据是否需要更新
                        if ((cardRequestObject != null && cardRequestObject.refreshDynamicData) || cardInfo.version != dynamicDataObject.cardVersion) {
                            if (debugEnabled) {
                                Log.e(DEBUG_TAG, "checkDynamicDataNeedImmUpdate: update");
                            }
                            // An immediate re-request happens when the caller forces a refresh or
                            // the entry was built for another card version; example: card version
                            // 7 with entry cardVersion 6 triggers it, while the already merged
                            // result is still returned now.
                            this.dynamicDataRepository.requestDynamicData(dynamicDataObject.uniqueKey, cardInfo.cardInstanceId, cardInfo.version, cardRequestObject);
                        }
                        return finalCardObject;
                    } else {
                        if (debugEnabled) {
                            Log.e(DEBUG_TAG, "mergeCardDynamicData: 2");
                        }
                        // Returned without the caller's space context, unlike the dynamic
                        // branches.
                        removeDynamicTasksForCard(cardInfo.cardInstanceId);
                        return cardInfo;
                    }
                } else {
                    if (debugEnabled) {
                        Log.e(DEBUG_TAG, "mergeCardDynamicData: 2");
                    }
                    removeDynamicTasksForCard(cardInfo.cardInstanceId);
                    return (InteractiveCardObject) mayBeCardInfo;
                }
            } else {
                if (debugEnabled) {
                    Log.e(DEBUG_TAG, "mergeCardDynamicData: 1");
                }
                return (InteractiveCardObject) mayBeCardInfo;
            }
        }
        // Reached only from the aggregation branch, since every non-aggregation case returns
        // earlier.
        return (CardInfo) mayBeCardInfo;
    }

    /**
     * Keys are collected during the scan and removed afterwards; tasks that are not
     * DynamicDataLooperTask are kept.
     */
    private void removeDynamicTasksForCard(long cardInstanceId) {
        ConcurrentHashMap<String, LooperTask> localLooperTasks = looperTasks;
        Set<Map.Entry<String, LooperTask>> entrySet = localLooperTasks.entrySet ();
        List<String> localRemoveKeyList = new ArrayList<> ();
        Iterator<Map.Entry<String, LooperTask>> iterator = entrySet.iterator ();
        while (iterator.hasNext ()) {
            Map.Entry<String, LooperTask> entry = iterator.next ();
            LooperTask localDynamicDataLooperTask = entry.getValue ();
            if (localDynamicDataLooperTask instanceof DynamicDataLooperTask) {
                DynamicDataLooperTask dynamicDataLopperTask = (DynamicDataLooperTask) localDynamicDataLooperTask;
                long localCardInstanceId = dynamicDataLopperTask.cardInstanceId;
                if (localCardInstanceId == cardInstanceId) {
                    localRemoveKeyList.add (entry.getKey ());
                }
            }
        }
        Iterator<String> localIterator = localRemoveKeyList.iterator ();
        while (localIterator.hasNext ()) {
            String next = localIterator.next ();
            localLooperTasks.remove (next);
        }
        if (debugEnabled) {
            Log.e (DEBUG_TAG, "delDynamicDataLopperTaskFromCardId: removeKeyList size = " + localRemoveKeyList.size ());
        }
        // V3 listeners are notified only when at least one task was removed.
        if (localRemoveKeyList.size () > 0) {
            //通知looperTask变化监听
            notifyLooperTaskChanged ();
        }
    }

    /**
     * 刷新卡片
     * @param cardRequestObject 请求参数
     */
    @Override
    public void refreshCardInfo(CardRequestObject cardRequestObject) {
        // Fetches remotely without checking initialization or pending ids; a null request is
        // ignored by fetchCard.
        fetchCard (cardRequestObject);
    }

    @Override
    public void preLoadCards(List<CardRequestObject> cardRequestObjectList, final QueryCallback preLoadListener) {
        // Empty input is reported to the listener as a failure, not a success.
        if (CollectionUtils.isEmpty (cardRequestObjectList)) {
            if (preLoadListener != null) {
                preLoadListener.onFail ("400", "data is null.");
            }
            return;
        }

        Map<String, CardRequestObject> remoteNeedFetchMap = new HashMap<> (16);
        List<CardRequestObject> requestObjectList = new ArrayList<> (cardRequestObjectList);
        //过滤出本地不存在的请求对象
        for (int i = 0; i < requestObjectList.size (); i++) {
            CardRequestObject cardRequestObject = requestObjectList.get (i);
            if (cardRequestObject == null) {
                continue;
            }
            long cardInstanceId = cardRequestObject.cardInstanceId;
            // Only positive ids with no local record are preloaded; ids are keyed as strings, so
            // duplicates collapse to the last request.
            if (cardInstanceId > 0 && cardRepository.queryLocal (cardInstanceId) == null) {
                remoteNeedFetchMap.put (String.valueOf (cardInstanceId), cardRequestObject);
            }
        }
        //如果需要从远端拉取的请求对象不存在
        if (remoteNeedFetchMap.isEmpty ()) {
            // When nothing is missing the listener succeeds at once, with no remote call.
            if (preLoadListener != null) {
                preLoadListener.onSuccess ();
            }
            return;
        }

        // The missing ids go through a field-based local query, whose result PreloadCardsTask
        // handles together with the listener and the id-to-request map.
        cardRepository.queryLocalByField (new PreloadCardsTask(this, preLoadListener, remoteNeedFetchMap), "cardInstanceId",
                remoteNeedFetchMap.keySet ().toArray (new String[0]));
    }

    /**
     * Synchronized on the same lock as init(), so it never reports true while init() is still
     * running.
     */
    public synchronized boolean isInitialized() {
        return initialized;
    }

    public void checkInitialized() {
        if (!initialized) {
            // Thrown by every public method that begins with this check when init() has not been
            // called.
            throw new IllegalStateException ("data center is not init, please call method init() to complete initialization！");
        }
    }

    /**
     * 解析updateCardData参数的方法
     */
    private CardActionParam parseCardParam(long cardInstanceId, JSONObject cardParam) {
        try {
            CardActionParam cardActionParam = new CardActionParam ();
            cardActionParam.cardInstanceId = cardInstanceId;
            if (cardParam.containsKey ("localData")) {
                cardActionParam.localData = cardParam.getJSONObject ("localData").toJSONString ();
            }

            // A non-empty localData object makes this a local-only update: it is cached for the
            // card and null is returned, so the caller stops before any interaction is built.
            if (!TextUtils.isEmpty (cardActionParam.localData)) {
                // 说明是只需要更新本地数据
                localDataCache.put (cardActionParam.cardInstanceId, cardActionParam.localData);
                CardLogger.log (DEBUG_TAG, "only update local data, id:", String.valueOf (cardActionParam.cardInstanceId), ", data:", cardActionParam.localData);
                return null;
            }

            cardActionParam.requestStatusKey = cardParam.getString ("requestStatusKey");
            // getLongValue gives 0 when actionType is absent, while the string fields stay null.
            cardActionParam.actionType = cardParam.getLongValue ("actionType");
            cardActionParam.actionId = cardParam.getString ("actionId");

            if (cardParam.containsKey ("actionData")) {
                cardActionParam.actionData = cardParam.getJSONObject ("actionData").toJSONString ();
            }
            cardActionParam.beginActionText = cardParam.getString ("beginActionText");
            cardActionParam.successActionText = cardParam.getString ("successActionText");

            return cardActionParam;
        } catch (Exception e) {
            CardLogger.log (DEBUG_TAG, "update card data, json:", cardParam.toJSONString (), ", error:", e.getMessage ());
            // Any exception while reading fields is logged with the full JSON and ends in null,
            // the same result as a local-only update.
            return null;
        }
    }


    /**
     * Sends the live values view of looperTasks, not a snapshot, to each V3 listener.
     */
    private void notifyLooperTaskChanged(){
        for (CardChangeListener cardChangeListener : listenerMap.keySet ()) {
            if (cardChangeListener instanceof CardChangeListenerV3) {
                ((CardChangeListenerV3) cardChangeListener).onDynamicDataLooperTaskListChange (looperTasks.values());
            }
        }
    }

    /**
     * 动态数据变化时，生成合并了内存中动态数据的卡片对象
     */
    static InteractiveCardObject buildDynamicChangedCard(CardDataSourceImpl dataCenter, String key, Map<String, String> context, long cardInstanceId) {
        // Null when the card is not stored locally, so the change is not forwarded.
        InteractiveCardObject cardInfo = dataCenter.cardRepository.queryLocal (cardInstanceId);
        if (cardInfo == null) {
            return null;
        }
        // Looks up the dynamic entry in memory only, unlike getCardInfo's queryByUniqueKey.
        DynamicDataEntry dynamicEntry = dataCenter.dynamicDataRepository.dynamicDataStore.queryMemoryByUniqueKey (key);
        // Missing, empty or unparseable dynamic data yields a copy with the given context instead
        // of a merge.
        if (dynamicEntry == null) {
            return cloneWithContext (cardInfo, context);
        }
        String cardDynamicData = dynamicEntry.dynamicData;
        if (TextUtils.isEmpty (cardDynamicData)) {
            return cloneWithContext (cardInfo, context);
        }
        JSONObject cardDynamicDataJSONObject = JsonUtils.parseObject (cardDynamicData);
        if (cardDynamicDataJSONObject == null) {
            return cloneWithContext (cardInfo, context);
        }
        return dataCenter.mergeDynamicData (cardInfo, dynamicEntry, context, cardDynamicDataJSONObject);
    }

    /**
     * 是否需要展示开始提示
     */
    static boolean needShowBeginToast(UserInteractionObject interactionObject) {
        return interactionObject != null && interactionObject.isSync () && !TextUtils.isEmpty (interactionObject.beginActionText);
    }

    /**
     * 展示交互提示，可选在提示中加入进度条
     */
    static void showInteractionToast(CardDataSourceImpl dataCenter, UserInteractionObject interactionObject, String text, boolean showProgress) {
        if (TextUtils.isEmpty (text)) {
            CardLogger.log (DEBUG_TAG, "toast text is empty.");
            return;
        }
        Toast toast = Toast.makeText (AppContextHolder.getInstance ().getContext (), text, Toast.LENGTH_LONG);
        // The progress bar is added only when the toast's default view is a LinearLayout, and
        // index 0 places it before the text.
        if (showProgress && toast.getView () instanceof LinearLayout) {
            LinearLayout toastView = (LinearLayout) toast.getView ();
            ProgressBar progressBar = new ProgressBar (AppContextHolder.getInstance ().getContext ());
            // Indeterminate tint needs API 21, so older devices keep the default spinner color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList (ColorStateList.valueOf (ContextCompat.getColor (AppContextHolder.getInstance ().getContext (),
                        android.R.color.white)));
            }
            toastView.addView (progressBar, 0);
        } else {
            CardLogger.log (DEBUG_TAG, "toast view is not linear layout.");
        }
        toast.setGravity (Gravity.CENTER, 0, 0);
        // Stored before show() so dismissToast can cancel it by interaction; a second toast for
        // the same interaction replaces the map entry.
        dataCenter.activeToasts.put (interactionObject, toast);
        toast.show ();
    }

    /**
     * 将请求状态写入本地数据，并刷新卡片
     */
    static void updateRequestStatus(CardDataSourceImpl dataCenter, CardRequestObject requestObject, UserInteractionObject interactionObject, CardActionParam param, String status) {
        // Runs only when a status key exists, param is non-null and the session is valid.
        if (!StringUtils.isEmpty (interactionObject.requestStatusKey) && param != null && SessionChecker.isValid ()) {
            JSONObject localData;
            // The card's cached localData JSON gets requestStatusKey set to status; example: key
            // "submit" with status "failed" turns {} into {"submit":"failed"}.
            if (dataCenter.localDataCache.get (param.cardInstanceId) == null) {
                localData = new JSONObject ();
            } else {
                localData = JSON.parseObject (dataCenter.localDataCache.get (param.cardInstanceId));
            }
            if (localData != null) {
                localData.put (interactionObject.requestStatusKey, status);
                dataCenter.localDataCache.put (param.cardInstanceId, localData.toJSONString ());
                // The card is then re-queried locally, which notifies listeners when its stored
                // data is valid and fetches it otherwise.
                dataCenter.queryCardLocal (requestObject);
            }
        }
    }

    /**
     * 取消交互对应的toast
     */
    static void dismissToast(CardDataSourceImpl dataCenter, UserInteractionObject interactionObject) {
        Toast toast = dataCenter.activeToasts.get (interactionObject);
        if (toast != null) {
            // Cancelled before removal; with no stored toast nothing happens.
            toast.cancel ();
            dataCenter.activeToasts.remove (interactionObject);
        }
    }

    /**
     * 是否需要展示成功提示
     */
    static boolean needShowSuccessToast(UserInteractionObject interactionObject) {
        return interactionObject != null && interactionObject.isSync () && !TextUtils.isEmpty (interactionObject.successActionText);
    }

    /**
     * 数据发送成功后，通过频道通知回调方
     */
    static void notifySendSuccess(JSONObject cardParam) {
        String callbackKey;
        if (cardParam != null) {
            callbackKey = cardParam.getString ("send_out_data_success_callback_key");
        } else {
            callbackKey = null;
        }
        // Publishes true on the fixed channel only when the param carries a callback key.
        if (!TextUtils.isEmpty (callbackKey)) {
            LightAppRuntimeReverseInterface.getInterfaceImpl ()
                    .getUniqueChannel ("send_out_data_success_callback_channel").publish (callbackKey, true, new JSONObject ());
        }
    }

    /**
     * 从远端拉取预加载卡片
     */
    static void fetchPreloadCards(CardDataSourceImpl dataCenter, List requestObjects, QueryCallback preLoadListener) {
        // Batch remote fetch that does not mark ids pending; results go to PreloadRemoteCallback
        // along with the listener.
        dataCenter.cardRemoteClient.getCardListV2 (requestObjects, new PreloadRemoteCallback (dataCenter, preLoadListener));
    }

    /**
     * Bridges repository events to one CardChangeListener; unregisterListener detaches this exact
     * instance from the repository.
     */
    final class CardListenerAdapter implements DataChangeListener<InteractiveCardObject> {
        final CardChangeListener listener;

        CardListenerAdapter(CardChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDataAdded(Collection<InteractiveCardObject> data) {
            if (CollectionUtils.isEmpty (data)) {
                return;
            }
            notifyListener (data);
        }

        @Override
        public void onDataUpdated(Collection<InteractiveCardObject> data) {
            if (CollectionUtils.isEmpty (data)) {
                return;
            }
            notifyListener (data);
        }

        private void notifyListener(Collection<InteractiveCardObject> data) {
            List<CardInfo> cards = new ArrayList<> ();
            for (InteractiveCardObject localCardInfo : data) {
                // Only cards with a recorded request are forwarded, so after clearCard() no
                // updates reach listeners until cards are requested again.
                if (localCardInfo != null && cardRequests.get (localCardInfo.cardInstanceId) != null) {
                    cards.add (localCardInfo);
                }
            }

            if (!cards.isEmpty ()) {
                // V2 listeners get the filtered cards as one list; others get one call per card.
                if (listener instanceof CardChangeListenerV2) {
                    ((CardChangeListenerV2) listener).onCardListChanged (cards);
                } else {
                    for (CardInfo listInfo : cards) {
                        listener.onCardChanged (listInfo);
                    }
                }
            }
        }

        /**
         * Removal, clear and version events are not forwarded to callers.
         */
        @Override
        public void onDataRemoved(Collection data) {

        }

        @Override
        public void onDataClear() {

        }

        @Override
        public void onVersionUpdated(Collection<InteractiveCardObject> data) {

        }
    }
}
