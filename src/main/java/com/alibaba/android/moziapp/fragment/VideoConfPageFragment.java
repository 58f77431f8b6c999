/*
 * Shows one page of conference members as a grid of video item views, optionally drawn through one
 * shared frame-bundle render view. createView picks the layout and, when frame bundling is on,
 * attaches a SurfaceView or TextureView renderer fed by the session's MCS client. onViewCreated
 * makes the grid call back into layout() to place each child, and sends touches through a
 * GestureDetector to GridCallback. The PageController is built in onCreate, shown in onResume,
 * marked inactive in onPause and released in onDestroy. onResume, onPause and refreshMembers read
 * gridLayout without a null check, so they rely on onViewCreated having run first.
 */
package com.alibaba.android.moziapp.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.moziapp.display.DisplayLayoutProvider;
import com.alibaba.android.moziapp.extra.DisplayLayoutManager;
import com.alibaba.android.moziapp.ui.INodeItemView;
import com.alibaba.android.moziapp.ui.INodeItemViewFactory;
import com.alibaba.android.moziapp.ui.MoziFrameBundleRenderView;
import com.alibaba.android.moziapp.ui.MoziMemberItemView;
import com.alibaba.android.moziapp.ui.MoziRegionLayout;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.IConfRender;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;
import com.alibaba.android.mozisdk.mozi.client.ClientSwitchKey;
import com.alibaba.android.mozisdk.mozi.client.McsClientInterface;
import com.alibaba.android.mozisdk.mozi.client.render.McsRender;
import com.alibaba.android.mozisdk.mozi.client.render.frame.FrameBundleSurfaceViewRender;
import com.alibaba.android.mozisdk.mozi.client.render.frame.FrameBundleTextureViewRender;
import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityCasts;
import unnamed.ConfAssert;
import unnamed.FixedGridLayout;
import unnamed.GridLayout;
import unnamed.MemberNode;
import unnamed.PageController;
import unnamed.R;
import unnamed.RenderOptions;
import unnamed.ScrollStateObserver;
import unnamed.SessionGrayFlags;

/**
 * 视频会议页面的Fragment
 */
public class VideoConfPageFragment extends FragmentDelegate implements RegionLayoutStrategy {

    private static final String TAG = "VideoConfPageFragment";
    /**
     * Null until onViewCreated finds it in the inflated layout; its children are the bundle render
     * view, if any, plus one view per member.
     */
    public MoziRegionLayout gridLayout;
    /**
     * Optional receiver for taps and long presses; every gesture handler checks it for null before
     * calling it.
     */
    public GridCallback callback;
    /**
     * Optional; addMemberView asks it first and only builds its own MoziMemberItemView when it
     * returns null or a MoziMemberItemView.
     */
    public INodeItemViewFactory itemViewFactory;
    public ScrollStateObserver<?> scrollStateObserver;
    /**
     * Default strategy returned by getLayoutStrategy; subclasses may supply another one.
     */
    private GridLayout layoutStrategy = new FixedGridLayout(2, 2);
    /**
     * Built in onCreate by createPageController; layout() and refreshMembers use it without a null
     * check.
     */
    private PageController pageController;
    public PageManager.Page<MemberNode> page;
    private GestureDetector gestureDetector;
    /**
     * Decided once in createView. It selects the layout resource, is pushed into every member view
     * by addMemberView, and makes layout() fill the bundle view and leave it out of the member
     * count.
     */
    private boolean useFrameBundleRender;
    /**
     * Holds the last non-null session passed to addMemberView.
     */
    private IConfSession session;

