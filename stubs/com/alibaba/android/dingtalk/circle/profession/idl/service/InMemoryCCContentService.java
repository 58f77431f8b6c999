// Stand-in for the circle server's content calls, client and server together: it keeps each
// feed's category and posts in memory and answers pages and details from them, on the main thread
// after the call returns, as a network answer comes.
package com.alibaba.android.dingtalk.circle.profession.idl.service;

import com.alibaba.android.dingtalk.circle.idl.model.category.ContentCategoryObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemoryCCContentService implements CCContentIService {

    private static final Map<String, ContentCategoryObject> CATEGORIES = new ConcurrentHashMap<>();
    private static final Map<String, List<ContentObject>> POSTS = new ConcurrentHashMap<>();

    /** Publishes a feed's category for the app id. */
    public static void putCategory(String appId, ContentCategoryObject category) {
        CATEGORIES.put(appId, category);
    }

    /** Publishes a post in the category, after the ones already there. */
    public static void publish(String categoryId, ContentObject post) {
        POSTS.computeIfAbsent(categoryId, k -> new CopyOnWriteArrayList<>()).add(post);
    }

    private static <T> void answer(Callback<T> callback, T result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    private static void fail(Callback<?> callback, String code, String reason) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onException(code, reason));
    }

    @Override
    public void getCategory(String appId, Callback<ContentCategoryObject> callback) {
        ContentCategoryObject category = appId == null ? null : CATEGORIES.get(appId);
        if (category == null) {
            fail(callback, "404", "no category of app " + appId);
            return;
        }
        answer(callback, category);
    }

    @Override
    public void fetchContents(String categoryId, Long topPostId, Integer offset, Integer size,
                              Callback<FetchPostContentResponseObject> callback) {
        if (categoryId == null || !CATEGORIES.values().stream().anyMatch(c -> categoryId.equals(c.categoryId))) {
            fail(callback, "404", "unknown category " + categoryId);
            return;
        }
        List<ContentObject> all = new ArrayList<>(POSTS.getOrDefault(categoryId, new ArrayList<>()));
        if (topPostId != null) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).postId == topPostId) {
                    all.add(0, all.remove(i));
                    break;
                }
            }
        }
        int from = Math.max(0, offset == null ? 0 : offset);
        int to = Math.min(all.size(), from + (size == null ? all.size() : size));
        FetchPostContentResponseObject response = new FetchPostContentResponseObject();
        response.contents = from < to ? new ArrayList<>(all.subList(from, to)) : new ArrayList<>();
        response.hasMore = to < all.size();
        response.requestId = UUID.randomUUID().toString();
        answer(callback, response);
    }

    @Override
    public void getPostDetail(Long postId, String token, String queryInfo, Callback<ContentObject> callback) {
        for (List<ContentObject> posts : POSTS.values()) {
            for (ContentObject post : posts) {
                if (postId != null && post.postId == postId) {
                    answer(callback, post);
                    return;
                }
            }
        }
        fail(callback, "404", "no post " + postId);
    }
}
