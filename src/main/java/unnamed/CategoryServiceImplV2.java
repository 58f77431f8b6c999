/*
 * Singleton implementation of the category service that connects public calls to a shared category
 * cache, a category RPC helper and one executor. Most mutating and fetching calls follow the same
 * pattern. They first validate arguments on the caller's thread, reporting code 101002 through the
 * callback on bad input. They then check the callback and start an AsyncRpcTask. In that task,
 * onExecuteRpc issues the remote call through a relay object, and onAfterRpc applies a successful
 * result to the cache or conversation store. listCategory instead uses ListCategoryTask and
 * ListCategoriesRpcCallback, which answer from the cache once a persisted flag shows the
 * categories were loaded from the server, and fall back to the cache when a non-forced fetch
 * fails. Moving conversations ends by re-fetching the affected conversations through
 * CategoryToolsV2.
 */
package unnamed;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.client.IDLCategoryService;
import com.alibaba.wukong.idl.im.models.CreateCategoryRequest;
import com.alibaba.wukong.idl.im.models.CreateCategoryResponse;
import com.alibaba.wukong.idl.im.models.MoveConversationRequest;
import com.alibaba.wukong.idl.im.models.UpdateCategoryStatusModel;
import com.alibaba.wukong.idl.im.models.UpdateCategoryStatusRequest;
import com.alibaba.wukong.idl.im.models.UpdateCategoryTitleRequest;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.category.CategoryObject;
import com.alibaba.wukong.im.categoryv2.CategoryPermissionObject;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.selrovel.protocol.android.LWP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

public class CategoryServiceImplV2 implements CategoryServiceV2{
    /**
     * In-memory category cache shared with the SDK; every onAfterRpc hook writes into it, and the
     * read-only queries answer from it.
     */
    final CategoryCache cache;
    final CategoryRpc rpc;
    /**
     * Executor that every AsyncRpcTask started by this service runs on, including
     * ListCategoryTask.
     */
    private final Executor executor;

    /**
     * Declared volatile so that the double-checked initialisation in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile CategoryServiceImplV2 instance = null;
    public static CategoryServiceImplV2 getInstance(){
        // Double-checked locking: the unsynchronised test serves the common path, and the re-test
        // under the class lock ensures only one instance is ever created.
        if(instance == null){
            synchronized (CategoryServiceImplV2.class){
                if(instance == null){
                    instance = new CategoryServiceImplV2();
                }

            }
        }
        return instance;
    }

    /**
     * Private, so the instance comes only from getInstance; the executor, cache and RPC helper are
     * fetched from their hubs once and kept in final fields.
     */
    private CategoryServiceImplV2(){
        executor = ExecutorHub.getInstance().getExecutor();
        cache = ImSdk.getInstance().getCategoryCache();
        rpc = ImSdk.getInstance().getCategoryRpc();
    }