    public VideoConfPageFragment(PageManager.Page<MemberNode> page) {
        this.page = page;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        IConfSession session = ConfEngine.Companion.getInstance().getCurrentSession();
        int renderId = 0;
        // All four conditions must hold. isFrameBundleSupported returns false here, so the base
        // class always inflates the plain grid layout.
        useFrameBundleRender = isFrameBundleSupported()
                && session != null
                && session.getMcsClient() != null
                && !session.getMcsClient().getClient().isMultiProcess();

        DDLog.d(TAG, getLogTag() + ", useFrameBundleRender: " + useFrameBundleRender);

        View view = inflater.inflate(useFrameBundleRender ? R.layout.video_conf_grid_mode_bundle : R.layout.video_conf_grid_mode, container, false);

        if (useFrameBundleRender) {
            MoziFrameBundleRenderView frameBundleRenderView = (MoziFrameBundleRenderView)view.findViewById(R.id.frame_bundle_render);
            // Re-reads the current session from the engine rather than using the local checked
            // above.
            McsClientInterface mcsClient = ConfEngine.Companion.getInstance().getCurrentSession().getMcsClient();
            McsRender.RenderPolicy policy = getRenderPolicy();

            frameBundleRenderView.eglContext = mcsClient.getEglContext();
            frameBundleRenderView.frameDispatcher = mcsClient.getFrameDispatcher();
            // Whether the bundle view activates on first use comes from the client's switch
            // settings, not from this fragment.
            frameBundleRenderView.activateWhenUse = mcsClient.getSwitchProvider().getProperty(ClientSwitchKey.ACTIVATE_FRAME_BUNDLE_RENDER_WHEN_USE);

            RenderOptions renderOptions = null;
            if (mcsClient != null) {
                renderOptions = RenderOptions.from(mcsClient.getConfig());
            } else {
                renderOptions = RenderOptions.from(null);
            }

            // Only the SurfaceView and TextureView policies attach a renderer; getRenderPolicy
            // picks SurfaceView unless a subclass overrides it.
            if (policy == McsRender.RenderPolicy.SurfaceView) {
                ConfAssert.check(true, "surface render not support opaque config");

                FrameBundleSurfaceViewRender surfaceViewRender = new FrameBundleSurfaceViewRender(frameBundleRenderView.getContext());
                surfaceViewRender.getEglRenderer().renderListener = null;
                surfaceViewRender.getEglRenderer().setOptions(renderOptions);
                surfaceViewRender.setEglPool(mcsClient.getEglPool());
                // The identity hash of the EGL renderer only tags the log line below, so the
                // renderer instance can be told apart in logs.
                renderId = System.identityHashCode(surfaceViewRender.getEglRenderer());
                frameBundleRenderView.render = surfaceViewRender;
                frameBundleRenderView.eglRenderer = surfaceViewRender.getEglRenderer();
            } else if (policy == McsRender.RenderPolicy.TextureView) {
                FrameBundleTextureViewRender textureViewRender = new FrameBundleTextureViewRender(frameBundleRenderView.getContext());
                textureViewRender.getEglRenderer().renderListener = null;
                textureViewRender.getEglRenderer().setOptions(renderOptions);
                textureViewRender.setEglPool(mcsClient.getEglPool());
                // The texture renderer is marked opaque.
                textureViewRender.setOpaque(true);
                renderId = System.identityHashCode(textureViewRender.getEglRenderer());
                frameBundleRenderView.render = textureViewRender;
                frameBundleRenderView.eglRenderer = textureViewRender.getEglRenderer();
            }

            // 避免重复添加
            frameBundleRenderView.removeAllViews();
            // The renderer's own view becomes the only child of the bundle view.
            frameBundleRenderView.addView(frameBundleRenderView.render.getView());
            frameBundleRenderView.log("initialize render: " + policy + ", eglRender: " + renderId);
            // Ties the bundle view to this fragment's lifecycle.
            frameBundleRenderView.setLifecycleOwner(this);

            // Runs after the renderer is fully wired, so a subclass can adjust the finished bundle
            // view.
            onRenderViewCreated(frameBundleRenderView);
        }

        return view;
    }

    protected McsRender.RenderPolicy getRenderPolicy() {
        return McsRender.RenderPolicy.SurfaceView;
    }

