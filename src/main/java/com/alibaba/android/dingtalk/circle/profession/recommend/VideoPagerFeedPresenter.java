package com.alibaba.android.dingtalk.circle.profession.recommend;

import com.alibaba.android.dingtalk.circle.profession.data.PostsPreviewDataBridgeManager;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.service.CCContentIService;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.UUID;

import unnamed.LogUtils;
import unnamed.PostPreviewConfig;
import unnamed.RpcServiceFactory;

/**
 * Feeds a post pager: the first post's detail from the circle server, and more posts from the
 * page that opened the pager (its data bridge).
 */
public class VideoPagerFeedPresenter {

    /** The pager as the presenter answers it. */
    public interface IVideoPostView {
        void onShowData(FetchPostContentResponseObject response, boolean fromCache, boolean keepFirstPost);

        void showError(boolean showToast, String reqId, String debugInfo);

        void dismissLoading(boolean showToast);

        void showLoading(boolean foreground);

        void onPostUpdate(ContentObject post);

        boolean isActive();
    }

    public String detailQueryInfo;
    public PostsPreviewDataBridgeManager.IDataBridge dataBridge;
    /** The tracking session of the pager's recommendations, made once when the first page shows. */
    public String trackInfo;

    private final IVideoPostView view;
    private boolean loading;
    private String reqId;

    public VideoPagerFeedPresenter(IVideoPostView view, ContentObject firstPost, PostPreviewConfig config) {
        this.view = view;
        this.reqId = config == null ? null : config.requestId;
    }

    /** The id of the pager's requests, made on first use. */
    public String fetchReqId() {
        if (reqId == null) {
            reqId = UUID.randomUUID().toString();
        }
        return reqId;
    }

    /**
     * Asks the data bridge for more posts (loadMore); the first page's posts are the bridge's own,
     * so without loadMore, or without a bridge, there is nothing to request.
     */
    public void requestRecommends(boolean loadMore) {
        if (loading || dataBridge == null || !loadMore) {
            return;
        }
        loading = true;
        view.showLoading(false);
        final PostsPreviewDataBridgeManager.IDataBridge bridge = dataBridge;
        bridge.loadMoreContentObjects((success, hasMore) -> {
            loading = false;
            view.dismissLoading(false);
            if (!view.isActive()) {
                return;
            }
            if (!success) {
                view.showError(false, bridge.getRequestId(), null);
                return;
            }
            FetchPostContentResponseObject response = new FetchPostContentResponseObject();
            response.contents = new ArrayList<>(bridge.getContentObjects());
            response.requestId = bridge.getRequestId();
            response.hasMore = hasMore;
            view.onShowData(response, false, true);
        });
    }

    /** Asks the circle server for the post's detail (its ads and author). */
    public static void fetchPostDetail(long postId, String token, String queryInfo,
                                       final ApiEventListener<ContentObject> listener) {
        RpcServiceFactory.get(CCContentIService.class).getPostDetail(postId, token, queryInfo,
                new Callback<ContentObject>() {
                    @Override
                    public void onSuccess(ContentObject result) {
                        listener.onDataReceived(result);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        listener.onException(code, reason);
                    }

                    @Override
                    public void onProgress(ContentObject data, int progress) {
                    }
                });
    }

    /** Puts the first post's detail into the pager. */
    public static class FirstPostDetailListener implements ApiEventListener<ContentObject> {
        private final VideoPagerFeedPresenter presenter;

        public FirstPostDetailListener(VideoPagerFeedPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onDataReceived(ContentObject post) {
            if (presenter != null && presenter.view.isActive()) {
                presenter.view.onPostUpdate(post);
            }
        }

        @Override
        public void onException(String code, String reason) {
            LogUtils.log("VPFP, ", "first post detail error: ", code, ",", reason);
        }
    }
}
