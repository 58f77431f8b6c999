/*
 * Keeps, for the whole process, the posts each feed page received, grouped by an int key the page
 * picks and then by post id, so another screen can look a post up by both. A post received again
 * under the same key replaces the earlier one; null lists and null posts are skipped, and release
 * drops a page's whole group.
 */
package com.alibaba.android.dingtalk.circle.profession.data;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The posts each feed page has received, by the page's key and the post id. */
public final class CircleThdPostsDataProvider {

    private static final CircleThdPostsDataProvider INSTANCE = new CircleThdPostsDataProvider();

    private final Map<Integer, Map<Long, ContentObject>> posts = new ConcurrentHashMap<>();

    private CircleThdPostsDataProvider() {
    }

    public static CircleThdPostsDataProvider getInstance() {
        return INSTANCE;
    }

    public void putPosts(int key, List<ContentObject> list) {
        if (list == null) {
            return;
        }
        Map<Long, ContentObject> kept = posts.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
        for (ContentObject post : list) {
            if (post != null) {
                kept.put(post.postId, post);
            }
        }
    }

    public ContentObject getPost(int key, long postId) {
        Map<Long, ContentObject> kept = posts.get(key);
        return kept == null ? null : kept.get(postId);
    }

    public void release(int key) {
        posts.remove(key);
    }
}