    /**
     * Empty hook; called only when the frame-bundle path was taken.
     */
    protected void onRenderViewCreated(MoziFrameBundleRenderView frameBundleRenderView) {

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridLayout = view.findViewById(R.id.conf_grid_layout);
        // From now on the grid asks this fragment, through layout(), where each child goes.
        gridLayout.setLayoutStrategy(this);

        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDown(MotionEvent e) {
                // The result becomes the detector's return for the down event. The touch listener
                // below ignores that value.
                return shouldHandleTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gridLayout != null) {
                    // Hit-tests the double-tap point; taps that land on no item view are ignored.
                    INodeItemView itemView = ActivityCasts.safeCast(gridLayout.findChildAt(e.getX(), e.getY()), INodeItemView.class);
                    if (callback != null && itemView != null) {
                        callback.onMemberDoubleClick((View)itemView, itemView.getNode());
                    }
                }

                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gridLayout != null) {
                    INodeItemView itemView = ActivityCasts.safeCast(gridLayout.findChildAt(e.getX(), e.getY()), INodeItemView.class);
                    // A hit on a member reports a member click. A miss reports a background click
                    // only if shouldHandleTap allows it, which it does not in this class.
                    if (callback != null) {
                        if (itemView != null) {
                            callback.onMemberClick((View) itemView, itemView.getNode());
                        } else if (shouldHandleTap()) {
                            callback.onBackgroundClick();
                        }
                    }
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gridLayout != null) {
                    INodeItemView itemView = ActivityCasts.safeCast(gridLayout.findChildAt(e.getX(), e.getY()), INodeItemView.class);
                    if (itemView != null && callback != null) {
                        callback.onMemberLongPress((View) itemView, itemView.getNode());
                    }
                }
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Always consumes the event, so the detector sees the whole gesture sequence
                // whatever it returns.
                return true;
            }
        });
    }

    protected boolean shouldHandleTap() {
        return false;
    }

    protected boolean isFrameBundleSupported() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();

        // Subclasses can supply their own controller through createPageController; init runs once
        // per fragment creation.
        pageController = createPageController(this, page);

        pageController.init();
    }

    @Override
    public final void onResume() {
        if (pageController != null) {
            // The controller is told the page is showing before super.onResume and before the
            // child views are activated.
            pageController.onShow();
        }

        super.onResume();

        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            MoziMemberItemView itemView = ActivityCasts.safeCast(gridLayout.getChildAt(i), MoziMemberItemView.class);
            if (itemView != null) {
                itemView.activate();
            }
        }
    }

    /**
     * Rebinds each member view to the node it already holds, with subscribe options freshly
     * fetched from the controller for this page.
     */
    public final void refreshMembers() {
        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            MoziMemberItemView itemView = ActivityCasts.safeCast(gridLayout.getChildAt(i), MoziMemberItemView.class);
            if (itemView != null) {
                itemView.bindNode(itemView.getNode(), pageController.getSubscribeOptionProvider(page));
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (pageController != null) {
            // Marks the page inactive before the child views are deactivated below.
            pageController.active = false;
            // Clears the display layout provider only when the session's memory-leak flag is on
            // and this controller owns the display layout.
            if (SessionGrayFlags.isMemoryLeakFixEnabled(pageController.session)) {
                if (pageController.ownsDisplayLayout) {
                    DisplayLayoutManager dm = DisplayLayoutManager.getInstance(pageController.session);
                    if (dm != null){
                        dm.setLayoutProvider((DisplayLayoutProvider) null);
                    }
                }
            }
        }

        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            MoziMemberItemView itemView = ActivityCasts.safeCast(gridLayout.getChildAt(i), MoziMemberItemView.class);
            if (itemView != null) {
                itemView.deactivate();
            }
        }
    }

    /**
     * A new layout pass makes the grid call layout() again for each child.
     */
    public final void refreshLayout() {
        if (gridLayout != null) {
            gridLayout.requestLayout();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (pageController != null) {
            // Releases the controller after super.onDestroy.
            pageController.release();
        }
    }

    @Override
    public void layout(int container, int count, int width, int height, Rect out) {
        if (container >= gridLayout.getChildCount()) {
            return;
        }

        if (useFrameBundleRender && gridLayout.getChildAt(container) instanceof MoziFrameBundleRenderView) {
            // fill parent
            out.set(0, 0, width, height);
            return;
        }

        INodeItemView itemView = ActivityCasts.safeCast(gridLayout.getChildAt(container), INodeItemView.class);
        MemberNode node = null;
        if (itemView != null) {
            node = itemView.getNode();
        }

        if (node == null) {
            return;
        }
        
        // Read through the overridable getter, so a subclass strategy takes effect here.
        GridLayout layoutStrategy = getLayoutStrategy();
        if (layoutStrategy != null) {
            // the frame bundle render view is not counted as a member cell
            layoutStrategy.layout(pageController.indexOf(node), count - (useFrameBundleRender ? 1 : 0), width, height, out);
        }
    }

    /**
     * Hook returning the strategy layout() uses to place member cells.
     */
    protected GridLayout getLayoutStrategy() {
        return layoutStrategy;
    }

    /**
     * Collects nodes in child order, skipping non-item children and item views with no node. A new
     * list is built on each call.
     */
    public final List<MemberNode> getMemberNodes() {
        List<MemberNode> nodes = new LinkedList<>();
        int count = gridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            INodeItemView itemView = ActivityCasts.safeCast(gridLayout.getChildAt(i), INodeItemView.class);
            if (itemView != null && itemView.getNode() != null) {
                nodes.add(itemView.getNode());
            }
        }

        return nodes;
    }

    /**
     * Factory hook called once from onCreate.
     */
    protected PageController createPageController(VideoConfPageFragment fragment, PageManager.Page<MemberNode> page) {
        return new PageController(fragment, page);
    }

    /**
     * Returns null without touching the grid when session or info is null. A factory view that is
     * not a MoziMemberItemView is returned as is, without being bound or added to the grid here.
     * Any other view is configured, bound, added to the grid and then activated or deactivated to
     * match the fragment.
     */
    public final INodeItemView addMemberView(IConfSession session, MemberNode info, Provider<ConfStream, SubscribeOption> subscribeOptionProvider) {
        INodeItemView nodeItemView = null;
        if(session == null || info == null){
            return nodeItemView;
        }

        if (this.itemViewFactory != null) {
            nodeItemView = itemViewFactory.createNodeItemView(this.gridLayout, info);
            if (nodeItemView != null && !(nodeItemView instanceof MoziMemberItemView)) {
                return nodeItemView;
            }
        }

        MoziMemberItemView memberView;
        if (nodeItemView instanceof MoziMemberItemView) {
            memberView = (MoziMemberItemView) nodeItemView;
        } else {
            memberView = new MoziMemberItemView(getContext());
            nodeItemView = memberView;
        }

        // Must match the choice made in createView so the member view draws through the shared
        // bundle renderer when it exists.
        memberView.setUseFrameRender(useFrameBundleRender);

        memberView.setScrollStateObserver(scrollStateObserver);
        memberView.initSession(session);
        this.session = session;
        memberView.setSpeakViewEnabled(true);
        if(memberView.getRender() != null){
            // Applies a fixed set of four scale types, only when the view has a render.
            memberView.getRender().setScaleType(IConfRender.ScaleType.SCALE_ASPECT_FIT,
                    IConfRender.ScaleType.SCALE_ASPECT_FIT,
                    IConfRender.ScaleType.SCALE_ASPECT_FILL,
                    IConfRender.ScaleType.SCALE_ASPECT_FIT);
        }
        memberView.bindNode(info, subscribeOptionProvider);
        this.gridLayout.addView(memberView);
        // Matches the new view to the current lifecycle state, so a view added while paused stays
        // inactive until onResume activates it.
        if (isActive()) {
            memberView.activate();
        } else {
            memberView.deactivate();
        }

        return nodeItemView;
    }

    /**
     * Receives the gestures decoded in onViewCreated. The view argument is the item view that was
     * hit, and the node is the member bound to it.
     */
    public interface GridCallback {

        void onMemberClick(View view, MemberNode node);

        void onBackgroundClick();

        void onMemberLongPress(View view, MemberNode node);

        void onMemberDoubleClick(View view, MemberNode node);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
