// Stand-in for the IM engine's conversation category service (version 2) interface; the engine hands out
// the app's own implementation.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.UpdateCategoryStatusModel;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.List;

import unnamed.CategoryFilter;
import unnamed.CategoryListener;

public interface CategoryServiceV2 {

    void createCategory(String title, Callback<CategoryObject> callback);

    void deleteCategory(long categoryId, Callback<Void> callback);

    void getCategoryById(long categoryId, Callback<CategoryObject> callback);

    void moveConversations(long categoryId, List<String> moveInCids, List<String> moveOutCids,
                           Callback<List<String>> callback);

    void listCategory(boolean forceRpc, boolean keepCache, Callback<List<CategoryObject>> callback);

    void adjustCategoryOrder(List<CategoryObject> categories, Callback<Void> callback);

    void modifyCategoryTitle(long categoryId, String title, Callback<Void> callback);

    void modifyCategoryStatus(List<UpdateCategoryStatusModel> statusModels, Callback<Void> callback);

    void listConversationByCategoryIdWithRpc(long categoryId, Callback<List<Conversation>> callback);

    void addCategoryChangeListener(CategoryListener listener);

    void removeCategoryChangeListener(CategoryListener listener);

    CategoryObject getCategoryFromMemory(long categoryId);

    List<CategoryObject> queryAllFromDb();

    void addCategoryFilter(CategoryFilter filter);
}