    /**
     * Creates a category remotely. The task is built with a null callback, so onAfterRpc itself
     * reports both success and failure to the caller's callback after writing the new category
     * into the cache.
     */
    @Override
    public void createCategory(final String title, Callback<CategoryObject> callback){
        Logger5 logger = null;
        try{
                // The trace logger is started before validation so the finally block commits the
                // trace event on every exit, including the early parameter errors.
                logger=ImTrace.start("CategoryServiceImplV2", "im");
          logger.logD("[API] createCategory V2");
          // A null or empty title fails fast with 101002 before any task is started.
          if (TextUtils.isEmpty(title)) {
            logger.logW("[API] Param title null");
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid title");
            return;
          }

          // When checkCallback rejects the callback, the call ends here with nothing reported.
          if (!CallbackChecks.checkCallback(callback)) {
            return;
          }

          // The request is built on the caller's thread and captured by the anonymous task.
          final CreateCategoryRequest createRequest = new CreateCategoryRequest();
          createRequest.title = title;

          new AsyncRpcTask(null,true,this.executor){

                @Override
                public void onExecuteRpc(Object param, Callback callback) {
                    new CategoryObject().title = title;
                    CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                    final CreateCategoryRequest request = createRequest;
                    // Repeats the title check inside the task; the callback here is the task's own
                    // parameter, not the caller's.
                    if ((request == null) || (TextUtils.isEmpty(request.title))) {
                        if (callback != null) {
                            callback.onException("101002", "PARAMETER_ERR category is null or title empty");
                        }
                        return;
                    }
                    // CreateRelay carries the remote response back to the task's callback, whose
                    // result then reaches onAfterRpc.
                    CategoryRpc.CreateRelay newCallback = new CategoryRpc.CreateRelay(rpc, callback);

                    LogManager.log("CategoryRpcV2", new Object[]{"[RPC] createCategoryV2 title:" + request.title});
                    IdlServices.get(IDLCategoryService.class).createCategoryV2(request, newCallback);



                }

                @Override
                public Result2 onAfterRpc(Result2 result2) {
                    // Only a successful result that carries a response body builds a local object:
                    // the server id is converted by IdConverter and the permissions come from the
                    // response's permission model.
                    if(result2 != null && result2.success){
                        if(result2.data  != null){
                            CategoryObject object = new CategoryObject();
                            object.title = title;
                            object.id = IdConverter.convert(((CreateCategoryResponse) result2.data).categoryId);
                            object.permissionObject = CategoryPermissionObject.fromIdl(((CreateCategoryResponse) result2.data).permissionModel);
                            // Uses the server time when LWP reports a positive value, otherwise
                            // the device clock; createAt and modifiedAt both receive the same
                            // timestamp.
                            object.createAt = (object.modifiedAt = LWP.currentServerTime() > 0L ? LWP.currentServerTime() : System.currentTimeMillis());
                            // New categories start with tooLong2Sync set;
                            // listConversationByCategoryIdWithRpc later calls
                            // updateTooLong2SyncFlag for the category after a successful fetch.
                            object.tooLong2Sync = true;
                            // The position in the local ordering comes from cache.nextIndex()
                            // before the insert.
                            object.index = CategoryServiceImplV2.this.cache.nextIndex();
                            CategoryServiceImplV2.this.cache.insertOrUpdate(object);
                            CallbackUtils.onSuccess(callback, object);
                            return result2;
                        }else{
                            // A successful reply without a body is turned into failure 101001 so
                            // that the shared error path below reports it.
                            result2.success = false;
                            result2.code = "101001";
                            result2.message = "create return categoryObject is null";
                        }
                    }
                    // A null result is reported with an empty code and message; otherwise the
                    // result's own code and message are passed on.
                    if (result2 == null) {
                        CallbackUtils.onException(callback, "", "");
                    }else{
                        CallbackUtils.onException(callback, result2.code, result2.message);
                    }

                    return result2;
                }
            }.start();

        }finally{
            ImTrace.commitEvent(logger);
        }
    }

    /**
     * Deletes a category remotely. On success, or on server code 130032, which is handled the same
     * way, the category is dropped from the cache and its id is cleared from conversations in the
     * store.
     */
    @Override
    public void deleteCategory(final long categoryId, Callback<Void> callback) {
        Logger5  logger = null;
        try{
                logger=ImTrace.start("CategoryServiceImplV2", "im");
            logger.logD("[API] deleteCategory V2");
          // Ids of zero or below are rejected here, so the later check inside the task only sees
          // positive ids.
          if (categoryId <= 0L) {
            logger.logW("[API] Param categoryId invalid " + categoryId);
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid categoryId");
            return;
          }

          if (!CallbackChecks.checkCallback(callback)) {
            return;
          }

          new AsyncRpcTask(callback,true,executor) {
            @Override
            public Result2 onAfterRpc(Result2 result2) {
                if ((result2 != null) && (
                        (result2.success) || ("130032".equals(result2.code)))) {
                  // Cache first, then store: the in-memory entry goes away, then the store removes
                  // this category id from its conversations.
                  cache.deleteById(categoryId);
                  ImSdk.getInstance().getStore().removeConvCategoryIdV2(categoryId);

                }
                return result2;
            }


              @Override
              public void onExecuteRpc(Object param, Callback callback) {
                  CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                  final long id = categoryId;
                  if (id < 0L) {
                      if (callback != null) {
                          callback.onException("101002", "PARAMETER_ERRdeleteCategory categoryId invalid");
                      }
                      return;
                  }
                  CategoryRpc.DeleteRelay newCallback = new CategoryRpc.DeleteRelay(rpc, callback);

                  LogManager.log("CategoryRpcV2", new Object[]{"[RPC] delCategory :" + id});
                  IdlServices.get(IDLCategoryService.class).delCategoryV2(id, newCallback);
              }

          }.start();
        }finally{
            ImTrace.commitEvent(logger);
        }
    }


