package unnamed;

import com.alibaba.wukong.Callback;

/**
 * Callback for the background fetch after a title change on an uncached category. It only logs, so
 * the caller is told nothing about this fetch.
 */
final class CategoryServiceImplV2$10
        implements Callback {
    final CategoryServiceImplV2 outer;

    CategoryServiceImplV2$10(CategoryServiceImplV2 paramCategoryServiceImplV2){
        this.outer=paramCategoryServiceImplV2;
    }

    @Override
    public void onException(String paramString1, String paramString2){
        LogManager.log("getCategoryLocalNotExist fail code=" + paramString1 + ",reason=" + paramString2, new Object[0]);
    }

    @Override
    public void onProgress(Object paramObject, int paramInt){
    }

    @Override
    public void onSuccess(Object paramObject){
        LogManager.log("getCategoryLocalNotExist success", new Object[0]);
    }
}
