/*
 * A vertical RecyclerView that pages through video posts one screen at a time, plays the page it
 * snaps to, and asks for more recommendations near the end of the list. setPostList must run
 * first, either directly or through loadPostsFromBridge: it builds the adapter, layout manager,
 * snap helper and presenter, and the other methods check for these before using them. Scroll
 * settling, snap selection, content refreshes and deletions all end in selectPage. selectPage
 * swaps currentHolder, starts playback, loads ads, preloads the next videos, and sends tracking
 * events and local broadcasts. Closing goes through onCloseStarted, which saves playback state
 * that onShown and playCurrent restore later.
 */
package com.alibaba.android.dingtalk.circle.profession.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.circle.profession.BaseCircleActivity;
import com.alibaba.android.dingtalk.circle.profession.data.CircleThdPostsDataProvider;
import com.alibaba.android.dingtalk.circle.profession.data.PostsPreviewDataBridgeManager;
import com.alibaba.android.dingtalk.circle.profession.data.VideoPreDownloadConfig;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CCCommentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentPendantObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import com.alibaba.android.dingtalk.circle.profession.recommend.holder.PostPreviewViewHolder;
import com.alibaba.android.dingtalk.circle.profession.viewholder.IPostPreviewAnimator;
import com.alibaba.android.dingtalk.circle.profession.widget.BasePostPreviewLayout;
import com.alibaba.android.dingtalk.circle.profession.widget.dialog.TeenModelGuideDialog;
import com.alibaba.android.dingtalk.circle.widget.CirclePagerSnapHelper;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.doraemon.utils.NetworkUtils;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.AdConfig;
import unnamed.AdTrackingReporter;
import unnamed.CircleEventCenter;
import unnamed.CircleEventListener;
import unnamed.CircleRequestParams;
import unnamed.CircleTracker;
import unnamed.CollectionUtils;
import unnamed.ContentFilter;
import unnamed.ErrorReporter2;
import unnamed.ForecastUpdateEvent;
import unnamed.LogUtils;
import unnamed.MainThreadHandler;
import unnamed.PostEvent;
import unnamed.PostPreviewConfig;
import unnamed.ResourceUtils;
import unnamed.VideoMuteManager;
import unnamed.VideoPreloader;
import unnamed.ActivityUtils;

