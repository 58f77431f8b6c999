/*
 * Shows a full-screen, vertically paged video feed for one app id, with a horizontal circle list
 * in a layer that can be opened or collapsed over it. setAppId builds the feeds presenter,
 * onCreateView wires pull-to-refresh and the layer, and then asks the presenter for a category.
 * The feedsView callbacks turn that category into a feed fetch, fill contentObjects, move any
 * circle-list item into the layer, and create or refresh recommendView, which reads the same list
 * back through the data-bridge interface. Fragment lifecycle calls and onHiddenChanged both lead
 * to onActivated or onDeactivated, gated by the hidden and paused flags, which time page views and
 * pause or resume players. Mute state lives in muted and is pushed to the pager and mute button by
 * syncMuteState.
 */
package com.alibaba.android.dingtalk.circle.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.circle.idl.model.category.ContentCategoryObject;
import com.alibaba.android.dingtalk.circle.profession.data.CircleThdPostsDataProvider;
import com.alibaba.android.dingtalk.circle.profession.data.PostsPreviewDataBridgeManager;
import com.alibaba.android.dingtalk.circle.profession.idl.model.FetchContentSpecialTopModel;
import com.alibaba.android.dingtalk.circle.profession.idl.object.CircleContentDetailObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;
import com.alibaba.android.dingtalk.circle.profession.idl.object.FetchPostContentResponseObject;
import com.alibaba.android.dingtalk.circle.profession.monitor.ICircleUpdateMonitorCallback;
import com.alibaba.android.dingtalk.circle.profession.recommend.VideoRecommendView;
import com.alibaba.android.dingtalk.circle.profession.recommend.widgets.MuteView;
import com.alibaba.android.dingtalk.circle.profession.viewholder.CommonListAdapter;
import com.alibaba.android.dingtalk.circle.profession.viewholder.IPostPreviewAnimator;
import com.alibaba.android.dingtalk.circle.profession.widget.ProfessionCircleSpaceItemDecoration;
import com.alibaba.android.dingtalk.circle.profession.widget.ProfessionUserFollowRecommendDialog;
import com.alibaba.android.dingtalk.circle.profession.widget.RecommendReasonView;
import com.alibaba.android.dingtalk.circle.profession.widget.VideoPagerAnimateView;
import com.alibaba.android.dingtalk.circle.profession.widget.animator.PagerLikeAnimator;
import com.alibaba.android.dingtalk.circle.profession.widget.dialog.TeenModelGuideDialog;
import com.alibaba.android.dingtalk.circle.profession.widget.media.IVideoPlayerHolder;
import com.alibaba.android.dingtalk.circle.widget.DisablePtrWhenMoveHorizontalView;
import com.alibaba.android.dingtalk.circle.widget.PCPullToRefreshHeaderView;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingListener;
import com.alibaba.wukong.settings.CloudSettingService;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CircleCacheManager;
import unnamed.CircleEventCenter;
import unnamed.CircleEventListener;
import unnamed.CircleRequestParams;
import unnamed.CircleTracker;
import unnamed.CornerOutlineProvider;
import unnamed.Dimens;
import unnamed.ActivityUtils;
import unnamed.AdConfig;
import unnamed.CollectionUtils;
import unnamed.ListUtils;
import unnamed.LayoutConstants;
import unnamed.LogUtils;
import unnamed.MainHandler;
import unnamed.PageStayTracker;
import unnamed.PostCommentEvent;
import unnamed.PostPreviewConfig;
import unnamed.PreferenceUtils;
import unnamed.PtrHandlerBase;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.UserFollowStatusEvent;
import unnamed.VideoPlayerManager;
import unnamed.VideoPreloader;

/**
 * Acts as its own data bridge, pager event listener, preview animator and video player holder, so
 * buildPreviewConfig can hand this one object to the recommend view for all four roles.
 */