    /**
     * Cache-first lookup: a cached hit goes straight to the task callback with no RPC, and only a
     * category fetched from the server is written back into the cache.
     */
    @Override
    public void getCategoryById(final long categoryId, Callback<CategoryObject> callback) {
        Logger5 logger = null;
        try {
                logger=ImTrace.start("CategoryServiceImplV2", "im");

          logger.logD("[API] getCategoryById V2");
          if (categoryId <= 0L) {
            logger.logW("[API] Param categoryId invalid " + categoryId);
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid categoryId");
            return;
          }

          if (!CallbackChecks.checkCallback(callback)) {
            return;
          }

          new AsyncRpcTask(callback, true,executor) {
              // Per-task flag set in onExecuteRpc and read in onAfterRpc, so cache hits are not
              // reinserted into the cache.
              boolean fromRpc;


              @Override
              public Result2 onAfterRpc(Result2 result2) {
                  // Requires success, a server origin and non-null data before caching; a server
                  // miss or failure leaves the cache untouched.
                  if(result2!=null&&result2.success&&fromRpc&&result2.data!=null){
                      cache.insertOrUpdate((CategoryObject) result2.data);
                  }
                  return result2;
              }

              @Override
              public void onExecuteRpc(Object param, Callback callback) {
                  CategoryObject local = CategoryServiceImplV2.this.cache.getById(categoryId);
                  if (local != null) {
                      this.fromRpc = false;
                      callback.onSuccess(local);
                      return;
                  }
                  fromRpc = true;

                  CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                  final long id = categoryId;
                  if (id < 0L) {
                      if (callback != null) {
                          callback.onException("101002", "PARAMETER_ERR getCategoryInfo param invalid");
                      }
                      return;
                  }
                  CategoryRpc.InfoRelay newCallback = new CategoryRpc.InfoRelay(rpc, callback);

                  LogManager.log("CategoryRpcV2", new Object[]{"[RPC] getCategoryInfo:" + id});
                  IdlServices.get(IDLCategoryService.class).getCategoryInfo(id, newCallback);
              }

          }.start();
        }finally{
            ImTrace.commitEvent(logger);
        }
    }