public class VideoRecommendView extends RecyclerView implements IPagerView, VideoPagerFeedPresenter.IVideoPostView, BasePostPreviewLayout.SwipeListener {
    /**
     * Reads the process-wide mute flag from VideoMuteManager, not this view's muted field; the two
     * differ after setMuted is called with shared false.
     */
    public static boolean isMuted() {
        return VideoMuteManager.getInstance().muted;
    }
    /**
     * Tells onShown whether to resume playback. onCloseStarted sets it to whether the current
     * video was playing at close, so a video the user had paused stays paused when the view
     * returns.
     */
    private boolean resumeOnShow = true;
    private CirclePagerSnapHelper snapHelper;
    VideoPagerFeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    private VideoPagerFeedPresenter presenter;
    /**
     * Key under which posts are cached in CircleThdPostsDataProvider. It is handed to the adapter,
     * refreshPostContent writes fetched posts under it, and preloadVideoList reads video ids back
     * from it.
     */
    private int key;
    boolean hasGroupSubscribed;
    private int fromPageKey;
    private SwipeObject swipeObject;
    String groupSubscribeCid;
    public PostPreviewViewHolder currentHolder;
    /**
     * Kept only so that settling a scroll can reset the page that was left to a visible ratio of
     * 1.
     */
    private PostPreviewViewHolder previousHolder;
    private PostPreviewConfig config;
    private IPostPreviewAnimator animator;
    /**
     * -1 means no pending seek. It is applied only when page 0 is first selected, and is then
     * reset.
     */
    private int pendingSeekPosition = -1;
    /**
     * Video progress saved by onCloseStarted. playCurrent seeks to it once, on a fresh start with
     * the shared-player flag on, and then resets it to -1.
     */
    private int pendingVideoProgress = -1;
    /**
     * Time the current page was selected or the view was last shown. It stays -1 until then, so
     * trackDisappear reports no interval.
     */
    private long lastPageTime = -1;
    private boolean canLoadMore = true;
    /**
     * Milliseconds spent on the page before the latest page change; selectPage computes it and
     * trackSlide sends it in seconds.
     */
    private long viewInterval;
    public boolean idle = true;
    /**
     * Copy of the shared mute flag taken at construction. After that only setMuted changes it, and
     * playCurrent applies it to every holder before playing.
     */
    private boolean muted = VideoMuteManager.getInstance().muted;
    private String detailQueryInfo;
    long groupSubscribeUid = -1;
    private float downX;
    private float downY;
    private final int touchSlop;
    /**
     * Set by dispatchTouchEvent: false on down, true once the finger passes the touch slop, and
     * true on up or cancel.
     */
    boolean touchMoved;
    private boolean touchEventEnabled = true;
    boolean fromGroupSubscribe;
    private boolean clearScreen;
    private boolean enableVideoPreload;
    /**
     * True once the current holder reports that rendering started. It is reset on each page
     * change, so onContentRefreshed only preloads for a page that is already rendering.
     */
    private boolean renderStarted;
    /**
     * Set by onCloseStarted and cleared by onShown. While set, it blocks resuming playback and the
     * pause on network changes.
     */
    private boolean finishing;
    private Map<String, String> utParams;
    /**
     * Stays false until refreshPostContent runs with shouldUpdateVideoUrl false; until then
     * loadAdsForPage skips position 0.
     */
    private boolean firstLoaded;
    /**
     * The config.contents list kept by setPostList. onPageShow reads its first element, and the
     * removal paths take entries out of it as well as out of the adapter.
     */
    private List<ContentObject> posts;
    /**
     * Given to the adapter as pageShowCallback in createAdapter, so the adapter decides when
     * onPageShow runs.
     */
    private final Runnable pageShowRunnable = () -> onPageShow();
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so these callbacks
     * arrive only while the view is attached.
     */
    private final CircleEventListener circleEventListener = new CircleEventListener() {

        @Override
        public final void onForecastUpdateEvent(ForecastUpdateEvent event) {
            super.onForecastUpdateEvent(event);
            if (event == null) {
                return;
            }
            // Looks for an ad pendant on the current post whose extraInfo liveUuid equals the
            // event's. Only on a match are the current page's ads reloaded, with forceUpdate true
            // so fresh data replaces the cached model and shouldShowAds false.
            boolean inCurrentHolder = false;
            String liveId = event.liveUuid;
            if (!TextUtils.isEmpty(liveId) && VideoRecommendView.this.currentHolder != null) {
                ContentObject post = VideoRecommendView.this.currentHolder.getContent();
                if (post != null && !CollectionUtils.isEmpty(post.adsModel)) {
                    Iterator<ContentPendantObject> contentPendantObjectIterator = post.adsModel.iterator();
                    while (true) {
                        // The loop ends at the first match or when the iterator runs out. Null
                        // pendants and pendants without extraInfo are skipped.
                        if (contentPendantObjectIterator.hasNext()) {
                            ContentPendantObject adItemModel = contentPendantObjectIterator.next();
                            if (adItemModel != null && adItemModel.extraInfo != null && liveId.equals(adItemModel.extraInfo.get("liveUuid"))) {
                                inCurrentHolder = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            if (inCurrentHolder) {
                VideoRecommendView.this.loadAdsForPage(VideoRecommendView.this.getCurrentItem(), VideoRecommendView.this.currentHolder, true, false);
            }
        }

        @Override
        public final void onPostEvent(PostEvent event) {
            // Only type 1 events that carry a post are handled; all others are ignored.
            if (event == null || event.post == null || event.type != 1) {
                return;
            }
            long postId = event.post.postId;
            String operation = event.operation;
            if (VideoRecommendView.this.adapter == null) {
                return;
            }
            List<ContentObject> dataList = VideoRecommendView.this.adapter.items;
            if (CollectionUtils.isEmpty(dataList)) {
                return;
            }
            ContentObject targetPost = null;
            // Matches on postId against the adapter's items. If the post is not shown, nothing is
            // removed or reported.
            for (ContentObject object : dataList) {
                if (object != null && postId == object.postId) {
                    targetPost = object;
                    break;
                }
            }
            if (targetPost == null) {
                return;
            }
            VideoRecommendView.this.posts.remove(targetPost);
            VideoRecommendView.this.adapter.removePost(targetPost);
            // A "notInterest" removal also reports an ad conversion with code "4" for the removed
            // post.
            if ("notInterest".equals(operation)) {
                AdTrackingReporter.reportConvert(targetPost, ContentObject.getAdObject(targetPost), "4");
            }
            // Selection is delayed 300 ms so getCurrentItem reads the snap view after the removal
            // has been laid out. The page that moved into place is then selected and played.
            VideoRecommendView.this.postDelayed(new Runnable() {

                @Override
                public final void run() {
                    VideoRecommendView.this.reselectCurrentPage();
                }
            }, 300);
        }

        @Override
        public final void onNetworkChanged(boolean connected, boolean isWifi) {
            // Nothing happens when connected on Wi-Fi. In any other state, offline or on another
            // network, all players pause if the current video is playing, unless the view is
            // closing.
            if (connected && isWifi) {
                return;
            }
            if (VideoRecommendView.this.finishing) {
                return;
            }
            if (VideoRecommendView.this.currentHolder == null || !VideoRecommendView.this.currentHolder.isVideoPlaying()) {
                return;
            }
            CircleEventCenter.getInstance().pauseAll();
        }
    };
    /**
     * Down position rounded to an int for onInterceptTouchEvent. It is kept apart from downY,
     * which dispatchTouchEvent uses.
     */
    private int interceptDownY;
    /**
     * Posted by onFeedItemRenderStarted. setEnableVideoPreload removes it when preloading is
     * turned off.
     */
    private final Runnable preloadRunnable = () -> preloadCurrent();

    public void setTouchEventEnabled(boolean enabled) {
        touchEventEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While touch is disabled, every event is swallowed here, and neither this view nor its
        // children see it.
        if (!touchEventEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                int difX = (int) (x - downX);
                int difY = (int) (y - downY);
                // Compares the squared distance with the squared slop, which avoids a square root.
                // With a slop of 8 the limit is 64: a move of (5, 6) gives 61 and does not count
                // as moved, while (6, 6) gives 72 and does.
                int distance = difX * difX + difY * difY;
                touchMoved = distance > touchSlop * touchSlop;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel always count as moved, whatever distance was covered.
                touchMoved = true;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        boolean interceptType = false;
        switch (action) {
            // Coordinates are rounded by adding 0.5 before truncating, so 10.6 becomes 11 and 10.4
            // becomes 10.
            case MotionEvent.ACTION_DOWN:
                // record down y
                interceptDownY = (int) (e.getY() + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) (e.getY() + 0.5f) - interceptDownY;
                // Only a downward drag longer than the touch slop sets interceptType; upward drags
                // and short moves leave it false.
                interceptType = Math.abs(moveY) > touchSlop && moveY > 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                interceptDownY = 0;
                break;
            case MotionEvent.ACTION_UP:
                interceptDownY = 0;
                break;
        }
        // if top view is completely visible and action is pull down
        if (interceptType && layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            // A pull-down while page 0 is fully visible is never intercepted, so the gesture goes
            // to the children instead of scrolling this list.
            return false;
        }
        // if child view can scroll vertical, do not intercept
        View child = findChildViewUnder(e.getX(), e.getY());
        // x and y start in this view's coordinates and are shifted into each descendant's
        // coordinates as the walk goes deeper.
        float x = e.getX();
        float y = e.getY();
        boolean needDispatchToParentPager = true;
        // Walks from the item under the touch down to the deepest view that is hit. If any view on
        // the way can scroll vertically in either direction, this pager does not intercept, and
        // that view gets the scroll.
        while (child != null) {
            if (child.canScrollVertically(1) || child.canScrollVertically(-1)) {
                needDispatchToParentPager = false;
                break;
            }
            if (child instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) child;
                View target = null;
                // Children are checked from last to first so that the one drawn on top wins. The
                // bounds include translation, so the hit area matches where the view is drawn.
                for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                    View view = vg.getChildAt(i);
                    float childX = view.getTranslationX();
                    float childY = view.getTranslationY();
                    if (x >= view.getLeft() + childX && x <= view.getRight() + childX &&
                            y >= view.getTop() + childY && y <= view.getBottom() + childY) {
                        target = view;
                        break;
                    }
                }
                child = target;
                if (child != null) {
                    // getX and getY are left and top plus translation, so subtracting them moves
                    // the point into the hit child's coordinates for the next level.
                    x -= child.getX();
                    y -= child.getY();
                }
            } else {
                // A leaf that cannot scroll ends the walk and leaves the decision to RecyclerView.
                // A group with no child under the point ends the loop with child null, which gives
                // the same result.
                needDispatchToParentPager = true;
                break;
            }

        }

        return needDispatchToParentPager && super.onInterceptTouchEvent(e);
    }

    public VideoRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scaled touch slop depends on screen density; both touch handlers use it as their
        // movement threshold.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * set a key for pager view
     *
     * @param key identifies the posts cached in CircleThdPostsDataProvider
     */
    public void setKey(int key) {
        this.key = key;
    }

    /**
     * load the bridge's posts, skipping filtered ones, and return the position of the specified post
     */
    public final int loadPostsFromBridge(PostsPreviewDataBridgeManager.IDataBridge bridge, long postId, PostPreviewConfig.PostListBuilder builder) {
        // Without a builder, nothing is loaded and 0 is returned.
        if (builder == null) {
            return 0;
        }
        List<ContentObject> posts = bridge.getContentObjects();
        List<ContentObject> filteredPosts = new ArrayList<>();
        for (ContentObject post : posts) {
            if (!ContentFilter.isFiltered(post)) {
                filteredPosts.add(post);
            }
        }
        // If filtering leaves no posts, the host activity is closed through onSwipeClose and 0 is
        // returned.
        if (CollectionUtils.isEmpty(filteredPosts)) {
            // empty post list, close this activity
            onSwipeClose();
            return 0;
        }
        int position = 0;
        ContentObject postObject = null;
        // Finds the index of postId in the filtered list; for example, ids [7, 9, 12] and postId 9
        // give position 1. If the id is absent, position stays 0 and getSwipeObject receives a
        // null post.
        for (int i = 0; i < filteredPosts.size(); i++) {
            ContentObject temp = filteredPosts.get(i);
            if (temp.postId == postId) {
                postObject = temp;
                position = i;
                break;
            }
        }
        // These fields must be set before setPostList, because createAdapter reads them to pass
        // group subscribe info to the adapter.
        fromGroupSubscribe = bridge.isFromGroupSubscribe();
        groupSubscribeCid = bridge.getGroupSubscribeCid();
        hasGroupSubscribed = bridge.hasGroupSubscribed();
        groupSubscribeUid = bridge.getGroupSubscribeUid();
        builder.setContents(filteredPosts)
                .setSwipeObject(bridge.getSwipeObject(postObject, 0))
                .setScrollPosition(position);
        setPostList(builder.config, bridge);
        // The presenter is created inside setPostList, so its data bridge can only be assigned
        // after that call.
        presenter.dataBridge = bridge;
        return position;
    }

    /**
     * init recycler view.
     */
    public final int setPostList(@Nullable PostPreviewConfig config, PostsPreviewDataBridgeManager.IDataBridge dataBridge) {
        // Throws on a null config, empty contents or a null first post, so callers must supply at
        // least one real post.
        if (config == null
                || CollectionUtils.isEmpty(config.contents)
                || config.contents.get(0) == null) {
            throw new RuntimeException("empty post list");
        }
        this.config = config;
        //swipe object
        swipeObject = config.swipeObject;
        // The config fields are copied before the adapter is built, because createAdapter passes
        // the animator field on to the adapter.
        enableVideoPreload = config.enableVideoPreload;
        //Video position to seek to on the first page.
        pendingSeekPosition = config.seekPosition;
        //Animation object
        animator = config.animator;
        //Load more.
        canLoadMore = !config.noLoadMore;
        // Page where it comes from.
        fromPageKey = config.fromPageKey;
        //Adapter.
        adapter = createAdapter(config);
        // Orientation comes from getLayoutOrientation: vertical here, but subclasses can override
        // it.
        layoutManager = new LinearLayoutManager(getContext(), getLayoutOrientation(), false);
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Nested scrolling is off and the snap helper is attached after the layout manager,
        // because it pages using that manager.
        setupSnapHelper();
        addOnScrollListener(createScrollListener());
        // Only a position strictly between 0 and the item count is scrolled to and returned. With
        // scrollPosition 3 and 5 items, the list jumps to 3 and returns 3; with 3 items, or with
        // position 0, nothing scrolls and 0 is returned.
        boolean seekToPosition = config.scrollPosition > 0 && config.scrollPosition < adapter.getItemCount();
        if (seekToPosition) {
            scrollToPosition(config.scrollPosition);
        }
        // The first selection is posted so it runs after the first layout, when the snap view and
        // its holder exist.
        post(new Runnable() {

            @Override
            public void run() {
                onInitialLayout();
            }
        });
        // keep the original post list
        posts = config.contents;
        // The first post is changed in place: follow and avatar clicks are turned off, and the
        // recommend reason text size is set to 14 unless the config hides the reason.
        ContentObject firstPost = posts.get(0);
        firstPost.customShowFollow = false;
        firstPost.avatarClickable = false;
        if (!config.hideRecommendReason && firstPost.recommendReason != null) {
            firstPost.recommendReason.textSize = 14;
        }
        this.presenter = new VideoPagerFeedPresenter(this, firstPost, config);
        // A query info set earlier through setDetailQueryInfo is handed over here; later calls
        // update the presenter directly.
        presenter.detailQueryInfo = detailQueryInfo;
        if (utParams != null) {
            // fetch the request id when no data bridge is given
            if (dataBridge == null) {
                // The "req" value is fetched from the presenter only when no data bridge is given;
                // with a bridge, utParams is passed to the adapter unchanged.
                utParams.put("req", presenter.fetchReqId());
            }
            adapter.utParams = utParams;
        }
        return seekToPosition ? config.scrollPosition : 0;
    }

    /**
     * Selects and plays the snapped page, then pauses all players at once when the device is not
     * on Wi-Fi.
     */
    private void onInitialLayout() {
        selectPage(getCurrentItem(), false);
        if (!NetworkUtils.isWifi(ResourceUtils.appContext)) {
            CircleEventCenter.getInstance().pauseAll();
        }
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Offset tracking
                if (layoutManager == null || AdConfig.isOffsetTrackingDisabled()) {
                    // Nothing happens without a layout manager or when AdConfig turns off offset
                    // tracking.
                    return;
                }
                // update the visible ratio of every attached holder
                int childCount = layoutManager.getChildCount();
                // The visible ratio is the page height minus the size of the child's top offset,
                // divided by the page height. With height 1000 and top -300, the ratio is 0.7.
                // Children with no visible part are not updated.
                for (int i = 0; i < childCount; i++) {
                    View child = layoutManager.getChildAt(i);
                    if (child != null) {
                        ViewHolder vh = getChildViewHolder(child);
                        if (vh instanceof PostPreviewViewHolder) {
                            int top = vh.itemView.getTop();
                            float total = getHeight();
                            float visible = total - Math.abs(top);
                            if (visible > 0 && total > 0) {
                                float showOnly = visible / total;
                                ((PostPreviewViewHolder) vh).updateVisibleRatio(showOnly);
                            }
                        }
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // idle
                idle = newState == RecyclerView.SCROLL_STATE_IDLE;
                // Once scrolling settles: the snapped page is selected; more recommendations are
                // requested when it is the second-to-last or last item (with 10 items, index 8 or
                // 9); guidance animations stop; and both holders are reset to fully visible.
                if (idle) {
                    int currentItem = getCurrentItem();
                    selectPage(currentItem, false);
                    VideoPagerFeedAdapter adapter = VideoRecommendView.this.adapter;
                    if (presenter != null
                            && canLoadMore
                            && adapter != null
                            && (currentItem == adapter.getItemCount() - 2 // pre load trigger
                            || currentItem >= adapter.getItemCount() - 1)) {
                        presenter.requestRecommends(true);
                    }
                    // cancel animation
                    if (animator != null) {
                        animator.cancelGuidanceAnimations();
                    }
                    if (currentHolder != null) {
                        currentHolder.updateVisibleRatio(1);
                    }
                    if (previousHolder != null) {
                        previousHolder.updateVisibleRatio(1);
                    }
                }
            }
        };
    }

    /**
     * Runs when the adapter calls pageShowCallback. If the host is active and a first post exists,
     * its detail is fetched with a FirstPostDetailListener bound to the presenter. When loading
     * more is allowed, recommendations are also requested, after creating trackInfo if the
     * presenter has none.
     */
    private void onPageShow() {
        ContentObject firstPost;
        if (CollectionUtils.isEmpty(posts)) {
            firstPost = null;
        } else {
            firstPost = posts.get(0);
        }
        if (firstPost != null && isActive()) {
            VideoPagerFeedPresenter.fetchPostDetail(firstPost.postId, firstPost.token, firstPost.detailQueryInfo,
                    new VideoPagerFeedPresenter.FirstPostDetailListener(presenter));
            if (canLoadMore) {
                if (presenter.trackInfo == null) {
                    CircleTracker.getInstance();
                    presenter.trackInfo = CircleTracker.createTrackInfo();
                }
                presenter.requestRecommends(false);
            }
        }
        Activity activity = ActivityUtils.getActivity(getContext());
        // The teen mode guide is shown only when the config asks for it and the host is a
        // FragmentActivity.
        if (config != null && config.showTeenModelGuide && activity instanceof FragmentActivity) {
            TeenModelGuideDialog.show((FragmentActivity) activity);
        }
        // The page-show broadcast always carries fromPageKey; the post id is added only when a
        // first post exists.
        Intent intent = new Intent();
        intent.setAction("circle_action_video_recommend_page_show");
        intent.putExtra(EXTRA_FROM_PAGE_KEY, fromPageKey);
        if (firstPost != null) {
            intent.putExtra(EXTRA_POST_ID, firstPost.postId);
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private VideoPagerFeedAdapter createAdapter(PostPreviewConfig config) {
        VideoPagerFeedAdapter adapter = new VideoPagerFeedAdapter(getContext(),
                config.contents,
                config.swipeObject,
                this,
                animator,
                config.previewStyle,
                config.scrollPosition);
        if (fromGroupSubscribe) {
            adapter.setGroupSubscribeInfo(groupSubscribeCid, groupSubscribeUid, hasGroupSubscribed);
        }
        adapter.pagerView = this;
        adapter.config = config;
        adapter.key = key;
        adapter.pageShowCallback = pageShowRunnable;
        // The adapter is attached here as soon as it is built, so setPostList does not call
        // setAdapter again.
        setAdapter(adapter);
        return adapter;
    }

    private void setupSnapHelper() {
        snapHelper = new CirclePagerSnapHelper();
        try {
            // Any existing fling listener is cleared first, because
            // SnapHelper.attachToRecyclerView throws IllegalStateException when one is already
            // set. Any exception is reported and swallowed, and the page listener is set on the
            // helper either way.
            if (getOnFlingListener() != null) {
                setOnFlingListener(null);
            }
            snapHelper.attachToRecyclerView(this);
        } catch (Exception e) {
            ErrorReporter2.report("VideoPostActivity set snap helper", e.getMessage(), e.toString());
            e.printStackTrace();
        }
        snapHelper.onPageSelectedListener = position -> trackSlide(position);
    }

    /**
     * track slide
     */
    private void trackSlide(int position) {
        // The snap helper calls this with the target page. That page is selected with
        // forceUpdateAds true, and then a slideUp or slideDown event is reported.
        selectPage(position, true);
        if (adapter != null) {
            Map<String, String> params = new HashMap<>();
            String from = CircleRequestParams.getFrom(getContext());
            if (from != null) {
                params.put("from", from);
            }
            String reqId = CircleRequestParams.getReq(getContext());
            if (reqId != null) {
                params.put("req", reqId);
            }
            if (viewInterval > 0) {
                // viewInterval is sent in seconds; 2500 ms becomes "2.5".
                params.put("interval", String.valueOf(viewInterval / 1000.f));
            }
            List<ContentObject> posts = adapter.items;
            // slideTo is the neighbour on the side the user came from. Moving to 5 while the
            // current item reads 4 gives slideUp and slideTo 4; moving to 3 gives slideDown and
            // also slideTo 4. post_id is added only when that index is within the list.
            boolean slideUp = position > getCurrentItem();
            int slideTo = slideUp ? position - 1 : position + 1;
            if (!CollectionUtils.isEmpty(posts) && slideTo < posts.size() && slideTo >= 0) {
                ContentObject post = posts.get(slideTo);
                if (post != null) {
                    params.put("post_id", String.valueOf(post.postId));
                }
            }
            if (slideUp) {
                CircleTracker.getInstance().track("slideUp", "kankan.videoBrowserWithRecommend", params);
            } else {
                CircleTracker.getInstance().track("slideDown", "kankan.videoBrowserWithRecommend", params);
            }
        }
    }

    private void trackDisappear() {
        if (adapter == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // from and req come from the config when present. req falls back to CircleRequestParams.
        if (config != null && config.from != null) {
            params.put("from", config.from);
        }
        if (config != null && config.req != null) {
            params.put("req", config.req);
        } else {
            params.put("req", CircleRequestParams.getReq(getContext()));
        }
        long time = ActivityUtils.currentTime();
        // Time on the page counts from lastPageTime to now; for example 4200 ms is sent as "4.2".
        // No interval is sent while lastPageTime is unset.
        long interval = lastPageTime > 0 ? time - lastPageTime : 0;
        if (interval > 0) {
            params.put("interval", String.valueOf(interval / 1000.f));
        }
        List<ContentObject> posts = adapter.items;
        int position = getCurrentItem();
        if (!CollectionUtils.isEmpty(posts) && position < posts.size() && position >= 0) {
            ContentObject post = posts.get(position);
            if (post != null) {
                params.put("post_id", String.valueOf(post.postId));
            }
        }
        CircleTracker.getInstance().sendEvent(config.pageName, "Button-disappear", params);
    }

    public void setDetailQueryInfo(String queryInfo) {
        // Can be called before or after setPostList. The value is stored and copied into the
        // presenter when it is created, or pushed to it directly if it already exists.
        this.detailQueryInfo = queryInfo;
        if (presenter != null) {
            presenter.detailQueryInfo = queryInfo;
        }
    }

    /**
     * select the page at the given position and start playing it
     */
    private void selectPage(int position, boolean forceUpdateAds) {
        // Out-of-range positions are ignored, including the -1 that getCurrentItem returns when
        // there is no snap view.
        if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        // If the same holder is still selected, only playback is restarted if it is idle, and ads
        // are loaded with forceUpdate false and shouldShowAds set to forceUpdateAds. When both the
        // found holder and currentHolder are null, this branch also returns without doing
        // anything.
        if (currentHolder == holder) {
            // make sure video is playing
            if (currentHolder != null) {
                if (!currentHolder.isVideoPlaying() && !currentHolder.isVideoPreparing()) {
                    playCurrent(false);
                }
                loadAdsForPage(position, currentHolder, false, forceUpdateAds);
            }

            return;
        }
        // A position whose holder is not laid out yet (null), or is not a post preview, is
        // skipped. Callers post their selection after layout for this reason.
        if (!(holder instanceof PostPreviewViewHolder)) {
            return;
        }
        PostPreviewViewHolder viewHolder = (PostPreviewViewHolder) holder;
        // load ads model first
        if (!forceUpdateAds) {
            loadAdsForPage(position, viewHolder, false, false);
        }
        long time = ActivityUtils.currentTime();
        // The interval is measured only from the second selection onwards, because lastPageTime
        // starts at -1.
        if (lastPageTime > 0) {
            viewInterval = time - lastPageTime;
        }
        lastPageTime = time;
        // The old holder is paused and deselected before the new one plays, and is kept as
        // previousHolder.
        if (currentHolder != null) {
            currentHolder.pause();
            currentHolder.onSelected(false);
            previousHolder = currentHolder;
        }
        currentHolder = viewHolder;
        // renderStarted is reset so that preloading the next videos waits for the new holder's
        // onFeedItemRenderStarted.
        renderStarted = false;
        playCurrent(false);
        currentHolder.onSelected(true);
        currentHolder.updateClearScreen();
        // The pending seek from the config applies only to position 0, and only once.
        if (position == 0 && pendingSeekPosition > 0) {
            currentHolder.seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }

        // With the AdConfig preload flag off, the next videos are preloaded here at selection.
        // With it on, onFeedItemRenderStarted and onContentRefreshed do this instead, gated by
        // enableVideoPreload.
        if (!AdConfig.isPreloadEnabled()) {
            preloadVideos(position);
        }
        if (config != null && config.pageListener != null) {
            config.pageListener.onPageSelected(position, viewHolder.isImageType());
        }
        ContentObject selectedPost = null;
        if (adapter != null) {
            List<ContentObject> posts = adapter.items;
            if (posts != null && position < posts.size() && position >= 0) {
                selectedPost = posts.get(position);
                if (selectedPost != null) {
                    // utParams go in first, the post's own tracking params override them, and
                    // indexid is set last.
                    Map<String, String> params = new HashMap<>();
                    if (utParams != null) {
                        params.putAll(utParams);
                    }
                    Map<String, String> params1 = CircleTracker.buildParams(selectedPost);
                    if (params1 != null) {
                        params.putAll(params1);
                    }
                    params.put("indexid", String.valueOf(position));
                    CircleTracker.getInstance().trackPage(CircleRequestParams.getPageKey(getContext()), "item", params);
                }
                if (selectedPost != null) {
                    // Announces the selected post id and source page key through a local
                    // broadcast.
                    Intent intent = new Intent();
                    intent.setAction(ACTION_PAGE_SELECTED);
                    intent.putExtra(EXTRA_POST_ID, selectedPost.postId);
                    intent.putExtra(EXTRA_FROM_PAGE_KEY, fromPageKey);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        }
    }

    private void reselectCurrentPage() {
        selectPage(getCurrentItem(), false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying registration to window attachment means events only arrive while the view is on
        // screen.
        CircleEventCenter.getInstance().register(circleEventListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CircleEventCenter.getInstance().unregister(circleEventListener);
    }

    private void loadAdsForPage(final int checkedPosition, final PostPreviewViewHolder holder, boolean forceUpdate, boolean shouldShowAds) {
        // Needs a holder, a non-negative position and an adapter.
        if (holder == null || checkedPosition < 0 || adapter == null) {
            return;
        }
        // Position 0 is skipped until firstLoaded is set by refreshPostContent.
        if (checkedPosition == 0 && !firstLoaded) {
            return;
        }
        List<ContentObject> posts = adapter.items;
        // Lists with a single post never load ads.
        if (posts == null || posts.size() <= 1 || checkedPosition >= posts.size()) {
            return;
        }
        final ContentObject content = posts.get(checkedPosition);
        if (ContentFilter.isFiltered(content)) {
            return;
        }
        // A post whose ads are already loaded only shows them, unless forceUpdate asks for a new
        // fetch.
        if (content.adsLoaded && !forceUpdate) {
            holder.showAds(shouldShowAds);
            return;
        }
        // The flag is set before the request so repeated selections do not fetch again while one
        // is in flight. It stays set even if the request fails.
        content.adsLoaded = true;
        VideoPagerFeedPresenter.fetchPostDetail(content.postId, content.token, content.detailQueryInfo, new ApiEventListener() {
            @Override
            public final void onDataReceived(Object data) {
                ContentObject post = (ContentObject) data;
                if (post == null) {
                    LogUtils.log("VRV, ", "request post error: ", "no content");
                    return;
                }
                // A response for a different post is logged and ignored.
                if (post.postId != content.postId) {
                    LogUtils.log("VRV, ", "request post ignore: ", "not same post");
                    return;
                }
                // The ad model is copied onto the adapter's own object, and the author too when
                // AdConfig allows it.
                content.adsModel = post.adsModel;
                boolean updateAuthor = AdConfig.isAuthorEnabled();
                if (updateAuthor) {
                    // author should be updated as well
                    content.author = post.author;
                }
                // The holder is updated only if the user is still on the page that was requested.
                if (checkedPosition == getCurrentItem()) {
                    holder.showAds(shouldShowAds);
                    if (updateAuthor) {
                        holder.updateAuthor(content);
                    }
                }
            }

            @Override
            public final void onException(String code, String reason) {
                LogUtils.log("VRV, ", "request post error: ", code, ",", reason);
            }

            @Override
            public final void onProgress(Object data, int progress) {

            }
        });

    }

    /**
     * Preload videos in the list if enabled.
     */
    private void preloadVideos(int selectedPosition) {
        // Returns without an adapter, when predownload is disabled, or with fewer than two posts.
        if (adapter == null) {
            return;
        }
        VideoPreDownloadConfig config = VideoPreDownloadConfig.getConfig();
        if (!(config.isEnabled())) {
            return;
        }
        List<ContentObject> posts = adapter.items;
        if (posts == null || posts.size() <= 1) {
            return;
        }
        // preload specified post count
        final List<ContentObject> targetPosts = new ArrayList<>(6);
        // Takes up to getPreDownloadCount posts after the selected one. With selection 2 and count
        // 3, 10 posts give 3, 4 and 5, and 5 posts give 3 and 4. The 6 is only the list's initial
        // capacity.
        for (int i = selectedPosition + 1; i <= selectedPosition + config.getPreDownloadCount() && i < posts.size(); i++) {
            targetPosts.add(posts.get(i));
        }
        preloadVideoList(targetPosts);
    }

    private void preloadVideoList(List<ContentObject> posts) {
        if (CollectionUtils.isEmpty(posts)) {
            return;
        }
        List<String> videos = new ArrayList<>();
        for (ContentObject post : posts) {
            if (post == null || post.contentDetail == null || post.contentDetail.videoContent == null) {
                continue;
            }
            // preload post once
            if (post.videoPreloaded) {
                continue;
            }
            // The flag is set before the video id is looked up, so a post without an id is not
            // tried again.
            post.videoPreloaded = true;
            String vid = post.contentDetail.videoContent.videoMediaId;
            if (TextUtils.isEmpty(vid)) {
                // restore from data provider
                ContentObject cache = CircleThdPostsDataProvider.getInstance().getPost(key, post.postId);
                // A missing media id is looked up in the data provider cache under this view's
                // key.
                if (cache != null
                        && cache.contentDetail != null
                        && cache.contentDetail.videoContent != null) {
                    vid = cache.contentDetail.videoContent.videoMediaId;
                }
            }
            if (!TextUtils.isEmpty(vid)) {
                videos.add(vid);
            }
        }
        if (CollectionUtils.isEmpty(videos)) {
            return;
        }
        // The player comes from the host activity; with the shared-player flag on, the config's
        // videoPlayerHolder is the fallback.
        VideoPreloader preloader = BaseCircleActivity.getVideoPlayer(getContext());
        if (AdConfig.isSharedPlayerEnabled() && preloader == null
                && config != null && config.videoPlayerHolder != null) {
            preloader = config.videoPlayerHolder.getVideoPlayer();
        }
        if (preloader != null) {
            preloader.preload(videos);
        }
    }

    public void setCurrentItem(final int page) {
        // Out-of-range pages are ignored. The list jumps first, and selection is posted because
        // the holder exists only after the next layout.
        if (adapter == null || page < 0 || page >= adapter.getItemCount()) {
            return;
        }
        scrollToPosition(page);
        post(new Runnable() {

            @Override
            public void run() {
                selectPageDeferred(page);
            }
        });

    }

    private void selectPageDeferred(int page) {
        selectPage(page, false);
    }

    private int getCurrentItem() {
        // Returns -1 without a snap helper or layout manager, or when no view is snapped.
        // getChildAdapterPosition also returns -1 for a view with no bound position.
        if (snapHelper == null || layoutManager == null) {
            return -1;
        }
        View targetView = snapHelper.findSnapView(layoutManager);
        if (targetView == null) {
            return -1;
        }
        return getChildAdapterPosition(targetView);
    }

    @Override
    public void onShowData(FetchPostContentResponseObject response, boolean fromCache, boolean keepFirstPost) {
        // Always passes shouldUpdateVideoUrl true, so this path never sets firstLoaded.
        refreshPostContent(response, fromCache, keepFirstPost, true);
    }

    public final void refreshPostContent(FetchPostContentResponseObject response, boolean fromCache, boolean keepFirstPost, boolean shouldUpdateVideoUrl) {
        // Ignored once the host activity is invalid or before an adapter exists.
        if (!isActive() || adapter == null) {
            return;
        }
        // Fresh, non-cached results are stored under key, so preloadVideoList can find video ids
        // there later.
        if (!fromCache && response != null) {
            CircleThdPostsDataProvider.getInstance().putPosts(key, response.contents);
        }
        // Unless the first post is kept, the current holder is deselected, paused and dropped, so
        // the next selectPage treats its page as new.
        if (!keepFirstPost) {
            if (currentHolder != null) {
                currentHolder.onSelected(false);
                currentHolder.pause();
                currentHolder = null;
            }
        }
        adapter.showData(response, keepFirstPost, shouldUpdateVideoUrl);
        if (!shouldUpdateVideoUrl) {
            // first page loaded
            firstLoaded = true;
        }
        // Reselection is posted so it runs after the adapter change has been laid out.
        post(new Runnable() {

            @Override
            public void run() {
                onContentRefreshed();
            }
        });
    }

    private void onContentRefreshed() {
        int cp = getCurrentItem();
        selectPage(cp, false);
        // Preloading here runs only for a page that has already started rendering, with both
        // preload switches on.
        if (renderStarted && enableVideoPreload && AdConfig.isPreloadEnabled()) {
            preloadVideos(cp);
        }
    }

    /**
     * This view ignores the presenter's error and loading callbacks.
     */
    @Override
    public void showError(boolean showToast, String reqId, String debugInfo) {
    }

    @Override
    public void dismissLoading(boolean showToast) {
    }

    @Override
    public void showLoading(boolean foreground) {
    }

    @Override
    public void onPostUpdate(ContentObject post) {
        // Ignored when the host is gone, the post is null or there is no adapter. The incoming
        // post is marked as ads-loaded, so loadAdsForPage will not fetch it again.
        if (!isActive() || post == null || adapter == null) {
            return;
        }
        // check ads model loaded
        post.adsLoaded = true;
        // If items is empty, this stops early even when contents holds the post.
        if (CollectionUtils.isEmpty(adapter.items)) {
            return;
        }
        boolean changed = false;
        // Replaces the first post with the same id at the same index, in contents and then in
        // items. A single notifyDataSetChanged covers both if either changed.
        for (int i = 0; i < adapter.contents.size(); i++) {
            ContentObject old = adapter.contents.get(i);
            if (old != null && old.postId == post.postId) {
                adapter.contents.remove(i);
                adapter.contents.add(i, post);
                changed = true;
                break;
            }
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            ContentObject old = adapter.items.get(i);
            if (old != null && old.postId == post.postId) {
                adapter.items.remove(i);
                adapter.items.add(i, post);
                changed = true;
                break;
            }
        }
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isActive() {
        // Active means the activity behind this view's context passes ActivityUtils' validity
        // check.
        Activity activity = ActivityUtils.getActivity(getContext());
        return ActivityUtils.isActivityValid(activity);
    }

    /**
     * show pager view
     */
    public final void onShown() {
        // Clears finishing and, if resumeOnShow allows it, posts a resume to the main thread.
        // lastPageTime restarts so trackDisappear counts time from this showing.
        finishing = false;
        if (resumeOnShow) {
            MainThreadHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    resumePlaybackIfActive();
                }
            });
        }
        lastPageTime = ActivityUtils.currentTime();
    }

    private void resumePlaybackIfActive() {
        // No resume while closing.
        if (finishing) {
            // do not resume if finishing
            return;
        }
        // On a network other than Wi-Fi, all players are paused first when the current one is
        // idle; playCurrent(true) still runs afterwards.
        if (currentHolder != null && !currentHolder.isPlaying() && !NetworkUtils.isWifi(ResourceUtils.appContext)) {
            CircleEventCenter.getInstance().pauseAll();
        }
        playCurrent(true);
    }

    private void playCurrent(boolean seekToSavedTime) {
        if (currentHolder != null) {
            currentHolder.setMute(muted);
            // Progress is read before play. For example, closing at 12000 ms saves 12000; on
            // resume, a holder reporting 0 seeks to 12000 if the shared-player flag is on, and the
            // saved value is then cleared.
            int lastTime = currentHolder.getProgress();
            currentHolder.play();
            if (lastTime <= 0 && seekToSavedTime
                    && pendingVideoProgress > 0
                    && AdConfig.isSharedPlayerEnabled()) {
                // only if play from first-play, use cached time
                currentHolder.seekTo(pendingVideoProgress);
                pendingVideoProgress = -1;
            }
        }
    }

    private void pauseCurrent() {
        if (currentHolder != null) {
            currentHolder.pause();
        }
    }

    public final boolean tryCloseWithZoom() {
        // Returns false without a swipe object of non-zero size, so the caller has to close some
        // other way.
        if (swipeObject == null || swipeObject.height == 0 || swipeObject.width == 0) {
            return false;
        }
        if (currentHolder != null) {
            // notify that the page is finishing
            if (adapter != null) {
                int position = getCurrentItem();
                List<ContentObject> posts = adapter.items;
                if (posts != null && position < posts.size() && position >= 0) {
                    ContentObject showObject = posts.get(position);
                    if (showObject != null) {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(ACTION_PAGE_FINISHING);
                        broadcastIntent.putExtra(EXTRA_FROM_PAGE_KEY, fromPageKey);
                        broadcastIntent.putExtra(EXTRA_POST_OBJECT, ContentObject.miniCopy(showObject));
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcastIntent);
                    }
                }
            }
            if (AdConfig.isZoomPrepEnabled()) {
                currentHolder.prepareZoom();
            }
            // The activity is closed only after the zoom animation ends. Whether the animation ran
            // is returned to the caller.
            return currentHolder.playZoomAnimationThenExecute(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, true, -1);
        }
        return false;
    }

    @Override
    public void onSwipeClose() {
        // Optionally prepares the zoom, then finishes the activity without animating.
        if (AdConfig.isZoomPrepEnabled() && currentHolder != null) {
            currentHolder.prepareZoom();
        }
        closeActivity();
    }

    private void closeActivity() {
        // onCloseStarted runs before finish, so tracking and the saved playback state are in place
        // first.
        onCloseStarted();
        Activity host = ActivityUtils.getActivity(getContext());
        if (host != null) {
            host.finish();
        }
    }

    @Override
    public boolean onUpdateBackground(float alpha) {
        // delegate to animator object
        if (animator != null) {
            // The animator owns the background fade; without one, false tells the caller nothing
            // was applied.
            animator.updateBackground(alpha);
            return true;
        }
        return false;
    }

    public final void onCloseStarted() {
        // Order matters: the disappear event is sent, finishing is set, then the play state and
        // progress are captured before pauseCurrent changes them.
        trackDisappear();
        finishing = true;
        resumeOnShow = isCurrentPlaying();
        pendingVideoProgress = getCurrentVideoProgress();
        pauseCurrent();
    }

    private int getCurrentVideoProgress() {
        if (currentHolder == null) {
            return -1;
        }
        return currentHolder.getProgress();
    }

    private boolean isCurrentPlaying() {
        return currentHolder != null && currentHolder.isPlaying();
    }

    /**
     * Destroys the current holder and drops the mute state registered for this view.
     */
    public final void release() {
        // Destroys only the current holder, and drops the mute entry registered under this view's
        // hashCode by setMuted.
        if (currentHolder != null) {
            currentHolder.destroy();
        }
        VideoMuteManager.getInstance().unregister(hashCode());
    }

    public final void updateComment(CCCommentObject comment) {
        if (adapter != null) {
            // Passes the current holder so the adapter can update the visible page as well.
            adapter.updateComment(comment, currentHolder);
        }
    }

    public final void removeComment(CCCommentObject comment) {
        if (adapter != null) {
            adapter.removeComment(comment);
        }
    }

    public final void updatePostStatus(long postId, boolean followed) {
        if (adapter != null) {
            adapter.updatePostStatus(postId, followed);
        }
    }

    /**
     * Update video mute status.
     */
    public final void setMuted(boolean muted, boolean shared) {
        // Applied to the current holder at once. With shared true, it is also stored in
        // VideoMuteManager under this view's hashCode, which release later unregisters.
        this.muted = muted;
        if (currentHolder != null) {
            currentHolder.setMute(muted);
        }
        if (shared) {
            VideoMuteManager.getInstance().setMuted(hashCode(), muted);
        }
    }

    @Override
    public void slideToNextPage() {
        // When no page is snapped, getCurrentItem gives -1 and this scrolls to page 0.
        int pos = getCurrentItem() + 1;
        if (adapter == null || pos >= adapter.getItemCount()) {
            return;
        }
        smoothScrollToPosition(pos);
    }

    protected int getLayoutOrientation() {
        return LinearLayoutManager.VERTICAL;
    }

    @Override
    public int getZoomShowDuration() {
        // Returns -1 until setPostList has stored a config.
        if (config == null) {
            return -1;
        }
        return config.zoomDuration;
    }

    @Override
    public void requestDeleteCurrentItem(PostPreviewViewHolder viewHolder) {
        // Removes the holder's post from posts and the adapter, then reselects after 300 ms once
        // the layout has updated, as the post event path does.
        if (viewHolder == null || viewHolder.getContent() == null) {
            return;
        }
        ContentObject post = viewHolder.getContent();
        posts.remove(post);
        if (adapter != null) {
            adapter.removePost(post);
        }
        postDelayed(new Runnable() {

            @Override
            public void run() {
                reselectAfterDelete();
            }
        }, 300);
    }

    private void reselectAfterDelete() {
        selectPage(getCurrentItem(), false);
    }

    public void setUtParams(Map<String, String> params) {
        utParams = params;
    }

    @Override
    public boolean isClearScreen() {
        return clearScreen;
    }

    public void setClearScreen(boolean clearScreen) {
        this.clearScreen = clearScreen;
        // The current holder redraws right away; other holders pick the value up through
        // isClearScreen when selected.
        if (currentHolder != null) {
            currentHolder.updateClearScreen();
        }
    }

    public void setEnableVideoPreload(boolean enableVideoPreload) {
        this.enableVideoPreload = enableVideoPreload;
        // Turning preloading off also cancels a preload that is already posted.
        if (!enableVideoPreload) {
            removeCallbacks(preloadRunnable);
        }
    }

    public interface IPagerEventListener {
        /**
         * Its signature matches the call selectPage makes on config.pageListener.
         */
        void onPageSelected(int page, boolean isImageType);
    }

    @Override
    public void onFeedItemRenderStarted(PostPreviewViewHolder holder) {
        // Reports from holders other than the current one are ignored.
        if (holder != currentHolder) {
            return;
        }
        renderStarted = true;
        // preload the following videos once rendering started
        if (enableVideoPreload && AdConfig.isPreloadEnabled()) {
            post(preloadRunnable);
        }
    }

    private void preloadCurrent() {
        preloadVideos(getCurrentItem());
    }

    /**
     * Extras and actions used in the local broadcasts from onPageShow, selectPage and
     * tryCloseWithZoom; only the finishing action is private.
     */
    public static final String EXTRA_POST_OBJECT = "extra_post_object";
    public static final String EXTRA_FROM_PAGE_KEY = "extra_from_page_key";
    public static final String EXTRA_POST_ID = "extra_post_id";
    public static final String ACTION_PAGE_SELECTED = "circle_action_video_recommend_page_selected";
    private static final String ACTION_PAGE_FINISHING = "circle_action_video_recommend_page_finishing";
}
