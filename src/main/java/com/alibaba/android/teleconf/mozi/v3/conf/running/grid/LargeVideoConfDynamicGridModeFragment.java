/*
 * Shows conference members as pages of grid tiles in a ViewPager, with a row of page-indicator
 * dots below. onActivityCreated builds a page manager sized by the current grid policy, and an
 * adapter that lazily creates one VideoConfDynamicGridFragment per position and caches it in
 * fragmentCache until destroyItem releases it. Page selection goes through setActiveFragment,
 * which pauses the old page and creates and resumes the new one, gated by the resumed flag kept by
 * onResume and onPause. Page-count and layout-mode changes arrive through listener callbacks that
 * update the counts and call refreshPages. Taps on tiles come back through the GridCallback
 * methods, which invite, focus or toggle full screen depending on enableGrid.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.moziapp.fragment.FragmentDelegate;
import com.alibaba.android.moziapp.fragment.LargeConfPage;
import com.alibaba.android.moziapp.fragment.LargeMemberNodePageManager;
import com.alibaba.android.moziapp.fragment.PageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.moziapp.ui.INodeItemView;
import com.alibaba.android.moziapp.ui.INodeItemViewFactory;
import com.alibaba.android.moziapp.ui.scroll.ViewPagerScrollStateObserver;
import com.alibaba.android.moziapp.ui.utils.ViewPreCreateFactory;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager;
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.CollaborativeItemView;
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer;

import java.util.Map;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import unnamed.ActivityCasts;
import unnamed.ActivityUtils;
import unnamed.CallInviter;
import unnamed.CollaborativeManager;
import unnamed.CollaborativeNode;
import unnamed.ConfGrayUtils;
import unnamed.ConfMemberChecks;
import unnamed.ConfMemberOperateHelper;
import unnamed.ConferenceFeatureFlags;
import unnamed.DoubleTapHintManager;
import unnamed.EventTracker2;
import unnamed.GridLayout;
import unnamed.GridPolicy;
import unnamed.LazyUtils;
import unnamed.MemberItemViewFactory;
import unnamed.MemberNode;
import unnamed.MemberZoomAnimator;
import unnamed.PageLayoutModeItem;
import unnamed.SessionGrayFlags;
import unnamed.SettingFactory;
import unnamed.SpeakerDocLayoutController;
import unnamed.BaseDocLayoutController;
import unnamed.TeleResources;
import unnamed.ThemeColors;
import unnamed.VideoSubscribeFactory;
import unnamed.ItemViewFactory;

public class LargeVideoConfDynamicGridModeFragment extends DingtalkBaseFragment
      implements LargeMemberNodePageManager.PageCountListener,
      VideoConfPageFragment.GridCallback, OnSettingChangedListener, IFullScreenConsumer {

    /**
     * Host view for mediaController when the V2 layout flag is on; otherwise the pager itself is
     * used.
     */
    private ViewGroup pagerPacker;
    /**
     * Created in onStart and released in onStop, and only when enableGrid is true; every other use
     * is also guarded by enableGrid, so it is never touched while the flag is false.
     */
    private BaseDocLayoutController mediaController;
    /**
     * Built once in onActivityCreated and kept across view reuse, so the same adapter and page
     * cache survive when onCreateView hands back the cached root view.
     */
    private PagerAdapter pagerAdapter;

    /**
     * Page fragments keyed by pager position, filled by instantiateItem and emptied by
     * destroyItem; the page-change listener and restoreCurrentPage look up the page to activate
     * here.
     */
    SparseArray<VideoConfDynamicGridFragment> fragmentCache = new SparseArray<>();
    /**
     * Value the adapter reports from getCount; it is copied from the page manager, so each change
     * must be followed by notifyDataSetChanged (refreshPages) or the pager and the manager
     * disagree.
     */
    int pageCount;
    private int currentPage;
    /**
     * Page that currently receives resume and pause; it may be null before the first selection or
     * when a selected position has no cached page.
     */
    private VideoConfDynamicGridFragment activeFragment;

    /**
     * Set only when useHostActivity is true and the attached context is an Activity; otherwise it
     * stays null.
     */
    Activity hostActivity;
    /**
     * Non-null only when the remote config switch "pre_create_view" is on; without it the item
     * view factory returns null for non-collaborative nodes.
     */
    ViewPreCreateFactory viewPreCreateFactory;
    LargeMemberNodePageManager pageManager;

    private View rootView;
    private LinearLayout dotsLayout;
    ViewPager confPager;
    private MemberZoomAnimator zoomHelper;
    IConfSession session;
    /**
     * 为true时，网格页使用onAttach中保存的Activity作为context
     */
    final boolean useHostActivity = ConferenceFeatureFlags.isGridModeFragmentContextFixEnabled();

    /**
     * viewReused is set when onCreateView returns the cached root view, so setup in onViewCreated
     * and onActivityCreated is skipped; resumed tells setActiveFragment whether it may resume a
     * page at once.
     */
    private boolean viewReused, resumed;
    /**
     * When true, onSettingChanged only regrids for the FourGrid and NineGrid modes.
     */
    private final boolean isLargeScreen = SessionGrayFlags.isVideoConfLiveEnabled();
    //使用本地焦点的flag
    private boolean useLocalFocus  = false;

    /** V2 Layout Feature Flag */
    private final Lazy<Boolean> layoutV2Flag = LazyUtils.lazy(new Function0() {
        @Override
        public final Object invoke() {
            return Boolean.valueOf(ConferenceFeatureFlags.isPadFeatureV2Enabled());
        }
    });

    @Override
    public final int getLayoutResId() {
        if (!this.layoutV2Flag.getValue().booleanValue()) {
            return TeleResources.LayoutResources.fragment_tele_video_conf_running_horizontal_pager;
        }
        return TeleResources.LayoutResources.fragment_tele_video_conf_running_horizontal_pager_v2;
    }

    /**
     * Set from the session in onActivityCreated; when true, taps toggle full screen, double taps
     * zoom into active members and mediaController follows the lifecycle; when false, a single tap
     * focuses the member.
     */
    boolean enableGrid = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (useHostActivity && context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused root view is detached from its old
        // container before being returned; the fragment manager would otherwise fail when adding
        // it again.
        View view = this.rootView;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.rootView);
            }
            this.viewReused = true;
            return this.rootView;
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.rootView = inflater.inflate(getLayoutResId(), container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On reuse the references and the page listener already exist; running again would
        // register a second listener and handle each page change twice.
        if (this.viewReused) {
            return;
        }
        rootView.setBackgroundColor(ThemeColors.resolveColor(getContext(), TeleResources.AttrResources.tele_ui_attr_decor_large_bg_color, TeleResources.ColorIds.conf_decor_view_large_background_color));
        this.dotsLayout = (LinearLayout) view.findViewById(TeleResources.IdResources.ll_view_pager_dots);
        this.pagerPacker = (ViewGroup) view.findViewById(TeleResources.IdResources.pager_packer);
        this.confPager = (ViewPager) view.findViewById(TeleResources.IdResources.conf_pager);
        // On selection the cached page for that position becomes active and the dots follow; a
        // position not yet in the cache yields null, which only pauses the previous page.
        this.confPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                LargeVideoConfDynamicGridModeFragment.this.setActiveFragment((VideoConfDynamicGridFragment) LargeVideoConfDynamicGridModeFragment.this.fragmentCache.get(position));
                LargeVideoConfDynamicGridModeFragment.this.updateDotSelection(position);
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DDLog.d("VideoConfDynamicGridModeFragment", "VideoConfDynamicGridModeFragment onCreate " + hashCode());
        // Fetched even on view reuse so the field refers to the engine's current session.
        this.session = ConfEngine.Companion.getInstance().getCurrentSession();
        if (this.viewReused) {
            return;
        }
        IConfSession iConfSession = this.session;
        // All pager setup needs a session; with none, the pager gets no adapter and enableGrid
        // stays false.
        if (iConfSession != null) {
            this.useLocalFocus = ConfGrayUtils.isLargeScreenUnified(iConfSession);
            this.enableGrid = ConfGrayUtils.isFocusInteractionEnabled(this.session);
            // Registers a MemberItemViewFactory under key 1000 in the factory's cache while
            // holding its lock, then posts message 1000 to its handler with no delay; onDestroy
            // looks up the same key to clear the pool.
            if (GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInstance(), "conf", "pre_create_view", false)) {
                this.viewPreCreateFactory = new ViewPreCreateFactory(getActivity());
                ViewPreCreateFactory factory = this.viewPreCreateFactory;
                MemberItemViewFactory itemViewFactory = new MemberItemViewFactory();
                if (factory.checkEnabled()) {
                    factory.initHandler();
                    synchronized (factory.cacheLock) {
                        factory.viewCache.append(1000, itemViewFactory);
                    }
                    factory.handler.sendEmptyMessageDelayed(1000, 0L);
                }
            }
            // This fragment listens for layout-mode changes; onDestroy removes the listener again.
            PageLayoutModeItem pageLayoutModeItem = (PageLayoutModeItem) SettingFactory.getSetting2(this.session, TeleSettingKey.PageLayoutMode);
            if (pageLayoutModeItem != null) {
                pageLayoutModeItem.addListener(this);
            }
            // Created once with the grid count of the current policy; this fragment gets its
            // page-count callbacks.
            if (this.pageManager == null) {
                this.pageManager = new LargeMemberNodePageManager(this.session, getPageFactory().getGridCount(this.session));
                this.pageManager.setPageCountListener(this);
            }
            if (this.pagerAdapter == null) {
                // Seeded before setAdapter so the first getCount already matches the manager.
                this.pageCount = this.pageManager.getPageCount();
                PagerAdapter adapter = new PagerAdapter() {
                    @Override
                    public final int getItemPosition(Object object) {
                        // Returns POSITION_UNCHANGED (-1) while the page's index is still below
                        // the count and POSITION_NONE (-2) otherwise, so the pager drops it; with
                        // the count going from 3 to 2, the page with index 2 gets -2 and the one
                        // with index 1 stays.
                        return ((LargeConfPage) ActivityCasts.safeCast(object, VideoConfDynamicGridFragment.class).page).index < getCount() ? -1 : -2;
                    }

                    @Override
                    public final int getCount() {
                        return LargeVideoConfDynamicGridModeFragment.this.pageCount;
                    }

                    @Override
                    public final boolean isViewFromObject(View view, Object object) {
                        // Pages are matched to their views through the delegate's view field;
                        // objects that are not delegates never match.
                        FragmentDelegate fragmentDelegate = (FragmentDelegate) ActivityCasts.safeCast(object, FragmentDelegate.class);
                        return fragmentDelegate != null && fragmentDelegate.view == view;
                    }

                    @Override
                    public final Object instantiateItem(ViewGroup container, int position) {
                        // A cached page for this position is reused; otherwise a new one is built
                        // from the page manager's page.
                        VideoConfDynamicGridFragment inflate = (VideoConfDynamicGridFragment) LargeVideoConfDynamicGridModeFragment.this.fragmentCache.get(position);
                        if (inflate == null) {
                            PageManager.Page page = LargeVideoConfDynamicGridModeFragment.this.pageManager.getPage(position);
                            inflate = new VideoConfDynamicGridFragment(page) {
                                @Override
                                public final GridLayout getLayoutStrategy() {
                                    // Asks the page factory each time with the engine's current
                                    // session, so a later layout-mode change is seen when the page
                                    // lays out again.
                                    return LargeVideoConfDynamicGridModeFragment.this.getPageFactory().getLayout(ConfEngine.Companion.getInstance().getCurrentSession());
                                }

                                @Override
                                public final boolean shouldHandleTap() {
                                    // Reads enableGrid at call time rather than copying it when
                                    // the page is built.
                                    return LargeVideoConfDynamicGridModeFragment.this.enableGrid;
                                }
                            };
                            // The scroll observer is attached only when the stream load strategy
                            // flag is on for this session.
                            if (SessionGrayFlags.isStreamLoadStrategyEnabled(LargeVideoConfDynamicGridModeFragment.this.session)) {
                                inflate.scrollStateObserver = new ViewPagerScrollStateObserver(LargeVideoConfDynamicGridModeFragment.this.confPager);
                            }
                            inflate.itemViewFactory = new INodeItemViewFactory() {
                                @Override
                                public final INodeItemView createNodeItemView(ViewGroup parent, MemberNode memberNode) {
                                    // Collaborative nodes get a view built and added to the parent
                                    // here; other nodes get a pre-created view from the factory,
                                    // or null when none exists.
                                    if (memberNode instanceof CollaborativeNode) {
                                        CollaborativeItemView collaborativeItemView = new CollaborativeItemView(parent.getContext());
                                        collaborativeItemView.setCollaborativeNode((CollaborativeNode) memberNode);
                                        parent.addView(collaborativeItemView);
                                        return collaborativeItemView;
                                    } else if (LargeVideoConfDynamicGridModeFragment.this.viewPreCreateFactory != null) {
                                        return (INodeItemView) LargeVideoConfDynamicGridModeFragment.this.viewPreCreateFactory.acquireView();
                                    } else {
                                        return null;
                                    }
                                }
                            };
                            // Routes tile clicks, long presses and double clicks back to this
                            // fragment's GridCallback methods.
                            inflate.callback = LargeVideoConfDynamicGridModeFragment.this;
                            // Uses the Activity saved in onAttach when the context fix flag is on,
                            // else the current getActivity().
                            inflate.setHostActivity(LargeVideoConfDynamicGridModeFragment.this.useHostActivity ? LargeVideoConfDynamicGridModeFragment.this.hostActivity : LargeVideoConfDynamicGridModeFragment.this.getActivity());
                            LargeVideoConfDynamicGridModeFragment.this.fragmentCache.put(position, inflate);
                        }
                        // create() runs on every instantiation, for new and cached pages alike;
                        // setActiveFragment also calls it.
                        inflate.create();
                        // The page view may still sit in an old container from an earlier
                        // instantiation; detaching it first avoids adding a view that already has
                        // a parent.
                        if (inflate.view.getParent() != null) {
                            ((ViewGroup) inflate.view.getParent()).removeView(inflate.view);
                        }
                        // Both -1 values are MATCH_PARENT, so the page fills the pager.
                        container.addView(inflate.view, -1, -1);
                        return inflate;
                    }

                    @Override
                    public final void destroyItem(ViewGroup container, int position, Object object) {
                        // Removes and destroys the page, then drops its cache entry and releases
                        // the page in the manager, so a later instantiateItem builds a fresh page
                        // from getPage.
                        FragmentDelegate fragmentDelegate = (FragmentDelegate) ActivityCasts.safeCast(object, FragmentDelegate.class);
                        if (fragmentDelegate != null) {
                            container.removeView(fragmentDelegate.view);
                            fragmentDelegate.destroy();
                        }
                        LargeVideoConfDynamicGridModeFragment.this.fragmentCache.remove(position);
                        LargeVideoConfDynamicGridModeFragment.this.pageManager.releasePage(position);
                    }
                };
                this.pagerAdapter = adapter;
                this.confPager.setAdapter(adapter);
            }
            // Syncs the pager, current page and dots with the page count just set up.
            refreshPages();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new controller is made on each start and released in onStop; zoomHelper may be null
        // when zoom is not supported, and onMemberDoubleClick then focuses without animation.
        if (this.enableGrid) {
            this.mediaController = new SpeakerDocLayoutController();
            this.zoomHelper = MemberZoomAnimator.createIfSupported(this.session);
            if (layoutV2Flag.getValue().booleanValue()) {
                this.mediaController.init(getActivity(), this.pagerPacker, this.session);
            } else {
                this.mediaController.init(getActivity(), this.confPager, this.session);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DDLog.d("VideoConfDynamicGridModeFragment", "VideoConfDynamicGridModeFragment onResume " + hashCode());
        // Set before resuming the active page so pages selected from now on are resumed directly
        // in setActiveFragment.
        this.resumed = true;
        VideoConfDynamicGridFragment videoConfDynamicGridFragment = this.activeFragment;
        if (videoConfDynamicGridFragment != null) {
            videoConfDynamicGridFragment.resume();
        }
        // Tells the display mode manager this pager view is showing.
        DisplayModeManager instance = DisplayModeManager.getInstance(ConfEngine.Companion.getInstance().getCurrentSession());
        if (instance != null) {
            instance.setDisplayMode(DisplayModeManager.DisplayMode.Pager);
        }
        if (this.enableGrid) {
            this.mediaController.resume(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.enableGrid) {
            this.mediaController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DDLog.d("VideoConfDynamicGridModeFragment", "VideoConfDynamicGridModeFragment onPause " + hashCode());
        // Cleared so a page selected while paused is only created; onResume resumes it later.
        this.resumed = false;
        VideoConfDynamicGridFragment videoConfDynamicGridFragment = this.activeFragment;
        if (videoConfDynamicGridFragment != null) {
            videoConfDynamicGridFragment.pause();
        }
        if (this.enableGrid) {
            this.mediaController.pause(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.enableGrid) {
            // Paired with the creation in onStart.
            this.mediaController.release();
        }
    }

    /**
     * Hides the dots for 0 or 1 page and shows at most 10, adding or removing dots at the end;
     * with 3 pages and 10 dots, indices 9 down to 3 are removed, while 14 pages with 10 dots leave
     * them unchanged.
     */
    private void updateDots() {
        int count = this.pagerAdapter.getCount();
        if (count <= 1) {
            this.dotsLayout.setVisibility(View.GONE);
            return;
        }
        int min = Math.min(count, 10);
        this.dotsLayout.setVisibility(View.VISIBLE);
        int childCount = this.dotsLayout.getChildCount();
        if (min > childCount) {
            for (int i = 0; i < min - childCount; i++) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ActivityUtils.dpToPx(getContext(), 5.0f);
                layoutParams.rightMargin = layoutParams.leftMargin;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(ThemeColors.resolveResourceId(getContext(), TeleResources.AttrResources.tele_ui_attr_shape_view_pager_dots, TeleResources.DrawableResources.conf_pager_dot));
                this.dotsLayout.addView(imageView);
            }
        } else if (min < childCount) {
            for (int i = childCount - 1; i >= min; i--) {
                this.dotsLayout.removeViewAt(i);
            }
        }
    }

    /**
     * With more pages than dots, the last dot stands for the final page and the second-to-last for
     * every page from its index up to count-2; with 14 pages and 10 dots, position 3 selects dot
     * 3, positions 8 to 12 select dot 8 and position 13 selects dot 9.
     */
    private void updateDotSelection(int position) {
        this.currentPage = position;
        int count = this.pagerAdapter.getCount();
        int childCount = this.dotsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            boolean selected = true;
            if (count > childCount) {
                if (i == childCount - 2) {
                    if (position < i || position >= count - 1) {
                        selected = false;
                    }
                    this.dotsLayout.getChildAt(i).setSelected(selected);
                } else if (i == childCount - 1) {
                    if (position != count - 1) {
                        selected = false;
                    }
                    this.dotsLayout.getChildAt(i).setSelected(selected);
                } else {
                    if (i != position) {
                        selected = false;
                    }
                    this.dotsLayout.getChildAt(i).setSelected(selected);
                }
            } else {
                if (i != position) {
                    selected = false;
                }
                this.dotsLayout.getChildAt(i).setSelected(selected);
            }
        }
    }

    private void refreshPages() {
        // notifyDataSetChanged makes the pager call getItemPosition for each page and drop those
        // past the new count before the current page and dots are synced.
        this.confPager.getAdapter().notifyDataSetChanged();
        restoreCurrentPage();
        updateDots();
    }

    private void restoreCurrentPage() {
        VideoConfDynamicGridFragment videoConfDynamicGridFragment = this.activeFragment;
        // If no page is active or the active one has left the cache, the pager jumps to page 0;
        // the selection is posted so it runs after the pager has built page 0 and after updateDots
        // in this pass. With zero pages nothing is selected.
        if (videoConfDynamicGridFragment == null || this.fragmentCache.indexOfValue(videoConfDynamicGridFragment) == -1) {
            if (this.pageManager.getPageCount() > 0) {
                this.confPager.setCurrentItem(0);
                this.confPager.post(new Runnable() {
                    public final void run() {
                        LargeVideoConfDynamicGridModeFragment.this.setActiveFragment((VideoConfDynamicGridFragment) LargeVideoConfDynamicGridModeFragment.this.fragmentCache.get(0));
                        LargeVideoConfDynamicGridModeFragment.this.updateDotSelection(0);
                    }
                });
                return;
            }
            return;
        }
        // The active page is still cached, so only the dots are synced to the pager's current
        // item.
        updateDotSelection(this.confPager.getCurrentItem());
    }

    @Override
    public void onDestroy() {
        // Releases the page manager, clears and releases the pre-created view pool under key 1000
        // while holding its lock, and removes the settings listener added in onActivityCreated.
        super.onDestroy();
        DDLog.d("VideoConfDynamicGridModeFragment", "VideoConfDynamicGridModeFragment onDestroy " + hashCode());
        LargeMemberNodePageManager largeMemberNodePageManager = this.pageManager;
        if (largeMemberNodePageManager != null) {
            largeMemberNodePageManager.release();
        }
        ViewPreCreateFactory preCreateFactory = this.viewPreCreateFactory;
        if (preCreateFactory != null) {
            if (preCreateFactory.checkEnabled()) {
                ItemViewFactory viewPool = (ItemViewFactory) preCreateFactory.getHolder(1000);
                if (viewPool != null) {
                    synchronized (viewPool.lock) {
                        viewPool.views.clear();
                    }
                    viewPool.release();
                }
            }
            this.viewPreCreateFactory = null;
        }
        PageLayoutModeItem pageLayoutModeItem = (PageLayoutModeItem) SettingFactory.getSetting2(this.session, TeleSettingKey.PageLayoutMode);
        if (pageLayoutModeItem != null) {
            pageLayoutModeItem.removeListener(this);
        }
    }

    @Override
    public void onBackgroundClick() {
        if (this.enableGrid) {
            resetAndToggleFullScreen();
        }
    }

    private void resetAndToggleFullScreen() {
        // Shows the double-tap hint, then asks the parent to toggle full screen with null as the
        // argument.
        DoubleTapHintManager instance = DoubleTapHintManager.getInstance(this.session);
        if (instance != null) {
            instance.showDoubleTapHint();
        }
        toggleFullScreen(null);
    }

    @Override
    public void onMemberClick(View itemView, final MemberNode node) {
        if (node == null) {
            return;
        }
        ConfMember confMember = node.member;
        //邀请入会
        boolean disableClick = !(confMember == null || confMember.getAttendState() == ConfMember.AttendState.Inviting ||
                ConfMemberChecks.isUncallable(confMember) || confMember.getAttendState() == ConfMember.AttendState.Active);
        // True when a member exists and is neither inviting, uncallable nor active; such a tap
        // invites the member and stops there. A null member or an active one falls through to
        // focus or full screen.
        if (disableClick) {
            EventTracker2.trackClick(getPageSpmCnt(), "call", null);
            CallInviter.invite(getContext(), ConfEngine.Companion.getInstance().getCurrentSession(), confMember, getPageSpmCnt());
        }
        if (disableClick) {
            return;
        }
        // Without enableGrid a tap focuses the member; with it, a tap toggles full screen and
        // focusing needs a double tap.
        if (!this.enableGrid) {
            focusMember(node);
        } else {
            resetAndToggleFullScreen();
        }
    }

    /**
     * 设置焦点
     */
    private void focusMember(MemberNode node) {
        // Without local focus, a collaborative node switches the collaborative manager to mode 2,
        // and other nodes set the focus manager of the engine's current session and switch to
        // Gallery. With local focus, the local focus manager of this.session holds the focus and
        // the display switches to Gallery.
        if (!useLocalFocus) {
            if (node instanceof CollaborativeNode) {
                CollaborativeManager collabManager = CollaborativeManager.getInstance(this.session);
                if (collabManager != null) {
                    collabManager.switchMode(2);
                    return;
                }
                return;
            }
            FocusManager focusManager = FocusManager.getInstance(ConfEngine.Companion.getInstance().getCurrentSession());
            if (focusManager != null) {
                focusManager.setFocusedNode(node);
                DisplayModeManager displayModeManager = DisplayModeManager.getInstance(ConfEngine.Companion.getInstance().getCurrentSession());
                if (displayModeManager != null) {
                    displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
                    return;
                }
                return;
            }
            return;
        }
        LocalFocusManager.get(this.session).setFocusedNode(node);
        DisplayModeManager displayModeManager = DisplayModeManager.getInstance(this.session);
        if (displayModeManager != null) {
            displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
        }
    }

    @Override
    public void onMemberLongPress(View view, MemberNode node) {
        // Ignores nodes without a member and collaborative nodes; the others get the member
        // options sheet.
        if (node == null || node.member == null) {
            return;
        }
        if (node instanceof CollaborativeNode) {
            return;
        }
        ConfMemberOperateHelper.showMemberOptions(getContext(), getFragmentManager(), ConfEngine.Companion.getInstance().getCurrentSession(), node.member, getPageSpmCnt());
    }

    @Override
    public void onMemberDoubleClick(View view, final MemberNode node) {
        if (node == null || node.member == null) {
            return;
        }
        // Only with enableGrid and an active member: the runnable focuses the member and asks the
        // parent to leave full screen with false; the zoom helper, when present, gets the runnable
        // along with a subscription built from the active page's layout info.
        if (this.enableGrid && node.member.getAttendState() == ConfMember.AttendState.Active) {
            Runnable runnable = new Runnable() {
                public final void run() {
                    LargeVideoConfDynamicGridModeFragment.this.focusMember(node);
                    LargeVideoConfDynamicGridModeFragment.this.toggleFullScreen(false);
                }
            };
            if (this.zoomHelper == null) {
                runnable.run();
            } else {
                this.zoomHelper.show(view, node, VideoSubscribeFactory.createSubscription(this.activeFragment.page.layoutInfo), runnable);
            }
        }
    }

    @Override
    public String getPageSpmCnt() {
        // Fixed page identifiers passed to click tracking, invites and member options.
        return "a21hs.b61281006";
    }

    @Override
    public Map<String, String> getPageArgs() {
        return EventTracker2.getPageArgs(ConfEngine.Companion.getInstance().getCurrentSession());
    }

    @Override
    public String getPageName() {
        return "Meetings_Room";
    }

    /**
     * Falls back to FourGrid when the setting is missing; NineGrid and FourGrid map to their own
     * policies, and any other mode lets selectPolicy choose from the session.
     */
    protected final GridPolicy getPageFactory() {
        LayoutMode layoutMode = LayoutMode.FourGrid;
        PageLayoutModeItem pageLayoutModeItem = (PageLayoutModeItem) SettingFactory.getSetting2(this.session, TeleSettingKey.PageLayoutMode);
        if (pageLayoutModeItem != null) {
            layoutMode = pageLayoutModeItem.getLayoutMode(LayoutMode.FourGrid);
        }
        if (layoutMode == LayoutMode.NineGrid) {
            return GridPolicy.getNineGridPolicy();
        }
        if (layoutMode == LayoutMode.FourGrid) {
            return GridPolicy.getFourGridPolicy();
        }
        return GridPolicy.selectPolicy(this.session);
    }

    @Override
    public void onSettingChanged(TeleSettingKey teleSettingKey, Object newValue) {
        // On a large screen only FourGrid and NineGrid values regrid; elsewhere every layout-mode
        // change does. The new grid count goes to the page manager, and the active page lays out
        // again.
        if (teleSettingKey == TeleSettingKey.PageLayoutMode) {
            if (!this.isLargeScreen || newValue == LayoutMode.FourGrid || newValue == LayoutMode.NineGrid) {
                this.pageManager.setGridCount(getPageFactory().getGridCount(this.session));
                VideoConfDynamicGridFragment videoConfDynamicGridFragment = this.activeFragment;
                if (videoConfDynamicGridFragment != null) {
                    videoConfDynamicGridFragment.refreshLayout();
                }
            }
        }
    }

    @Override
    public void onPageCountChange(int count) {
        // Stores the count the adapter reports, then resyncs pager, current page and dots.
        this.pageCount = count;
        refreshPages();
    }

    @Override
    public void toggleFullScreen(Boolean hasFull) {
        // Passes the request to a parent that implements IFullScreenConsumer; with any other
        // parent, or none, nothing happens.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof IFullScreenConsumer) {
            ((IFullScreenConsumer) parentFragment).toggleFullScreen(hasFull);
        }
    }

    /**
     * Setting the same page again does nothing. The old page is deactivated and the new one
     * prepared at once, but it is resumed only while this fragment is; onResume resumes it later
     * otherwise.
     */
    private void setActiveFragment(VideoConfDynamicGridFragment videoConfDynamicGridFragment) {
        if (this.activeFragment != videoConfDynamicGridFragment) {
            VideoConfDynamicGridFragment previousFragment = this.activeFragment;
            if (previousFragment != null) {
                previousFragment.pause();
            }
            this.activeFragment = videoConfDynamicGridFragment;
            VideoConfDynamicGridFragment newFragment = this.activeFragment;
            if (newFragment != null) {
                newFragment.create();
            }
            // Passing null pauses the previous page and leaves no page active.
            if (!this.resumed) {
                DDLog.d("VideoConfDynamicGridModeFragment", "setActiveFragment but not resumed " + hashCode());
                return;
            }
            VideoConfDynamicGridFragment resumedFragment = this.activeFragment;
            if (resumedFragment != null) {
                resumedFragment.resume();
            }
        }
    }
}