    /**
     * Moves conversations into or out of a category. A positive id and at least one non-empty list
     * are required, and either list may be null. On success only the cids the server accepted are
     * recorded in the store, and those conversations are re-fetched.
     */
    @Override
    public void moveConversations(final long categoryId, final List<String> moveInCids, final List<String> moveOutCids, final Callback<List<String>> callback) {
        Logger5 logger = null;
        try{
                logger=ImTrace.start("CategoryServiceImplV2", "im");

          logger.logD("[API] moveConversations V2");
          // Rejected when the id is not positive or both lists are null or empty; for example id 5
          // with moveIn empty and moveOut ["c1"] passes.
          if ((categoryId <= 0L) || ((CollectionUtils.isEmpty(moveInCids)) && (CollectionUtils.isEmpty(moveOutCids)))) {
            logger.logW("[API] invalid categoryId or moveInCids moveOutCids empty, categoryId=" + categoryId);
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid cids or categoryId");
            return;
          }


          if (!CallbackChecks.checkCallback(callback)) {
            return;
          }

          new AsyncRpcTask(callback,true,executor) {
              @Override
              public void onExecuteRpc(Object param, Callback callback) {
                  CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                  final long id = categoryId;
                  final List inCids = moveInCids;
                  final List outCids = moveOutCids;
                  if ((id < 0L) || ((CollectionUtils.isEmpty(inCids)) && (CollectionUtils.isEmpty(outCids)))) {
                      if (callback != null) {
                          callback.onException("101002", "PARAMETER_ERR moveConversation param invalid");
                      }
                      return;
                  }
                  CategoryRpc.MoveRelay newCallback = new CategoryRpc.MoveRelay(rpc, callback);

                  LogManager.log("CategoryRpcV2", new Object[]{"[RPC] moveConversationV2 :" + id + ",moveInCids=" + inCids + ",moveOutCids" + outCids});
                  MoveConversationRequest request = new MoveConversationRequest();
                  request.categoryId = id;
                  // The lists are copied into new ArrayLists, so later edits by the caller do not
                  // change the request being sent.
                  if (inCids != null) {
                      request.moveInCids = new ArrayList(inCids);
                  }
                  if (outCids != null) {
                      request.moveOutCids = new ArrayList(outCids);
                  }
                  IdlServices.get(IDLCategoryService.class).moveConversationV2(request, newCallback);
              }

              @Override
              public Result2 onAfterRpc(Result2 result2) {
                  // Works out what actually moved by copying each input list and removing the cids
                  // the server returned as not moved. For example, moveIn [a,b,c] with a reply of
                  // [b] records moveIn [a,c] in the store.
                  if((result2 != null) && (result2.success)){
                      List moveIns = null;
                      List moveOuts = null;
                      if (moveInCids == null) {
                          moveIns = null;
                      } else {
                          moveIns = new ArrayList(moveInCids);
                      }

                      if (moveOutCids == null) {
                          moveOuts = null;
                      } else {
                          moveOuts = new ArrayList(moveOutCids);
                      }


                      // the server returns the cids that could not be moved
                      if (result2.data != null) {
                          if (moveIns != null) {
                              moveIns.removeAll((Collection) result2.data);
                          }

                          if (moveOuts != null) {
                              moveOuts.removeAll((Collection) result2.data);
                          }
                      }

                      // updateCategoryIdsV2 returns a list of cids, which CategoryToolsV2 then
                      // re-fetches from the server.
                      CategoryToolsV2.refreshConversationCategories(ImSdk.getInstance().getStore().updateCategoryIdsV2(categoryId, moveIns, moveOuts));
                  }
                  return result2;
              }

          }.start();
        }finally{
            ImTrace.commitEvent(logger);
        }
    }

    /**
     * Lists categories with no trace event and no parameter validation beyond the callback check;
     * ListCategoryTask decides at run time whether the cache or the server answers.
     */
    @Override
    public void listCategory(boolean forceRpc, boolean keepCache, Callback<List<CategoryObject>> callback) {
        LogManager.log("CategoryServiceImplV2", new Object[]{"[API] listCategory V2, forceRpc=" + forceRpc});

        if (!CallbackChecks.checkCallback(callback)) {
            return;
        }

        // The callback is passed twice: once as the task's listener and once as the target for
        // cached results and for the RPC callback chain.
        new ListCategoryTask(this, callback, executor, forceRpc, callback, keepCache).start();
    }

