package unnamed;

import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * Handles the listCategoriesV2 result for listCategory. On failure or an empty list the loaded
 * flag is cleared. With forceRpc the error goes to the caller; otherwise the cached categories are
 * returned.
 */
final class CategoryServiceImplV2$6$1
        implements Callback{
    final CategoryServiceImplV2$6 outer;
    final Callback callback;


    CategoryServiceImplV2$6$1(CategoryServiceImplV2$6 paramCategoryServiceImplV2$6, Callback paramCallback){
        this.outer=paramCategoryServiceImplV2$6;
        this.callback = paramCallback;
    }

    @Override
    public void onException(String paramString1, String paramString2){
        LogManager.log("CategoryServiceImplV2", new Object[] { "rpc listCategories fail, code=", paramString1, ",reason=", paramString2 });
        this.outer.outer.cache.saveHasLoadedFlag(false);
        if (this.outer.forceRpc){
            this.callback.onException(paramString1, paramString2);
            return;
        }
        outer.outer.cache.listCategories();
        this.callback.onSuccess(this.outer.outer.cache.listCategories());
        return;

    }

    @Override
    public void onProgress(Object paramObject, int paramInt){
    }

    @Override
    public void onSuccess(Object paramObject){
        List list = (List) paramObject;
        // A non-empty list is inserted first, then the answer is read back from the cache. The
        // caller therefore gets the cache's view, not the raw server list.
        if (!CollectionUtils5.isEmpty(list)) {
            this.outer.outer.cache.batchInsert(list);
            this.callback.onSuccess(this.outer.outer.cache.listCategories());
            return;
        }else{
            LogManager.log("CategoryServiceImplV2", new Object[] { "rpc listCategories fail, code=", "101002", ",reason=", "rpc category empty" });
            this.outer.outer.cache.saveHasLoadedFlag(false);
            if (this.outer.forceRpc) {
                this.callback.onException("101002", "rpc category empty");
                return;
            }

            outer.outer.cache.listCategories();
            this.callback.onSuccess(this.outer.outer.cache.listCategories());
            return;
        }

    }
}
