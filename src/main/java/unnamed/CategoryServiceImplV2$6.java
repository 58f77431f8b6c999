package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLCategoryService;

import java.util.concurrent.Executor;

/**
 * Task behind listCategory. It answers from the cache only when forceRpc is false,
 * ensureCategories succeeds and the categories were loaded from the server before. Otherwise it
 * calls listCategoriesV2.
 */
final class CategoryServiceImplV2$6
        extends AsyncRpcTask
{
    final CategoryServiceImplV2 outer;
    final boolean forceRpc;
    final Callback callback;
    final boolean keepCache;

    CategoryServiceImplV2$6(CategoryServiceImplV2 paramCategoryServiceImplV2, Callback paramCallback1, Executor paramExecutor, boolean paramBoolean1, Callback paramCallback2,boolean keepCache){
        super(paramCallback1,false,paramExecutor);
        this.outer = paramCategoryServiceImplV2;
        this.forceRpc = paramBoolean1;
        this.callback = paramCallback2;
        this.keepCache = keepCache;
    }

    boolean usedCache = false;

    @Override
    public void onExecuteRpc(Object param,Callback rpccallback){
        boolean forceRpc = this.forceRpc;
        boolean canUseCache = false;
        if(!forceRpc&&this.outer.cache.ensureCategories()){
            CategoryCache cache = this.outer.cache;
            // lazily read the persisted "loaded from server" flag
            if (cache.hasLoadedFromServer == null) {
                // Example: a stored conf value of 1 gives true, and 0 or less gives false. It is
                // read once and then kept in the cache field.
                cache.hasLoadedFromServer = ImSdk.getInstance().getStore().getConf("category_v2_load") > 0;
                LogManager.log("CategoryCacheV2", "hasLoadDataFromServer=", cache.hasLoadedFromServer);
            }
            if (cache.hasLoadedFromServer) {
                canUseCache = true;
            }
        }
        usedCache = canUseCache;
        if(usedCache){
            CallbackHelper.deliver(callback, this.outer.cache.listCategories(), this.keepCache);
            return;
        }else{
            CategoryRpc rpc = this.outer.rpc;
            CategoryServiceImplV2$6$1 newCallback = new CategoryServiceImplV2$6$1(this, rpccallback);
            LogManager.log("CategoryRpcV2", new Object[]{"[RPC] listCategoriesV2"});
            CategoryRpc.ListRelay localCategoryRpc$2 = new CategoryRpc.ListRelay(rpc,newCallback);
            LogManager.log("CategoryRpcV2", new Object[]{"[RPC] listCategoriesV2"});
            IdlServices.get(IDLCategoryService.class).listCategoriesV2(null, localCategoryRpc$2);
        }
    }
}