    /**
     * Reorders categories remotely using ids in list order, then applies the same list to the
     * cache on success.
     */
    @Override
    public void adjustCategoryOrder(final List<CategoryObject> categories, Callback<Void> callback) {
        Logger5 logger=null;
        try {
            logger = ImTrace.start("CategoryServiceImplV2", "im");
            logger.logD("[API] adjustCategoryOrder V2");
            // A null or empty list is rejected before the task starts; a list of only null entries
            // is caught later inside the task.
            if (CollectionUtils.isEmpty(categories)) {
                logger.logW("[API] Param list is empty");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR param list is empty");
                return;
            }


            if (!CallbackChecks.checkCallback(callback)) {
                return;
            }

            new AsyncRpcTask(callback,true,executor) {

                @Override
                public Result2 onAfterRpc(Result2 result2) {
                    if(result2 != null && result2.success == true){
                        CategoryServiceImplV2.this.cache.adjustOrder(categories);
                    }
                    return result2;
                }

                @Override
                public void onExecuteRpc(Object param, Callback callback) {
                    // Null entries are skipped, so [A(id 3), null, B(id 7)] sends [3, 7].
                    List<Long> categoryIds = new ArrayList<>();
                    for (CategoryObject categoryItem : categories) {
                        if (categoryItem != null) {
                            categoryIds.add(categoryItem.id);
                        }
                    }

                    CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                    // If every entry was null no ids remain, and the call ends with 101002.
                    if (categoryIds.isEmpty()) {
                        if (callback != null) {
                            callback.onException("101002", "PARAMETER_ERR adjustCategoryOrder param invalid");
                        }
                        return;
                    }
                    CategoryRpc.OrderRelay newCallback = new CategoryRpc.OrderRelay(rpc, callback);

                    LogManager.log("CategoryRpcV2", new Object[]{"[RPC] adjustCategoryOrderV2 :" + categoryIds});
                    IdlServices.get(IDLCategoryService.class).adjustCategoryOrderV2(categoryIds, newCallback);

                }
            }.start();
        } finally {
            ImTrace.commitEvent(logger);
        }
    }

    /**
     * Renames a category remotely. On success the cached title column is updated; if the cache has
     * no such row, the category is fetched in the background so that it gets cached.
     */
    @Override
    public void modifyCategoryTitle(final long categoryId, final String title, Callback<Void> callback) {
        Logger5 logger = null;
        try {
            logger = ImTrace.start("CategoryServiceImplV2", "im");
            logger.logD("[API] modifyCategoryTitle V2");
            // Valid only when the id is positive and the title is non-empty; anything else goes to
            // the else branch with 101002.
            if ((categoryId > 0L) && (!TextUtils.isEmpty(title))) {
                if (!CallbackChecks.checkCallback(callback)) {
                    return;
                }
                new AsyncRpcTask(callback, true, executor) {

                    @Override
                    public Result2 onAfterRpc(Result2 result2) {
                        if (result2 != null && result2.success == true) {
                            ContentValues cv = new ContentValues();
                            cv.put("title", title);
                            // updateFields returns whether a cached row was changed; a false value
                            // triggers the background fetch below.
                            boolean ret = cache.updateFields(categoryId, cv, true);
                            if (!ret) {
                                // not cached locally yet, fetch it from the server
                                CategoryServiceImplV2.this.getCategoryById(categoryId, new BackgroundFetchLogCallback(CategoryServiceImplV2.this));
                            }
                        }
                        return result2;
                    }

                    @Override
                    public void onExecuteRpc(Object param, Callback callback) {
                        CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                        final long id = categoryId;
                        final String newTitle = title;
                        if ((id < 0L) || (TextUtils.isEmpty(newTitle))) {
                            if (callback != null) {
                                callback.onException("101002", "PARAMETER_ERR updateCategoryTitle param invalid");
                            }
                            return;
                        }
                        CategoryRpc.TitleRelay newCallback = new CategoryRpc.TitleRelay(rpc, callback);

                        LogManager.log("CategoryRpcV2", new Object[]{"[RPC] updateCategoryTitle, categoryId=" + id + ",title=" + newTitle});
                        UpdateCategoryTitleRequest request = new UpdateCategoryTitleRequest();
                        request.categoryId = id;
                        request.title = newTitle;
                        IdlServices.get(IDLCategoryService.class).updateCategoryTitle(request, newCallback);

                    }
                }.start();
            }else {
                logger.logW("[API] Param invalid");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid param");
                return;
            }
        }finally {
            ImTrace.commitEvent(logger);
        }
    }

