// Stand-in for the IM server's category service, client and server together: keeps the user's categories
// and which conversations are in them in memory, and answers the category RPC interface from them. A new
// category's title must be new and at most 24 characters.
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.CategoryModel;
import com.alibaba.wukong.idl.im.models.CategoryPermissionModel;
import com.alibaba.wukong.idl.im.models.CreateCategoryRequest;
import com.alibaba.wukong.idl.im.models.CreateCategoryResponse;
import com.alibaba.wukong.idl.im.models.MoveConversationRequest;
import com.alibaba.wukong.idl.im.models.UpdateCategoryStatusModel;
import com.alibaba.wukong.idl.im.models.UpdateCategoryStatusRequest;
import com.alibaba.wukong.idl.im.models.UpdateCategoryTitleRequest;
import com.alibaba.wukong.im.IMStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class CategoryServer implements IDLCategoryService {

    private static final CategoryServer INSTANCE = new CategoryServer();
    private static final String NOT_FOUND = "101004";
    private static final int TITLE_LIMIT = 24;

    private final Map<Long, CategoryModel> mCategories = new LinkedHashMap<>();
    /** cid -> category id. */
    private final Map<String, Long> mMembership = new LinkedHashMap<>();
    private final AtomicLong mIds = new AtomicLong(1000);

    public static CategoryServer getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void createCategoryV2(CreateCategoryRequest request, Callback<CreateCategoryResponse> callback) {
        if (request == null || request.title == null || request.title.trim().isEmpty()) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR category title empty");
            return;
        }
        if (request.title.trim().length() > TITLE_LIMIT) {
            CallbackUtils.onException(callback, "130036", "category title longer than " + TITLE_LIMIT);
            return;
        }
        for (CategoryModel kept : mCategories.values()) {
            if (request.title.trim().equals(kept.title == null ? null : kept.title.trim())) {
                CallbackUtils.onException(callback, "130030", "category title in use");
                return;
            }
        }
        CategoryModel m = new CategoryModel();
        m.categoryId = mIds.getAndIncrement();
        m.title = request.title;
        m.index = mCategories.size();
        m.createTime = m.modifiedTime = System.currentTimeMillis();
        m.status = 0;
        m.type = 0;
        m.conversationCount = 0;
        m.permissionModel = new CategoryPermissionModel();
        m.permissionModel.status = 0;
        m.permissionModel.canManager = Boolean.TRUE;
        mCategories.put(m.categoryId, m);
        CreateCategoryResponse r = new CreateCategoryResponse();
        r.categoryId = m.categoryId;
        r.permissionModel = m.permissionModel;
        CallbackUtils.onSuccess(callback, r);
    }

    @Override
    public synchronized void delCategoryV2(Long categoryId, Callback<Void> callback) {
        if (categoryId == null || mCategories.remove(categoryId) == null) {
            CallbackUtils.onException(callback, NOT_FOUND, "category not exist");
            return;
        }
        mMembership.values().removeAll(Collections.singleton(categoryId));
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public synchronized void getCategoryInfo(Long categoryId, Callback<CategoryModel> callback) {
        CategoryModel m = categoryId == null ? null : mCategories.get(categoryId);
        if (m == null) {
            CallbackUtils.onException(callback, NOT_FOUND, "category not exist");
            return;
        }
        CallbackUtils.onSuccess(callback, m);
    }

    /** Moves known conversations; cids the engine does not keep are answered as not moved. */
    @Override
    public synchronized void moveConversationV2(MoveConversationRequest request, Callback<List<String>> callback) {
        if (request == null || request.categoryId == null || !mCategories.containsKey(request.categoryId)) {
            CallbackUtils.onException(callback, NOT_FOUND, "category not exist");
            return;
        }
        List<String> failed = new ArrayList<>();
        if (request.moveInCids != null) {
            for (String cid : request.moveInCids) {
                if (IMStore.getInstance().getConversation(cid) == null) {
                    failed.add(cid);
                } else {
                    mMembership.put(cid, request.categoryId);
                }
            }
        }
        if (request.moveOutCids != null) {
            for (String cid : request.moveOutCids) {
                if (request.categoryId.equals(mMembership.get(cid))) {
                    mMembership.remove(cid);
                } else {
                    failed.add(cid);
                }
            }
        }
        recount();
        CallbackUtils.onSuccess(callback, failed);
    }

    @Override
    public synchronized void adjustCategoryOrderV2(List<Long> categoryIds, Callback<Void> callback) {
        if (categoryIds == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR empty order");
            return;
        }
        int i = 0;
        for (Long id : categoryIds) {
            CategoryModel m = mCategories.get(id);
            if (m != null) {
                m.index = i++;
                m.modifiedTime = System.currentTimeMillis();
            }
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public synchronized void updateCategoryTitle(UpdateCategoryTitleRequest request, Callback<Void> callback) {
        CategoryModel m = request == null || request.categoryId == null ? null : mCategories.get(request.categoryId);
        if (m == null) {
            CallbackUtils.onException(callback, NOT_FOUND, "category not exist");
            return;
        }
        m.title = request.title;
        m.modifiedTime = System.currentTimeMillis();
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public synchronized void updateCategoryStatus(UpdateCategoryStatusRequest request, Callback<Void> callback) {
        if (request == null || request.updateCategoryStatusModels == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR empty status list");
            return;
        }
        for (UpdateCategoryStatusModel s : request.updateCategoryStatusModels) {
            CategoryModel m = s == null || s.categoryId == null ? null : mCategories.get(s.categoryId);
            if (m != null) {
                m.status = s.status;
                m.modifiedTime = System.currentTimeMillis();
            }
        }
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public synchronized void listCategoriesV2(Long version, Callback<List<CategoryModel>> callback) {
        List<CategoryModel> list = new ArrayList<>();
        for (CategoryModel m : mCategories.values()) {
            if (version == null || m.modifiedTime > version) {
                list.add(m);
            }
        }
        Collections.sort(list, new Comparator<CategoryModel>() {
            @Override
            public int compare(CategoryModel a, CategoryModel b) {
                return Integer.compare(a.index, b.index);
            }
        });
        CallbackUtils.onSuccess(callback, list);
    }

    @Override
    public synchronized void listConversationsByCategoryId(long categoryId, Callback<List<com.alibaba.wukong.idl.im.models.ConversationModel>> callback) {
        if (!mCategories.containsKey(categoryId)) {
            CallbackUtils.onException(callback, NOT_FOUND, "category not exist");
            return;
        }
        List<com.alibaba.wukong.idl.im.models.ConversationModel> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : mMembership.entrySet()) {
            com.alibaba.wukong.im.Conversation c = IMStore.getInstance().getConversation(e.getKey());
            if (e.getValue() == categoryId && c != null) {
                list.add(ConversationServer.toModel(c));
            }
        }
        CallbackUtils.onSuccess(callback, list);
    }

    /** The category a conversation is in, or null. */
    public synchronized Long categoryOf(String cid) {
        return mMembership.get(cid);
    }

    private void recount() {
        for (CategoryModel m : mCategories.values()) {
            m.conversationCount = Collections.frequency(new ArrayList<>(mMembership.values()), m.categoryId);
        }
    }
}
