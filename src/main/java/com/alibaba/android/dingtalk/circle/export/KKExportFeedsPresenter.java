/*
 * Loads an exported circle feed for one app. fetchCategory keeps the app's category id, and
 * fetchFeeds then asks for that category's posts PAGE_SIZE at a time. The loading flag, offset and
 * hasMore are shared by every request and answer, so one fetch runs at a time and each next page
 * starts where the server's last one ended. Results go to the IView and the optional listener, and
 * failures go through Answer.
 */
package com.alibaba.android.dingtalk.circle.export;

import com.alibaba.android.dingtalk.circle.idl.model.category.ContentCategoryObject;
import com.alibaba.android.dingtalk.circle.profession.data.PostsPreviewDataBridgeManager;
import com.alibaba.android.dingtalk.circle.profession.idl.model.FetchContentSpecialTopModel;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import com.alibaba.android.dingtalk.circle.profession.idl.service.CCContentIService;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.RpcServiceFactory;

/**
 * Loads an exported feed from the circle server: the app's category, then its posts page by page
 * (one request at a time); in video mode only video posts are shown.
 */
public class KKExportFeedsPresenter {

    /**
     * Posts asked of the server per request; fewer may be shown in video mode.
     */
    private static final int PAGE_SIZE = 10;

    /** The feed page as the presenter answers it. */
    public interface IView {
        void onCategoryFetched(ContentCategoryObject category);

        void showFeeds(List<ContentObject> data, boolean loadMore, boolean isEmptyData);

        void onException(String code, String msg, boolean showError);
    }

    public boolean videoMode;
    public String requestId;
    /**
     * Set by compareAndSet and cleared first in both answers, so a failed request does not block
     * later ones.
     */
    public final AtomicBoolean loading = new AtomicBoolean(false);
    private final String appId;
    private final IView view;
    private String categoryId;
    /**
     * Server position of the next page; it counts every post received, not only those shown.
     */
    private int offset;
    private boolean hasMore = true;

    public KKExportFeedsPresenter(String appId, IView view) {
        this.appId = appId;
        this.view = view;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void fetchCategory() {
        RpcServiceFactory.get(CCContentIService.class).getCategory(appId, new Answer<ContentCategoryObject>() {
            @Override
            public void onSuccess(ContentCategoryObject category) {
                // A null category leaves categoryId null, and fetchFeeds sends whatever categoryId
                // holds at the time.
                categoryId = category == null ? null : category.categoryId;
                view.onCategoryFetched(category);
            }
        });
    }

    /** The first page (with topModel's post first), or with loadMore the next one. */
    public void fetchFeeds(final boolean loadMore, FetchContentSpecialTopModel topModel,
                           final PostsPreviewDataBridgeManager.ILoadMoreListener listener) {
        // A load-more after the last page, or any call while a request is out, reports failure
        // with the current hasMore and sends nothing; the short-circuit leaves loading untouched
        // when there is no more.
        if ((loadMore && !hasMore) || !loading.compareAndSet(false, true)) {
            if (listener != null) {
                listener.onLoaded(false, hasMore);
            }
            return;
        }
        final int from = loadMore ? offset : 0;
        RpcServiceFactory.get(CCContentIService.class).fetchContents(categoryId,
                topModel == null ? null : topModel.postId, from, PAGE_SIZE,
                new Answer<FetchPostContentResponseObject>() {
                    @Override
                    public void onSuccess(FetchPostContentResponseObject response) {
                        loading.set(false);
                        List<ContentObject> posts = new ArrayList<>();
                        int received = 0;
                        if (response != null && response.contents != null) {
                            received = response.contents.size();
                            for (ContentObject post : response.contents) {
                                boolean video = post != null && post.contentDetail != null
                                        && post.contentDetail.videoContent != null;
                                if (!videoMode || video) {
                                    posts.add(post);
                                }
                            }
                        }
                        // Example in video mode: a page of 10 posts with 4 videos shows 4 but sets
                        // offset to 10, so the next page asks from 10.
                        offset = from + received;
                        hasMore = response != null && response.hasMore;
                        // Only the first page's requestId is kept.
                        if (!loadMore && response != null) {
                            requestId = response.requestId;
                        }
                        // isEmptyData is judged after the video filter, so a page of only
                        // non-video posts counts as empty in video mode.
                        view.showFeeds(posts, loadMore, posts.isEmpty());
                        if (listener != null) {
                            listener.onLoaded(true, hasMore);
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // offset and hasMore stay as they were, so a retry asks for the same page.
                        loading.set(false);
                        super.onException(code, reason);
                        if (listener != null) {
                            listener.onLoaded(false, hasMore);
                        }
                    }
                });
    }

    /** Hands a failure to the page. */
    private abstract class Answer<T> implements Callback<T> {
        @Override
        public void onException(String code, String reason) {
            view.onException(code, reason, true);
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }
}