    /**
     * Updates category statuses remotely. On success each non-null model's status is written into
     * the cache, and all categories whose cached row changed are announced together in one
     * notifyUpdatedList call.
     */
    @Override
    public void modifyCategoryStatus(final List<UpdateCategoryStatusModel> statusModels, Callback<Void> callback) {
        Logger5 logger = null;
        try {
            logger = ImTrace.start("CategoryServiceImplV2", "im");
            logger.logD("[API] modifyCategoryStatus V2");
            // A null or empty model list fails fast with 101002.
            if (CollectionUtils.isEmpty(statusModels)) {
                logger.logW("[API] Param invalid");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid param");
                return;
            }


            if (!CallbackChecks.checkCallback(callback)) {
                return;
            }
            new AsyncRpcTask(callback, true, executor) {

                @Override
                public Result2 onAfterRpc(Result2 result2) {
                    if (result2 != null && result2.success == true) {
                        List<CategoryObject> list = new ArrayList<>();
                        for (UpdateCategoryStatusModel model : statusModels) {
                            if (model != null) {
                                ContentValues cv = new ContentValues();
                                // The status value goes through
                                // CategoryStatusMapper.valueOrDefault with 0 as the default, and
                                // the category id with 0L.
                                cv.put("status", CategoryStatusMapper.valueOrDefault(model.status, 0));
                                boolean ret = cache.updateFields(CategoryStatusMapper.valueOrDefault(model.categoryId, 0L), cv, false);
                                if (ret) {
                                    // Only categories whose cache row actually changed are
                                    // collected; the current cached object is what listeners
                                    // receive.
                                    list.add(cache.getById(model.categoryId));
                                }
                            }
                        }
                        // Listeners are notified only when at least one cached category changed.
                        if (!CollectionUtils.isEmpty(list)) {
                            CategoryNotifier.notifyUpdatedList(list);
                        }
                    }
                    return result2;
                }

                @Override
                public void onExecuteRpc(Object param, Callback callback) {
                    UpdateCategoryStatusRequest request = new UpdateCategoryStatusRequest();
                    // The request holds the caller's list itself, not a copy.
                    request.updateCategoryStatusModels = statusModels;

                    CategoryRpc rpc = CategoryServiceImplV2.this.rpc;
                    if (CollectionUtils.isEmpty(request.updateCategoryStatusModels)) {
                        if (callback != null) {
                            callback.onException("101002", "PARAMETER_ERR updateCategoryStatus param invalid");
                        }
                        return;
                    }
                    CategoryRpc.StatusRelay newCallback = new CategoryRpc.StatusRelay(rpc, callback);

                    LogManager.log("CategoryRpcV2", new Object[]{"[RPC] updateCategoryStatus "});
                    IdlServices.get(IDLCategoryService.class).updateCategoryStatus(request, newCallback);
                }
            }.start();
        } finally {
            ImTrace.commitEvent(logger);
        }
    }

