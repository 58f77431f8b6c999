// Stand-in for the IM server's conversation category RPC interface.
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.CategoryModel;
import com.alibaba.wukong.idl.im.models.CreateCategoryRequest;
import com.alibaba.wukong.idl.im.models.CreateCategoryResponse;
import com.alibaba.wukong.idl.im.models.MoveConversationRequest;
import com.alibaba.wukong.idl.im.models.UpdateCategoryStatusRequest;
import com.alibaba.wukong.idl.im.models.UpdateCategoryTitleRequest;

import java.util.List;

public interface IDLCategoryService {

    void createCategoryV2(CreateCategoryRequest request, Callback<CreateCategoryResponse> callback);

    void delCategoryV2(Long categoryId, Callback<Void> callback);

    void getCategoryInfo(Long categoryId, Callback<CategoryModel> callback);

    /** Answers the cids that could not be moved. */
    void moveConversationV2(MoveConversationRequest request, Callback<List<String>> callback);

    void adjustCategoryOrderV2(List<Long> categoryIds, Callback<Void> callback);

    void updateCategoryTitle(UpdateCategoryTitleRequest request, Callback<Void> callback);

    void updateCategoryStatus(UpdateCategoryStatusRequest request, Callback<Void> callback);

    /** The categories changed after {@code version} (all when null). */
    void listCategoriesV2(Long version, Callback<List<CategoryModel>> callback);

    /** The conversations in a category. */
    void listConversationsByCategoryId(long categoryId, Callback<List<com.alibaba.wukong.idl.im.models.ConversationModel>> callback);
}