public class VideoSlipFragment extends KKExportFragment implements View.OnClickListener,
        PostsPreviewDataBridgeManager.IDataBridge, VideoRecommendView.IPagerEventListener, IPostPreviewAnimator, IVideoPlayerHolder {

    /**
     * Converted from dp once, when the class loads; used as the refresh header's top margin, plus
     * the status bar height when the status bar is immersive.
     */
    private static final int headerTopMargin = ActivityUtils.dp2px(ResourceUtils.context, 50.0f);

    /**
     * Base height of the layer content; onCreateView adds the status bar height to it in immersive
     * mode.
     */
    private static final float layerContentHeight = ActivityUtils.dp2px(ResourceUtils.context, 160.0f);

    protected VideoRecommendView recommendView;

    /**
     * Parsed from the "kk_show_config_tips" argument; when true, shouldShowSlideGuidance returns
     * false.
     */
    protected boolean showConfigTips;
    protected DisablePtrWhenMoveHorizontalView pullRefreshLayout;
    protected VideoSlipLayerLayout layerLayout;
    private static final int itemSpacing = ActivityUtils.dp2px(ResourceUtils.context, 8.0f);
    private static final int cornerRadius = ActivityUtils.dp2px(ResourceUtils.context, 12.0f);
    protected View widgetsContainer;
    protected MuteView muteView;
    protected IconFontTextView liveView;
    /**
     * Set when a category arrives or a top-post fetch or refresh is queued; cleared only after a
     * non-empty feed is shown.
     */
    protected boolean categoryFetched;

    protected RecommendReasonView recommendReasonView;
    String appId;
    /**
     * Start of the current visible period, written by trackPageView(false) and read by
     * trackPageView(true).
     */
    private long pvStartTime;

    private KKExportFeedsPresenter feedsPresenter;

    private PCPullToRefreshHeaderView refreshHeaderView;

    private CommonListAdapter listAdapter;
    private RecyclerView recyclerView;

    private AudioManager audioManager;

    /**
     * Set to hashCode() in onCreate and passed to the recommend view, cache manager, data
     * provider, follow dialog and like animator, so their per-instance state can be cleared in
     * onDestroy.
     */
    private int instanceKey;
    /**
     * Built from the "kk_post_id" argument and consumed by the next fetchFeeds that runs with a
     * category loaded; it takes precedence over pendingTopModel.
     */
    private FetchContentSpecialTopModel specialTopModel;
    private ContentCategoryObject category;
    private VideoPagerAnimateView animateView;
    private View likeAnimateView;
    protected boolean hidden = false;
    protected boolean paused = false;
    private int lastLayoutWidth;
    /**
     * Stays -1 until the first pause while visible, so onResume skips the stay-time trigger on the
     * first resume.
     */
    private long lastPauseTime = -1L;
    private final String pageName = "Page_kankan_dingsuitVideoFullscreen";
    private final String fromTag = "dingsuit";

    /**
     * post info
     */
    private final List<ContentObject> contentObjects = new ArrayList<>();
    /**
     * Starts muted; setMute changes it and syncMuteState pushes it to the pager and mute button.
     */
    protected boolean muted = true;
    /**
     * Set false by a first-page result that has no circle-list item; while false, openLayer does
     * nothing.
     */
    private boolean layerEnabled = true;
    /**
     * Copied from the circle-list template's hide flag; chooses between collapsing and opening the
     * layer after feeds arrive and when the fragment is hidden.
     */
    protected boolean circleListHidden = false;
    /**
     * Raised by the cloud-setting listener and consumed at the next activation, which then fetches
     * the category again.
     */
    private boolean contentRecommendEnabled;
    /**
     * Set when a category arrives while a trade_kankan load is still running; showFeeds then
     * discards the next non-empty first page and fetches again.
     */
    private boolean pendingRefresh;
    private PagerLikeAnimator likeAnimator;
    /**
     * Kept in a field so that onDestroy removes the same listener instance that onCreate added.
     */
    private final CloudSettingListener cloudSettingListener = list -> onCloudSettingsChanged(list);

    /**
     * Forwards follow-status and comment events to the pager. It is registered in onCreate and
     * unregistered in onDestroy, and each handler ignores a null event or a missing pager.
     */
    private final ICircleUpdateMonitorCallback updateMonitorCallback = new CircleEventListener() {

        @Override
        public final void onUserFollowStatusChanged(UserFollowStatusEvent event) {
            if (event == null) {
                return;
            }
            if (recommendView != null) {
                recommendView.updatePostStatus(event.userId, event.followStatus);
            }
        }

        @Override
        public final void onPostCommentEvent(PostCommentEvent event) {
            if (event == null) {
                return;
            }
            // Type 0 passes the comment to updateComment, type 1 passes it to removeComment, and
            // any other type is ignored.
            switch (event.type) {
                case 0:
                    if (recommendView != null) {
                        recommendView.updateComment(event.comment);
                    }
                    break;
                case 1:
                    if (recommendView != null) {
                        recommendView.removeComment(event.comment);
                    }
                    break;
            }
        }
    };

    public VideoSlipFragment() {
    }

    /**
     * Creates a new presenter on each call, bound to feedsView and put in video mode. It must run
     * before onCreateView, because refreshCategory there needs both appId and the presenter.
     */
    public final void setAppId(String appId) {
        this.appId = appId;
        feedsPresenter = new KKExportFeedsPresenter(this.appId, feedsView);
        feedsPresenter.videoMode = true;
    }

    @Override
    public final String getFromTag() {
        return fromTag;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getPageSpmCnt() {
        return "kankan.dingsuit";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Computed once here so that every per-instance registry shares the same key for this
        // fragment.
        instanceKey = hashCode();

        if (getActivity() != null) {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }

        // Registration only happens when an activity is attached; onDestroy unregisters under the
        // same check.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_circle_trade_refresh_feeds");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(feedsRefreshReceiver, intentFilter);
            CircleEventCenter.getInstance().register(updateMonitorCallback);
            ((CloudSettingService) IMEngine.getIMService(CloudSettingService.class)).addCloudSettingListener(cloudSettingListener);
            // Volume changes are system broadcasts, so this receiver is registered on the activity
            // rather than through LocalBroadcastManager.
            getActivity().registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // All view wiring below depends on a non-null root view, but refreshCategory and the
        // player-manager setup run either way.
        View view = super.onCreateView(inflater, container, state);
        if (view != null) {
            layerLayout = view.findViewById(R.id.video_post_list_root);
            widgetsContainer = view.findViewById(R.id.ll_pager_widgets_container);
            // Moves the pager widgets below the top bar, and below the status bar too in immersive
            // mode; see getHeaderOffset.
            widgetsContainer.setTranslationY(getHeaderOffset());
            recommendReasonView = view.findViewById(R.id.piv_recommend_icon);
            recommendReasonView.setIsFullScreenFeed(true);
            animateView = view.findViewById(R.id.video_post_animate_view);
            likeAnimateView = view.findViewById(R.id.video_post_like_animate_view);
            muteView = view.findViewById(R.id.mv_mute);
            liveView = view.findViewById(R.id.iftv_live);
            liveView.setOnClickListener(this);
            muteView.setOnClickListener(this);

            pullRefreshLayout = view.findViewById(R.id.profession_circle_export_ptr_frame_layout);// find pull refresh layout
            // Rounded corners come from an outline clip; applyPagerState later turns the clip on
            // only while the layer is open.
            if (AdConfig.isRoundCornerEnabled()) {
                pullRefreshLayout.setOutlineProvider(new CornerOutlineProvider(cornerRadius));
                pullRefreshLayout.setClipToOutline(true);
            }

            refreshHeaderView = new PCPullToRefreshHeaderView(getActivity());

            refreshHeaderView.setDarkMode(true);
            pullRefreshLayout.setHeaderView(refreshHeaderView);
            // The header may have no layout params or plain ones, so they are replaced with margin
            // params before the top margin is set. For example, a 50dp margin plus a status bar
            // height gives the sum as the header's top margin.
            ViewGroup.LayoutParams lp = refreshHeaderView.getLayoutParams();
            if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ((ViewGroup.MarginLayoutParams) lp).topMargin = headerTopMargin
                    + (AdConfig.isImmersiveStatusBar() ? Dimens.statusBarHeight : 0);
            refreshHeaderView.setLayoutParams(lp);

            pullRefreshLayout.addUIHandler(refreshHeaderView);
            // A resistance of 1.7 slows the drag. A ratio of 1.0 means the header must be pulled
            // its full height to refresh, and loading and closing each take at least 500 ms while
            // the header stays visible.
            pullRefreshLayout.setResistance(1.7f);
            pullRefreshLayout.setRatioOfHeaderHeightToRefresh(1.0f);
            pullRefreshLayout.setLoadingMinTime(500);
            pullRefreshLayout.setDurationToClose(500);
            pullRefreshLayout.setDurationToCloseHeader(500);
            pullRefreshLayout.setKeepHeaderWhenRefresh(true);
            pullRefreshLayout.setPtrHandler(new PtrHandlerBase() {
                @Override
                public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    if (layerLayout != null && layerLayout.isLayerOpened()) {
                        return true;
                    }
                    return recommendView != null && !recommendView.canScrollVertically(-1)
                            && pullRefreshLayout != null && !pullRefreshLayout.movingHorizontally
                            && PtrHandlerBase.canPullDown(content);
                }

                @Override
                public final void onRefreshBegin(PtrFrameLayout frame) {
                    if (layerLayout != null) {
                        layerLayout.removeCallbacks(enableGestureRunnable);
                        layerLayout.setGestureEnabled(false);
                    }
                    fetchFeeds();
                    Map<String, String> params = new HashMap<>();
                    params.put("appId", appId);
                    // Reports -1 when no feed item is loaded, as getCurrentPostId returns.
                    params.put("post_id", String.valueOf(getCurrentPostId()));
                    CircleTracker.getInstance().trackEvent("slideDown", params);
                }
            });

            recyclerView = view.findViewById(R.id.rv_circle_my_circle_recycler);
            // The circle list scrolls horizontally inside the layer, with 8dp spacing between
            // items.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            ProfessionCircleSpaceItemDecoration decoration = new ProfessionCircleSpaceItemDecoration(itemSpacing);
            recyclerView.addItemDecoration(decoration);

            listAdapter = new CommonListAdapter();
            listAdapter.exportStyle = true;
            recyclerView.setAdapter(listAdapter);

            // In immersive mode the list is padded below the status bar, and the layer grows by
            // that same height so its content is not covered.
            if (AdConfig.isImmersiveStatusBar()) {
                recyclerView.setPadding(recyclerView.getPaddingLeft(),
                        recyclerView.getPaddingTop() + Dimens.statusBarHeight,
                        recyclerView.getPaddingRight(),
                        recyclerView.getPaddingBottom());
                layerLayout.setLayerViews(pullRefreshLayout, recyclerView);
                layerLayout.setLayerContentHeight(layerContentHeight + Dimens.statusBarHeight);
            } else {
                layerLayout.setLayerViews(pullRefreshLayout, recyclerView);
                layerLayout.setLayerContentHeight(layerContentHeight);
            }

            // Passing true collapses the layer, since the parameter means "hide".
            setLayerVisible(true);
            // Layer open and close changes all go through applyPagerState.
            layerLayout.setLayerStatusChangeListener((enable, update) -> applyPagerState(enable, update));
            view.addOnLayoutChangeListener((v,
                                            left, top, right, bottom,
                                            oldLeft, oldTop, oldRight, oldBottom) -> onLayoutChanged(
                    v,
                    left, top, right, bottom,
                    oldLeft, oldTop, oldRight, oldBottom));
        }

        // Starts the load chain: category fetch, then onCategoryFetched, then fetchFeeds, then
        // showFeeds.
        refreshCategory();
        if (!AdConfig.isVideoPlayerDisabled()) {
            // Called only to create the player manager early; the returned instance is not kept.
            VideoPlayerManager.getInstance();
        }

        return view;
    }

    @Override
    public final int getLayoutId() {
        // The layout version depends on configuration; both layouts must contain every view id
        // looked up in onCreateView.
        if (AdConfig.useLayoutV2()) {
            return R.layout.fg_video_slip_layout_v2;
        } else {
            return R.layout.fg_video_slip_layout;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CircleEventCenter.getInstance().unregister(updateMonitorCallback);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(feedsRefreshReceiver);
            ((CloudSettingService) IMEngine.getIMService(CloudSettingService.class)).removeCloudSettingListener(cloudSettingListener);
            activity.unregisterReceiver(volumeReceiver);
        }

        super.onDestroy();
        // After the base teardown, the tracked category is cleared and the per-instance cache and
        // data provider entries keyed by instanceKey are released.
        if (feedsPresenter != null && !TextUtils.isEmpty(feedsPresenter.getCategoryId())) {
            List<String> circleIds = new ArrayList<>();
            circleIds.add(feedsPresenter.getCategoryId());
            CircleTracker.getInstance().clearCategories(circleIds);
        }

        CircleCacheManager.clear(instanceKey);
        CircleThdPostsDataProvider.getInstance().release(instanceKey);

        if (recommendView != null) {
            recommendView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // paused is set even while hidden, but deactivation and the pause time only happen when
        // visible, because onHiddenChanged already deactivated a hidden fragment.
        paused = true;
        if (!hidden) {
            onDeactivated();
            lastPauseTime = ActivityUtils.now();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A refresh queued through pendingTopModel starts when the fragment returns to the
        // foreground, whether or not it is hidden.
        refreshIfPending();
        if (!hidden) {
            VideoPlayerManager.getInstance().resumeAll();
            if (recommendView != null) {
                recommendView.onShown();
            }
        }
    }

    private void refreshIfPending() {
        // startRefresh runs onRefreshBegin, which calls fetchFeeds, and fetchFeeds consumes and
        // clears pendingTopModel.
        if (pendingTopModel != null && pullRefreshLayout != null) {
            categoryFetched = true;
            pullRefreshLayout.startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The old flag is captured before it is reset, so mute is re-read only when resuming from
        // a real pause.
        boolean lastPaused = paused;
        paused = false;

        if (!hidden) {
            onActivated();

            if (recommendView != null) {
                recommendView.onShown();
            }

            // Fires only for trade_kankan after more than 180 000 ms (3 minutes) away. For
            // example, a pause at t and a resume at t + 200 000 triggers it; a resume at t + 120
            // 000 does not.
            if (lastPauseTime > 0 && "trade_kankan".equals(appId) && ActivityUtils.now() - lastPauseTime > 180 * 1000) {
                PageStayTracker.trigger("226");
            }

            if (lastPaused) {
                // Takes the pager's static mute state, which may have changed while this fragment
                // was paused.
                setMute(VideoRecommendView.isMuted());
            }
        }
    }

    @Override
    public void onStop() {
        // A hidden fragment has already paused its players in onHiddenChanged, so this is skipped.
        if (!hidden) {
            if (recommendView != null) {
                recommendView.onCloseStarted();
            }
            VideoPlayerManager.getInstance().pauseAll();
        }
        super.onStop();
    }

    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft,
                                 int oldTop, int oldRight, int oldBottom) {
        // Only width changes count; a change in height alone returns early here.
        int width = Math.abs(right - left);
        if (lastLayoutWidth == width) {
            return;
        }

        // lastLayoutWidth is updated only when the resize is applied, so with adaptation off every
        // later width change is checked again.
        if (recommendView != null && AdConfig.isLayoutAdaptEnabled() && !AdConfig.isFixedVideoSize()) {
            ViewGroup.LayoutParams lp = recommendView.getLayoutParams();
            if (lp == null) {
                return;
            }

            lp.width = Math.abs(right - left);
            lp.height = Math.abs(bottom - top);
            recommendView.setLayoutParams(lp);

            lastLayoutWidth = width;
        }

    }

    /**
     * An open layer blocks pager touches, clears the pager's screen overlay and hides the widgets.
     * Closing fades the widgets back in from alpha 0 if they were hidden, and closing to full
     * screen also stops any guidance animation.
     */
    protected void applyPagerState(boolean layerOpen, boolean totalScreen) {
        if (recommendView != null) {
            recommendView.setTouchEventEnabled(!layerOpen);
            recommendView.setClearScreen(layerOpen);
        }

        updateRecommendReason(!layerOpen);

        if (widgetsContainer != null) {
            if (layerOpen) {
                widgetsContainer.setVisibility(View.GONE);
            } else if (widgetsContainer.getVisibility() != View.VISIBLE) {
                widgetsContainer.setAlpha(0.0f);
                widgetsContainer.setVisibility(View.VISIBLE);
                widgetsContainer.animate().alpha(1.0f).start();
            }
        }

        if (pullRefreshLayout != null && AdConfig.isRoundCornerEnabled()) {
            pullRefreshLayout.setClipToOutline(layerOpen);
        }

        if (!layerOpen && totalScreen) {
            cancelGuidanceAnimations();
        }

        Map<String, String> params = new HashMap<>();
        params.put("open", String.valueOf(layerOpen));
        CircleTracker.getInstance().trackEvent("live_unfoldlive", params);
    }

    /**
     * Uses only the first feed item. Callers pass the negation of the layer's open state, so the
     * reason badge shows only while the layer is open and the first item has a recommendReason.
     */
    private void updateRecommendReason(boolean layerClosed) {
        if (recommendReasonView == null) {
            return;
        }
        if (CollectionUtils.isEmpty(contentObjects)) {
            recommendReasonView.setVisibility(View.GONE);
            return;
        }
        ContentObject object = contentObjects.get(0);
        if (layerClosed || object == null || object.recommendReason == null) {
            recommendReasonView.setVisibility(View.GONE);
            return;
        }

        recommendReasonView.setVisibility(View.VISIBLE);
        recommendReasonView.bind(object, object.recommendReason, getPageName());
    }

    @SuppressWarnings("WeakerAccess")
    protected int initRecommendView(View view) {
        recommendView = view.findViewById(R.id.rv_video_slip);
        if (recommendView == null) {
            return 0;
        }
        recommendView.setKey(instanceKey);
        syncMuteState();
        recommendView.setUtParams(getPageArgs());

        PostPreviewConfig.PostListBuilder config = buildPreviewConfig();
        // The pager reads contentObjects through getContentObjects and asks for more through
        // loadMoreContentObjects on this fragment.
        int count = recommendView.loadPostsFromBridge(this, getCurrentPostId(), config);
        if (layerLayout != null) {
            recommendView.setTouchEventEnabled(!layerLayout.isLayerOpened());
        }

        // Waits one second after the pager is created before showing the slide hint and jumping to
        // the first page.
        recommendView.postDelayed(() -> showSlideGuidance(), 1000);

        return count;
    }

    private void showSlideGuidance() {
        // When hidden or paused this returns before setCurrentItem(0) as well as before the hint.
        if (hidden || paused) {
            return;
        }

        if (shouldShowSlideGuidance()) {
            startSlideGuidanceAnimation();
        }

        recommendView.setCurrentItem(0);
    }

    @Override
    public boolean shouldShowSlideUpGuidance() {
        return false;
    }

    protected boolean shouldShowSlideGuidance() {
        // The hint shows at most 3 times and at least 24 hours apart. For example, a count of 2
        // with the last showing 25 hours ago returns true; a count of 3 returns false.
        if (showConfigTips) {
            return false;
        }

        int lastCnt = PreferenceUtils.getInt(null, "circle_pref_key_show_slide_up_guidance_cnt_v2", 0);
        long lastTime = PreferenceUtils.getLong(null, "circle_pref_key_show_slide_up_guidance_time");
        return lastCnt < 3 && TimeUtils.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000;
    }

    @Override
    public void startSlideGuidanceAnimation() {
        // The showing is recorded before the view check, so it counts even when there is no
        // animate view.
        recordSlideGuidanceShown();
        if (animateView != null) {
            animateView.playSlideGuidance(null);
        }
    }

    protected void recordSlideGuidanceShown() {
        int lastCnt = PreferenceUtils.getInt(null, "circle_pref_key_show_slide_up_guidance_cnt_v2", 0);
        PreferenceUtils.putInt(null, "circle_pref_key_show_slide_up_guidance_cnt_v2", lastCnt + 1);
        PreferenceUtils.putLong(null, "circle_pref_key_show_slide_up_guidance_time", TimeUtils.currentTimeMillis());
    }

    /**
     * Returns the first feed item's post id, or -1 when the list is empty or its first entry is
     * null.
     */
    private long getCurrentPostId() {
        if (!CollectionUtils.isEmpty(contentObjects)) {
            ContentObject object = contentObjects.get(0);
            if (object != null) {
                return object.postId;
            }
        }
        return -1;
    }

    @SuppressWarnings("WeakerAccess")
    protected PostPreviewConfig.PostListBuilder buildPreviewConfig() {
        PostPreviewConfig.PostListBuilder builder = new PostPreviewConfig.PostListBuilder()
                .setAnimator((IPostPreviewAnimator) this)
                .setShowCloseButton(false)
                .setShowPageIndicator(false)
                .setPagerEventListener((VideoRecommendView.IPagerEventListener) this);
        builder.config.videoPlayerHolder = this;
        builder.config.autoPlay = true;
        builder.config.fullScreen = true;
        PostPreviewConfig.PostListBuilder result = builder
                .setAllowSwipeBack(false);
        result.config.showTips = true;
        PostPreviewConfig.PostListBuilder preview = result.setFrom(getFromTag());
        preview = preview.setPageName(getPageName());
        preview.config.requestId = feedsPresenter == null ? null : feedsPresenter.requestId;
        preview.config.trackEnabled = true;
        return preview;
    }

    @Override
    public void updateBackground(float alpha) {
    }

    private void refreshCategory() {
        // Without an app id the chain cannot start, so this only logs.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.log("VSFT, ", "refresh category without appID");
            return;
        }
        if (feedsPresenter != null) {
            feedsPresenter.fetchCategory();
        }
    }

    /**
     * Only the dt_user / privacy_content_recommendation entry matters. Any change to it marks a
     * category fetch for the next activation, and the first match ends the loop.
     */
    private void onCloudSettingsChanged(List list) {
        if (ListUtils.isEmpty((Collection) list)) {
            return;
        }

        for (CloudSetting setting: (List<CloudSetting>) list) {
            if (setting == null
                    || !TextUtils.equals("dt_user", setting.getModuleName())
                    || !TextUtils.equals("privacy_content_recommendation", setting.getKey())) {
                continue;
            }
            contentRecommendEnabled = true;
            return;
        }
    }

    protected void onFeedsUpdated() {
        // Collapses the layer when the template hides the circle list; otherwise opens it without
        // a click, which also mutes.
        setLayerVisible(circleListHidden);
    }

    /**
     * Empty hook, called after every first-page result that had data, whether or not a circle list
     * was found.
     */
    protected void onFeedsUpdatedHook() {}

    /**
     * true collapses the layer; false opens it, which openLayer ignores when the layer is
     * disabled.
     */
    protected final void setLayerVisible(boolean hide) {
        if (hide) {
            collapseLayer();
            return;
        }
        openLayer(false, false);
    }

    private void enableGesture() {
        if (layerLayout != null) {
            layerLayout.setGestureEnabled(true);
        }
    }

    /**
     * The pending post is removed first, so several calls before the next frame finish the refresh
     * only once.
     */
    public final void stopRefreshing() {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.removeCallbacks(stopRefreshRunnable);
            pullRefreshLayout.post(stopRefreshRunnable);
        }
    }

    /**
     * Kept in a field so onRefreshBegin can remove exactly this callback from the layer.
     */
    private final Runnable enableGestureRunnable = this::enableGesture;

    private final Runnable stopRefreshRunnable = new Runnable() {
        @Override
        public final void run() {
            // The gestures come back 500 ms after finishRefresh, the same as the header close
            // duration set in onCreateView.
            if (ActivityUtils.isAlive(getActivity())) {
                if (pullRefreshLayout != null) {
                    pullRefreshLayout.finishRefresh();
                    if (layerLayout != null) {
                        layerLayout.postDelayed(enableGestureRunnable, 500);
                    }
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        if (this.hidden) {
            if (recommendView != null) {
                recommendView.onCloseStarted();
            }
            onDeactivated();
            VideoPlayerManager.getInstance().pauseAll();
            if (!circleListHidden) {
                openLayer(false, false);
                return;
            }
            collapseLayer();
            setMute(true);
            return;
        }
        VideoPlayerManager.getInstance().resumeAll();
        onActivated();
        setMute(true);

        if (recommendView != null) {
            recommendView.onShown();
        }
        TeenModelGuideDialog.showIfNeeded(getActivity());
    }

    private final KKExportFeedsPresenter.IView feedsView = new KKExportFeedsPresenter.IView() {

        @Override
        public final void onCategoryFetched(ContentCategoryObject category) {
            if (!isFragmentActive()) {
                return;
            }

            // The category is stored even when null; a null category then makes fetchFeeds return,
            // so no feed loads.
            VideoSlipFragment.this.category = category;
            if (category == null) {
                return;
            }

            if (refreshHeaderView != null && category.displayStyle != null) {
                refreshHeaderView.setTips(category.displayStyle.loadingTip,
                        category.displayStyle.scrollDownTip,
                        category.displayStyle.loosenTip);
            }

            categoryFetched = true;
            // For trade_kankan with a load still running, the fetch is deferred so the in-flight
            // result can be discarded in showFeeds.
            if (feedsPresenter != null && feedsPresenter.loading.get() && "trade_kankan".equals(appId)) {
                AdConfig.onFeedsRefreshDeferred();
                pendingRefresh = true;
            } else {
                fetchFeeds();
            }
        }

        @Override
        public final void showFeeds(List<ContentObject> data, boolean loadMore, boolean isEmptyData) {
            if (!isFragmentActive()) {
                return;
            }
            if (feedsPresenter == null) {
                return;
            }

            // The stale non-empty first page is dropped, and the new fetch is posted so it runs
            // after this callback returns.
            if (!isEmptyData && !loadMore && pendingRefresh) {
                pendingRefresh = false;
                MainHandler.get().post(() -> retryFetchFeeds());
                return;
            }

            // A first page replaces the list and a load-more page appends to it; an empty first
            // page still clears the list.
            if (!loadMore) {
                contentObjects.clear();
            }

            if (!CollectionUtils.isEmpty(data)) {
                contentObjects.addAll(data);

                if (!loadMore) {
                    // take the circle list item out of the feed, it is shown in the layer instead
                    ContentObject object = null;
                    if (!CollectionUtils.isEmpty(contentObjects)) {
                        for (int i = 0; i < contentObjects.size(); i++) {
                            ContentObject item = contentObjects.get(i);
                            if (item == null || item.contentDetail == null) {
                                continue;
                            }

                            if (item.contentDetail.contentType != 10006
                                    || item.contentDetail.circleListContent == null
                                    || CollectionUtils.isEmpty(item.contentDetail.circleListContent.circles)) {
                                continue;
                            }

                            // The list is changed only right before the break, so the loop never
                            // reads past the removed index.
                            object = contentObjects.remove(i);
                            break;
                        }
                    }

                    if (object != null
                            && object.contentDetail != null
                            && object.contentDetail.circleListContent != null
                            && !CollectionUtils.isEmpty(object.contentDetail.circleListContent.circles)) {
                        layerEnabled = true;
                        // A found circle list enables the layer and the live button, and the
                        // adapter gets the circles with the category id, or "" when there is no
                        // category.
                        liveView.setVisibility(View.VISIBLE);
                        List<CircleContentDetailObject> circles = object.contentDetail.circleListContent.circles;
                        listAdapter.setCircles(circles, category == null ? "" : category.categoryId, 0);
                        circleListHidden = object.contentTemplate != null
                                && object.contentTemplate.circleList != null
                                && object.contentTemplate.circleList.hide;
                        onFeedsUpdated();
                    } else {
                        // With no circle list in a first page, the layer is disabled, the live
                        // button hidden and the layer collapsed.
                        layerEnabled = false;
                        liveView.setVisibility(View.GONE);
                        setLayerVisible(true);
                    }
                    onFeedsUpdatedHook();
                }
            }

            // The refresh ends for empty and load-more results as well.
            stopRefreshing();

            View rootView = getView();
            if (rootView != null) {
                // The first page with a view creates the pager, which reads the list through the
                // bridge. Later first pages wrap the same list in a response and jump to page 0,
                // while load-more pages rely on the bridge's listener.
                if (recommendView == null) {
                    initRecommendView(rootView);
                } else if (!loadMore) {
                    FetchPostContentResponseObject response = new FetchPostContentResponseObject();
                    response.contents = contentObjects;
                    recommendView.refreshPostContent(response, false, false, false);
                    recommendView.setCurrentItem(0);
                }
                // The pager's clean screen follows the layer's open state, and an empty result
                // turns video preloading off.
                recommendView.setClearScreen(layerLayout != null && layerLayout.isLayerOpened());
                recommendView.setEnableVideoPreload(!isEmptyData);
            }

            updateRecommendReason(!layerLayout.isLayerOpened());
            // Only a non-empty result clears the flag, so after an empty result the category still
            // counts as freshly fetched.
            if (!isEmptyData) {
                categoryFetched = false;
            }
        }

        private void retryFetchFeeds() {
            fetchFeeds();
        }

        @Override
        public final void onException(String code, String msg, boolean showError) {

            if (!isFragmentActive()) {
                return;
            }

            if (feedsPresenter == null) {
                return;
            }

            stopRefreshing();

            if (!CircleEventCenter.getInstance().networkConnected) {
                ActivityUtils.showToast(R.string.dt_circle_network_no_connection);
            }
        }
    };

    private final BroadcastReceiver feedsRefreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("action_circle_trade_refresh_feeds".equals(intent.getAction())) {
                String extAppId = intent.getStringExtra("key_circle_trade_reddot_appid");
                if (TextUtils.equals(appId, extAppId)
                        && isFragmentActive()
                        && !isHidden()
                        && isVisible()
                        && pullRefreshLayout != null) {
                    pullRefreshLayout.startRefresh();
                }
            }
        }
    };

    /**
     * True only while the activity is alive and the fragment's view has not been destroyed.
     */
    private boolean isFragmentActive() {
        if (!ActivityUtils.isAlive(getActivity())) {
            return false;
        }
        return !isViewDestroyed();
    }

    /**
     * Counters for the one-time follow dialog, kept per fragment instance.
     */
    private boolean followDialogShown = false;
    private int slipCount = 0;
    private long lastSlipTime = 0;

    /**
     * Called on each activation. It counts activations at least 1000 ms apart and shows the dialog
     * on the second one, only once. For example, activations at 0 ms, 500 ms and 3000 ms count 1,
     * skip, then count 2 and show it.
     */
    private void showFollowRecommendDialog() {
        if (AdConfig.isFollowRecommendDisabled()) {
            return;
        }
        if (followDialogShown) {
            return;
        }

        long now = ActivityUtils.now();
        if (now - lastSlipTime < 1000) {
            return;
        }
        slipCount++;
        lastSlipTime = now;
        if (slipCount >= 2) {
            followDialogShown = true;
            HashMap<String, String> params = new HashMap<>();
            params.put("cid", category == null ? "" : category.categoryId);

            ProfessionUserFollowRecommendDialog.show(getActivity(),
                    "distribution.recommend", false, instanceKey, params);
        }
    }

    /**
     * On deactivation, cancels any follow dialog keyed by this instance.
     */
    private void showUserFollowRecommend() {
        if (AdConfig.isFollowRecommendDisabled()) {
            return;
        }
        ProfessionUserFollowRecommendDialog.cancel(instanceKey);
    }

    /**
     * Held in a field so each new like animation can remove the previous delayed cancel.
     */
    private final Runnable cancelLikeRunnable = () -> cancelLikeAnimation();

    private void onActivated() {
        // The manager's hidden flag is set on both activation and deactivation.
        VideoPlayerManager.getInstance().setHidden(hidden);

        if (feedsPresenter != null) {
            String categoryId = feedsPresenter.getCategoryId();
            CircleTracker.getInstance().trackPageEnter(categoryId, getFromTag(), pageName, appId);
        }

        // A pending cloud-setting change refetches the category, which in turn fetches feeds;
        // otherwise only a queued top-post refresh is started.
        boolean updateFeeds = contentRecommendEnabled;
        trackPageView(false);
        if (updateFeeds) {
            contentRecommendEnabled = false;
            refreshCategory();
        } else {
            refreshIfPending();
        }

        showFollowRecommendDialog();
    }

    private void onDeactivated() {
        trackPageView(true);
        // The source tag is cleared when leaving, so getPageArgs reports it for one visit only.
        sourceTag = null;
        showUserFollowRecommend();
        VideoPlayerManager.getInstance().setHidden(hidden);
    }

    /**
     * false starts the timer. true reports the visible time in seconds, for example 12 500 ms as
     * 12.5, and is skipped for a non-positive duration or a missing category id.
     */
    private void trackPageView(boolean leaveEvent) {
        if (!leaveEvent) {
            pvStartTime = System.currentTimeMillis();
            return;
        }

        final long endTime = System.currentTimeMillis();
        final long duration = endTime - pvStartTime;
        if (duration <= 0) {
            return;
        }

        String categoryId = "";
        if (feedsPresenter != null) {
            categoryId = feedsPresenter.getCategoryId();
        }
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        String city = "kankan.category";
        String objectId = categoryId;
        // spm-cnt is built by joining "kankan.category" with the category id.
        String cnt = StringUtils.join(new String[]{city, objectId});

        Map<String, String> params = new HashMap<>(8);
        params.put("cid", categoryId);
        params.put("interval", String.valueOf(duration / 1000.0f));
        params.put("spm-cnt", cnt);
        String fromTag = getFromTag();
        if (!TextUtils.isEmpty(fromTag)) {
            params.put("from", fromTag);
        }

        CircleTracker.getInstance().trackPageEvent(pageName, "countPVInterval", params);
    }

    @Override
    public Map<String, String> getPageArgs() {
        Map<String, String> args = new HashMap<>(16);
        if (feedsPresenter != null) {
            if (!TextUtils.isEmpty(feedsPresenter.getCategoryId())) {
                args.put("cid", feedsPresenter.getCategoryId());
            }
            if (!TextUtils.isEmpty(feedsPresenter.requestId)) {
                args.put("req", feedsPresenter.requestId);
            }
        }
        if (!TextUtils.isEmpty(appId)) {
            args.put("appid", appId);
        }
        args.put("from", getFromTag());
        if (!TextUtils.isEmpty(sourceTag)) {
            args.put("source", sourceTag);
        }

        if (extraArgs != null && !extraArgs.isEmpty()) {
            args.putAll(extraArgs);
        }
        return args;
    }

    @Override
    public final String getRequestId() {
        if (feedsPresenter == null) {
            return null;
        }
        return feedsPresenter.requestId;
    }

    @Override
    public boolean startLikeGuidanceAnimation() {
        if (paused || hidden) {
            return false;
        }
        if (animateView != null) {
            animateView.playLikeGuidance();
        }
        recordLikeGuidanceShown();
        return true;
    }

    @Override
    public boolean shouldShowDoubleClickGuidance() {
        long lastTime = PreferenceUtils.getLong(null, "circle_pref_key_like_double_click_time");
        if (TimeUtils.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000) {
            return false;
        }

        int lastCnt = PreferenceUtils.getInt(null, "circle_pref_key_like_double_click_guidance_cnt", 0);
        return lastCnt < 3;
    }

    protected void recordLikeGuidanceShown() {
        PreferenceUtils.putBoolean(null, "circle_pref_key_like_double_click_guidance", false);
        PreferenceUtils.putLong(null, "circle_pref_key_like_double_click_time", TimeUtils.currentTimeMillis());
        int lastCnt = PreferenceUtils.getInt(null, "circle_pref_key_like_double_click_guidance_cnt", 0);
        PreferenceUtils.putInt(null, "circle_pref_key_like_double_click_guidance_cnt", lastCnt + 1);
    }

    @Override
    public void startLikeAnimation(MotionEvent event) {
        // cancel guidance animations firstly
        cancelGuidanceAnimations();

        if (AdConfig.isPagerLikeAnimEnabled()) {
            try {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    boolean running = ActivityUtils.isAlive(activity);
                    if (running) {
                        if (likeAnimator == null) {
                            likeAnimator = new PagerLikeAnimator(activity, false);
                        }
                        if (!likeAnimator.isAnimating()) {
                            int[] point = new int[2];
                            if (AdConfig.isLayoutAdaptEnabled()) {
                                likeAnimateView.getLocationInWindow(point);
                            } else {
                                likeAnimateView.getLocationOnScreen(point);
                            }
                            // Finds the view's centre without its current offset, minus the status
                            // bar height for y. For example, a left of 100, width 80 and
                            // translationX 20 give x = 120; the view is then moved by the touch x
                            // minus 120.
                            float x = point[0] + (likeAnimateView.getWidth() / 2 - likeAnimateView.getTranslationX());
                            float y = point[1] + (likeAnimateView.getHeight() / 2 - likeAnimateView.getTranslationY() - ActivityUtils.getStatusBarHeight(activity));
                            point[0] = (int) x;
                            point[1] = (int) y;
                            boolean moved = false;
                            if (event != null) {
                                try {
                                    likeAnimateView.setTranslationX(event.getX() - point[0]);
                                    likeAnimateView.setTranslationY(event.getY() - point[1]);
                                    moved = true;
                                } catch (Throwable e) {
                                }
                            }
                            // With no event, or if setting the offset failed, the heart goes back
                            // to its layout position.
                            if (!moved) {
                                likeAnimateView.setTranslationX(0);
                                likeAnimateView.setTranslationY(0);
                            }
                            likeAnimator.start(likeAnimateView, instanceKey, 0, false);
                            MainHandler.get().removeCallbacks(cancelLikeRunnable);
                            // The animator is cancelled 800 ms after each start; the previous
                            // timer is removed so it cannot cut the new run short.
                            MainHandler.get().postDelayed(cancelLikeRunnable, 800L);
                        }
                    }
                }
                return;
            } catch (Throwable t) {
                LogUtils.log(t.toString());
            }
        }

        if (animateView != null) {
            animateView.playLikeAnimation();
        }
    }

    private void cancelLikeAnimation() {
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
    }

    @Override
    public void cancelGuidanceAnimations() {
        if (animateView != null) {
            animateView.cancelLikeGuidance();
            animateView.cancelSlideGuidance();
        }
    }

    @Override
    public SwipeObject getSwipeObject(ContentObject content, int position) {
        return null;
    }

    @Override
    public boolean onItemLongPress(MotionEvent point) {
        return false;
    }

    @Override
    public void onPageSelected(int position, boolean fromUserSwipe) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mv_mute) {
            setMute(!muted);
            CircleTracker.getInstance().trackEvent(muted ? "mute_on" : "mute_off", null);
        } else if (id == R.id.iftv_live || id == R.id.fl_living) {
            if (recommendView == null || !recommendView.idle) {
                return;
            }
            if (category != null && category.ext != null && !TextUtils.isEmpty(category.ext.liveSquareUrl)) {
                CircleRequestParams.openUrl(getActivity(), category.ext.liveSquareUrl);
                return;
            }
            openLayer(true, true);
        }
    }

    private void openLayer(boolean fromClick, boolean expandChecker) {
        // Opening is skipped entirely when the layer is disabled, and a successful open mutes
        // playback.
        if (layerLayout != null && layerEnabled) {
            layerLayout.openLayer(fromClick, expandChecker);
            setMute(true);
        }
    }

    private void collapseLayer() {
        if (layerLayout == null) {
            return;
        }
        layerLayout.closeLayer();
    }

    private void setMute(boolean mute) {
        this.muted = mute;
        syncMuteState();
    }

    private void syncMuteState() {
        // Does nothing until both views exist; initRecommendView calls this to apply the stored
        // state once the pager is found.
        if (recommendView == null || muteView == null) {
            return;
        }
        recommendView.setMuted(muted, true);
        muteView.setMute(muted);
    }

    @Override
    protected final void parseArguments(Bundle args) {
        String postId = args.getString("kk_post_id");
        String showConfigTipsStr = args.getString("kk_show_config_tips");
        showConfigTips = Boolean.parseBoolean(showConfigTipsStr);
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        try {
            specialTopModel = new FetchContentSpecialTopModel();
            specialTopModel.postId = Long.parseLong(postId);
            categoryFetched = true;
            MainHandler.get().post(() -> fetchFeeds());
        } catch (NumberFormatException e) {
            specialTopModel = null;
            LogUtils.log("VSFT, ", "parse args post id error: ", e.toString());
        }
    }

    @Override
    protected final void parseRedDotArguments(Bundle bundle) {
        redDotUrl = bundle.getString("redDotUrl");
        if (!TextUtils.isEmpty(redDotUrl)) {
            LogUtils.log("VSFT, ", "trade has reddot ", redDotUrl);
        }
        onRedDotChanged();
        if (!isHidden() && isFragmentActive() && isResumed()) {
            ActivityUtils.showToast(R.string.dt_circle_trade_has_new_post);
            clearReddot();
        }
    }

    final void fetchFeeds() {
        // Both fetch paths need a category. A special top post is fetched once and leaves
        // pendingTopModel and the red dot alone; the normal path consumes pendingTopModel, which
        // may be null, and clears the red dot.
        if (feedsPresenter == null || category == null) {
            return;
        }
        if (specialTopModel != null) {
            feedsPresenter.fetchFeeds(false, specialTopModel, null);
            specialTopModel = null;
            return;
        }
        feedsPresenter.fetchFeeds(false, pendingTopModel, null);
        pendingTopModel = null;
        redDotUrl = null;

        clearReddot();
    }

    /**
     * Broadcasts the clear request locally, tagged with this app id, and only while the activity
     * is alive.
     */
    private void clearReddot() {
        FragmentActivity activity = getActivity();
        if (activity != null && !TextUtils.isEmpty(appId) && ActivityUtils.isAlive(activity)) {
            Intent intent = new Intent();
            intent.setAction("action_circle_trade_feed_clear_reddot");
            intent.putExtra("key_circle_trade_reddot_appid", appId);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    @Override
    public List<ContentObject> getContentObjects() {
        return contentObjects;
    }

    @Override
    public void loadMoreContentObjects(PostsPreviewDataBridgeManager.ILoadMoreListener listener) {
        if (feedsPresenter != null) {
            feedsPresenter.fetchFeeds(true, null, listener);
        }
    }

    /**
     * Top bar height, plus the status bar height when the status bar is immersive.
     */
    protected static float getHeaderOffset() {
        return LayoutConstants.topBarHeight + (AdConfig.isImmersiveStatusBar() ? Dimens.statusBarHeight : 0);
    }

    @Override
    public VideoPreloader getVideoPlayer() {
        if (AdConfig.isVideoPlayerDisabled()) {
            return null;
        }
        String pageCnt = getPageSpmCnt();
        return VideoPlayerManager.getInstance().getPlayer(pageCnt);
    }

    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only music-stream changes count. While visible and unpaused, a volume of 0 mutes and
            // any higher volume unmutes.
            if (!"android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
                return;
            }
            int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            if (type != AudioManager.STREAM_MUSIC) {
                return;
            }

            if (isHidden() || paused || recommendView == null) {
                return;
            }
            if (audioManager == null) {
                return;
            }
            setMute(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0);
        }
    };
}