    /**
     * Always fetches a category's conversations from the server. On success the raw list is merged
     * into the conversation store, and the caller receives the merged store objects.
     */
    @Override
    public void listConversationByCategoryIdWithRpc(final long categoryId, Callback<List<Conversation>> callback) {
        Logger5 logger = null;
        try {
            logger = ImTrace.start("CategoryServiceImplV2", "im");
            logger.logD("[API] listConversationByCategoryId V2");
            if (categoryId <= 0L) {
                logger.logW("[API] Param categoryId invalid " + categoryId);
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid categoryId");
                return;
            }

            if (!CallbackChecks.checkCallback(callback)) {
                return;
            }

            // The caller's callback is wrapped in CallbackChecks.CallbackWrapper before being
            // handed to the task.
            new AsyncRpcTask(new CallbackChecks.CallbackWrapper<>(callback), true,executor){
                @Override
                public Result2 onAfterRpc(Result2 result2) {
                    // A separate trace event covers the post-RPC merge and is committed in its own
                    // finally block.
                    Logger5 logger = null;
                    try {
                        logger = ImTrace.start("CategoryServiceImplV2", "im");

                        if (result2 != null && result2.success&& result2.data != null) {
                            logger.logD("[API] Rpc listConversationByCategoryId suc, sz=" + ((List) result2.data).size());
                            // bulkMerge returns the store's conversation objects; when it returns
                            // null, the raw RPC list passes through unchanged and the category
                            // flag is left alone.
                            ArrayList<ConversationImpl> ret = ImSdk.getInstance().getStore().bulkMerge((List) result2.data);
                            if (ret != null) {
                                CategoryServiceImplV2.this.cache.updateTooLong2SyncFlag(categoryId);
                                // Replaces the result data so the caller sees the merged store
                                // conversations rather than the RPC models.
                                result2.data = ret;
                            }
                        }
                    } finally {
                        ImTrace.commitEvent(logger);
                    }
                    return result2;
                }

                @Override
                public void onExecuteRpc(Object param, Callback callback) {
                    // Goes through the RPC helper directly rather than a relay; the task's
                    // callback receives the raw list before onAfterRpc.
                    CategoryServiceImplV2.this.rpc.listConversationsByCategoryId(categoryId, callback);
                }
            }.start();
        }finally {
            ImTrace.commitEvent(logger);
        }
    }

    @Override
    public void addCategoryChangeListener(CategoryListener listener)
    {
        // Null listeners are ignored rather than registered.
        if (listener == null) {
            return;
        }
        CategoryNotifier.addListener(listener);
    }


    @Override
    public void removeCategoryChangeListener(final CategoryListener listener) {
        if (listener == null) {
            return;
        }
        CategoryNotifier.removeListener(listener);
    }

    /**
     * Reads the cache's in-memory categories map directly, with no loading, database access or
     * RPC.
     */
    @Override
    public CategoryObject getCategoryFromMemory(long categoryId) {
        return (CategoryObject)this.cache.categories.get(categoryId);
    }

    /**
     * Reads every category from the database synchronously on the calling thread.
     */
    @Override
    public List<CategoryObject> queryAllFromDb() {
        return CategoryCache.getAllFromDb();
    }

    @Override
    public void addCategoryFilter(CategoryFilter filter) {
        // Passes the filter straight to CategoryFilterRegistry.
        CategoryFilterRegistry.register(filter);
    }

    /**
     * Task behind listCategory. Being static, it reaches the service through the explicit service
     * field and decides on each run whether cached categories may answer.
     */
    private static final class ListCategoryTask
            extends AsyncRpcTask
    {
        final CategoryServiceImplV2 service;
        final boolean forceRpc;
        final Callback callback;
        /**
         * Passed on to CallbackHelper.deliver when the cached categories answer.
         */
        final boolean keepCache;

        ListCategoryTask(CategoryServiceImplV2 service, Callback listener, Executor executor, boolean forceRpc, Callback callback,boolean keepCache){
            super(listener,false,executor);
            this.service = service;
            this.forceRpc = forceRpc;
            this.callback = callback;
            this.keepCache = keepCache;
        }

        /**
         * Records the cache-or-RPC decision made in onExecuteRpc.
         */
        boolean usedCache = false;

        @Override
        public void onExecuteRpc(Object param,Callback rpccallback){
            boolean forceRpc = this.forceRpc;
            boolean canUseCache = false;
            // The cache answers only when the call is not forced, ensureCategories succeeds and
            // the loaded-from-server flag is true.
            if(!forceRpc&&this.service.cache.ensureCategories()){
                CategoryCache cache = this.service.cache;
                // lazily read the persisted "loaded from server" flag
                if (cache.hasLoadedFromServer == null) {
                    cache.hasLoadedFromServer = ImSdk.getInstance().getStore().getConf("category_v2_load") > 0;
                    LogManager.log("CategoryCacheV2", "hasLoadDataFromServer=", cache.hasLoadedFromServer);
                }
                if (cache.hasLoadedFromServer) {
                    canUseCache = true;
                }
            }
            usedCache = canUseCache;
            if(usedCache){
                // Cached categories go to the caller's callback together with the keepCache
                // option.
                CallbackHelper.deliver(callback, this.service.cache.listCategories(), this.keepCache);
                return;
            }else{
                CategoryRpc rpc = this.service.rpc;
                // Callback chain: ListRelay feeds ListCategoriesRpcCallback, which reports to the
                // task's rpccallback.
                ListCategoriesRpcCallback newCallback = new ListCategoriesRpcCallback(this, rpccallback);
                LogManager.log("CategoryRpcV2", new Object[]{"[RPC] listCategoriesV2"});
                CategoryRpc.ListRelay listCallback = new CategoryRpc.ListRelay(rpc,newCallback);
                LogManager.log("CategoryRpcV2", new Object[]{"[RPC] listCategoriesV2"});
                // The list call is made with a null request argument.
                IdlServices.get(IDLCategoryService.class).listCategoriesV2(null, listCallback);
            }
        }
    }

