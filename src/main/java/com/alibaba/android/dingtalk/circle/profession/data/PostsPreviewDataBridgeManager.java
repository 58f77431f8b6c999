package com.alibaba.android.dingtalk.circle.profession.data;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;

import java.util.List;

/** How a post pager reaches the posts of the page that opened it. */
public final class PostsPreviewDataBridgeManager {

    private PostsPreviewDataBridgeManager() {
    }

    /** The posts a page holds, and how to get more of them. */
    public interface IDataBridge {
        List<ContentObject> getContentObjects();

        void loadMoreContentObjects(ILoadMoreListener listener);

        SwipeObject getSwipeObject(ContentObject content, int position);

        String getRequestId();

        default boolean isFromGroupSubscribe() {
            return false;
        }

        default String getGroupSubscribeCid() {
            return null;
        }

        default boolean hasGroupSubscribed() {
            return false;
        }

        default long getGroupSubscribeUid() {
            return -1;
        }
    }

    /** Told when a load of more posts ends; the new posts are then in the bridge's list. */
    public interface ILoadMoreListener {
        void onLoaded(boolean success, boolean hasMore);
    }
}