    /**
     * Handles the server's category list. A non-empty list is batch-inserted and the callback gets
     * the full cache listing. A failure or an empty list clears the loaded flag, so the next
     * non-forced call asks the server again.
     */
    private static final class ListCategoriesRpcCallback
            implements Callback{
        final ListCategoryTask task;
        final Callback callback;


        ListCategoriesRpcCallback(ListCategoryTask task, Callback callback){
            this.task=task;
            this.callback = callback;
        }

        @Override
        public void onException(String code, String reason){
            LogManager.log("CategoryServiceImplV2", new Object[] { "rpc listCategories fail, code=", code, ",reason=", reason });
            // Clearing the flag stops later non-forced calls from trusting the cache.
            this.task.service.cache.saveHasLoadedFlag(false);
            // A forced call reports the server error; a non-forced call falls back to whatever the
            // cache currently holds.
            if (this.task.forceRpc){
                this.callback.onException(code, reason);
                return;
            }
            task.service.cache.listCategories();
            this.callback.onSuccess(this.task.service.cache.listCategories());
            return;

        }

        @Override
        public void onProgress(Object data, int progress){
        }

        @Override
        public void onSuccess(Object result){
            List list = (List) result;
            if (!CollectionUtils.isEmpty(list)) {
                // The callback receives cache.listCategories() after the insert, not the raw
                // server list.
                this.task.service.cache.batchInsert(list);
                this.callback.onSuccess(this.task.service.cache.listCategories());
                return;
            }else{
                // An empty or null server list is treated as failure 101002.
                LogManager.log("CategoryServiceImplV2", new Object[] { "rpc listCategories fail, code=", "101002", ",reason=", "rpc category empty" });
                this.task.service.cache.saveHasLoadedFlag(false);
                // As in onException, a forced call fails while a non-forced call gets the current
                // cache contents.
                if (this.task.forceRpc) {
                    this.callback.onException("101002", "rpc category empty");
                    return;
                }

                task.service.cache.listCategories();
                this.callback.onSuccess(this.task.service.cache.listCategories());
                return;
            }

        }
    }

    /**
     * Callback for the background category fetch started after a title change; it only logs the
     * outcome, so the original caller is not called a second time.
     */
    private static final class BackgroundFetchLogCallback
            implements Callback {
        final CategoryServiceImplV2 service;

        BackgroundFetchLogCallback(CategoryServiceImplV2 service){
            this.service=service;
        }

        @Override
        public void onException(String code, String reason){
            LogManager.log("getCategoryLocalNotExist fail code=" + code + ",reason=" + reason, new Object[0]);
        }

        @Override
        public void onProgress(Object data, int progress){
        }

        @Override
        public void onSuccess(Object result){
            LogManager.log("getCategoryLocalNotExist success", new Object[0]);
        }
    }
}
