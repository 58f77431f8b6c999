/*
 * Hosts a horizontally paged grid of conference member tiles, building one
 * VideoConfDynamicGridFragment per page from the shared page manager and taking the cells per page
 * from the page layout setting. onActivityCreated reads the full-screen grid flag; when it is set,
 * onStart builds a speaker layout controller and the later lifecycle callbacks forward resume,
 * pause, configuration and release to it, otherwise those calls are skipped. A tap on a tile
 * either invites a member who is not yet in the call, focuses the member and switches to gallery
 * display, or asks the parent fragment to toggle full screen. The fragment listens to the page
 * layout setting from activity creation until destroy and resizes pages when it changes.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.grid;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.moziapp.extra.FocusManager;
import com.alibaba.android.moziapp.fragment.LargeMemberNodePageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.moziapp.ui.INodeItemView;
import com.alibaba.android.moziapp.ui.INodeItemViewFactory;
import com.alibaba.android.moziapp.ui.scroll.ViewPagerScrollStateObserver;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.fragment.grid.VideoConfGridBaseFragment;
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager;
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.CollaborativeItemView;
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer;

import java.util.Map;

import kotlin.Lazy;

import unnamed.CallInviter;
import unnamed.CollaborativeManager;
import unnamed.CollaborativeNode;
import unnamed.ConferenceFeatureFlags;
import unnamed.ConfGrayUtils;
import unnamed.ConfMemberChecks;
import unnamed.ConfMemberOperateHelper;
import unnamed.DoubleTapHintManager;
import unnamed.EventTracker2;
import unnamed.GridLayout;
import unnamed.GridPolicy;
import unnamed.LazyUtils;
import unnamed.MemberNode;
import unnamed.MemberZoomAnimator;
import unnamed.BaseDocLayoutController;
import unnamed.SpeakerDocLayoutController;
import unnamed.PageLayoutModeItem;
import unnamed.ResourceIds3;
import unnamed.SessionGrayFlags;
import unnamed.SettingFactory;
import unnamed.ThemeColors;
import unnamed.VideoSubscribeFactory;

public class LargeVideoConfDynamicGridModeFragmentV2 extends VideoConfGridBaseFragment implements LargeMemberNodePageManager.PageCountListener,
        VideoConfPageFragment.GridCallback, OnSettingChangedListener, IFullScreenConsumer {

    /**
     * Read once when the instance is built; onSettingChanged uses it to limit which layout modes
     * are applied.
     */
    protected final boolean isLargeScreen = SessionGrayFlags.isVideoConfLiveEnabled();
    /**
     * 高清互动是否使用本地焦点
     */
    private boolean useLocalFocus = false;
    /**
     * Evaluated on first getValue; it picks both the layout resource and which container the
     * controller is initialised with in onStart.
     */
    private final Lazy<Boolean> useNewLayout = LazyUtils.lazy(ConferenceFeatureFlags::isPadFeatureV2Enabled);

    @Override
    public final int getLayoutId() {
        return useNewLayout.getValue() ? ResourceIds3.layout.fragment_tele_video_conf_running_horizontal_pager_v2
                : ResourceIds3.layout.fragment_tele_video_conf_running_horizontal_pager;
    }

    /**
     * Created only in onStart and only when supportsFullScreenGrid is true; every other use is
     * behind the same flag, so it is never touched while null.
     */
    private BaseDocLayoutController pageController;
    private ViewGroup pagerPacker;
    /**
     * 平板视讯窗口动画
     */
    private MemberZoomAnimator transitionHelper;
    /**
     * Set in onActivityCreated, which runs before onStart; it also gates tap handling,
     * double-click focus and shouldHandleTap of each page fragment.
     */
    boolean supportsFullScreenGrid = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept only in attach-to-activity mode; createPageFragment then hands it
        // to each page as host instead of getActivity().
        if (attachToActivity) {
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both flags are read after the session is available and stay fixed for this creation.
        useLocalFocus = ConfGrayUtils.isLargeScreenUnified(confSession);
        supportsFullScreenGrid = ConfGrayUtils.isFocusInteractionEnabled(confSession);
        // 监听分页宫格切换
        PageLayoutModeItem pageModeSetting = (PageLayoutModeItem) SettingFactory.getSetting2(confSession, TeleSettingKey.PageLayoutMode);
        if (null != pageModeSetting) {
            // Paired with removeListener in onDestroy, so each creation registers exactly once.
            pageModeSetting.addListener(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (supportsFullScreenGrid) {
            // A fresh controller is built on every start because onStop releases the previous one.
            this.pageController = new SpeakerDocLayoutController();
            transitionHelper = MemberZoomAnimator.createIfSupported(confSession);
            if (useNewLayout.getValue()) {
                // The new layout passes the wrapping pager_packer group, the old one passes the
                // ViewPager itself; both come from initViews.
                pageController.init(getActivity(), pagerPacker, confSession);
            } else {
                pageController.init(getActivity(), viewPager, confSession);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (supportsFullScreenGrid) {
            pageController.resume(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (supportsFullScreenGrid) {
            pageController.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportsFullScreenGrid) {
            pageController.pause(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (supportsFullScreenGrid) {
            pageController.release();
        }
    }

    @Override
    public final void initViews(View rootView) {
        // Uses the theme attribute with a fallback color, the same pair
        // VideoConfDynamicGridFragment gives its render view, so page and video background match.
        this.rootView.setBackgroundColor(ThemeColors.getColor(getContext(),
                ResourceIds3.attr.tele_ui_attr_decor_large_bg_color, ResourceIds3.color.conf_decor_view_large_background_color));
        dotsContainer = (LinearLayout) rootView.findViewById(ResourceIds3.id.ll_view_pager_dots);
        pagerPacker = (ViewGroup) rootView.findViewById(ResourceIds3.id.pager_packer);
        viewPager = (ViewPager) rootView.findViewById(ResourceIds3.id.conf_pager);
    }


    @Override
    public final Class<VideoConfDynamicGridFragment> getFragmentClass() {
        // Must agree with createPageFragment, which only ever returns this type;
        // onMemberDoubleClick and onSettingChanged cast currentFragment to it.
        return VideoConfDynamicGridFragment.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DDLog.d("VideoConfDynamicGridModeFragment", "VideoConfDynamicGridModeFragment onDestroy " + hashCode());
        // The page manager may never have been created, hence the null check before destroy.
        if (null != pageManager) {
            pageManager.destroy();
        }
        PageLayoutModeItem pageModeSetting = (PageLayoutModeItem) SettingFactory.getSetting2(confSession, TeleSettingKey.PageLayoutMode);
        if (null != pageModeSetting) {
            pageModeSetting.removeListener(this);
        }
    }

    @Override
    public void onBackgroundClick() {
        // Background taps have an effect only in full-screen grid mode.
        if (supportsFullScreenGrid) {
            refreshPages();
        }
    }

    /**
     * Shows the double-tap hint if a hint manager exists, then toggles full screen with a null
     * expected state so the parent decides the direction.
     */
    private void refreshPages() {
        DoubleTapHintManager hintManager = DoubleTapHintManager.getInstance(confSession);
        if (hintManager != null) {
            hintManager.showDoubleTapHint();
        }
        toggleFullScreen(null);
    }

    @Override
    public void onMemberClick(View itemView, MemberNode node) {
        if (node == null) {
            return;
        }

        // Invitation is checked first; once it handles the tap, no focus or full-screen toggle
        // follows.
        boolean consumed = false;

        // 邀请
       final ConfMember member = node.member;
        // Example: a member who is neither Inviting nor Active and is not the local user gets a
        // call invite; a member already being invited, or already active, falls through to focus
        // or toggle.
        if (member != null && member.getAttendState() != ConfMember.AttendState.Inviting
                && !ConfMemberChecks.isSelf(member)
                && member.getAttendState() != ConfMember.AttendState.Active) {
            EventTracker2.trackClick(getPageSpmCnt(), "call", null);
            CallInviter.invite(getContext(), ConfEngine.Companion.getInstance().getCurrentSession(), member, getPageSpmCnt());
            consumed = true;
        }

        if (consumed) {
            return;
        }

        // Without full-screen grid a single tap focuses the member; with it, single taps toggle
        // full screen and focusing moves to double-click.
        if (!supportsFullScreenGrid) {
            // 分页视图点聚焦
            focusMember(node);
        } else {
            refreshPages();
        }
    }

    /**
     * Three routes: local focus on this fragment's session plus gallery mode, a collaborative node
     * that only changes the collaborative manager state, or the engine's current session focus
     * manager plus gallery mode.
     */
    private void focusMember(MemberNode node) {
        if (useLocalFocus) {
            LocalFocusManager.get(confSession).setFocusedNode(node);
            DisplayModeManager dmManager = DisplayModeManager.getInstance(confSession);
            if (dmManager != null) {
                //切换为gallery模式
                dmManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
            }
        } else {
            if (node instanceof CollaborativeNode) {
                CollaborativeManager mgr = CollaborativeManager.getInstance(confSession);
                if (mgr != null) {
                    mgr.setState(2);
                }
            } else {
                // This branch uses the engine's current session rather than confSession, and
                // switches to gallery only when a focus manager exists.
                FocusManager focusManager = FocusManager.getInstance(ConfEngine.Companion.getInstance().getCurrentSession());
                if (focusManager != null) {
                    focusManager.setFocusedNode(node);
                    DisplayModeManager dmManager = DisplayModeManager.getInstance(ConfEngine.Companion.getInstance().getCurrentSession());
                    if (dmManager != null) {
                        //切换为gallery模式
                        dmManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
                    }
                }
            }
        }
    }

    @Override
    public void onMemberLongPress(View anchorView, MemberNode node) {
        // Nodes without a member, such as empty cells, get no menu.
        if (null == node || null == node.member) {
            return;
        }

        if (node instanceof CollaborativeNode) { //屏幕共享长按暂不弹菜单
            return;
        }
        ConfMemberOperateHelper.showMemberOptions(getContext(), getFragmentManager(), ConfEngine.Companion.getInstance().getCurrentSession(), node.member, getPageSpmCnt());
    }

    @Override
    public void onMemberDoubleClick(View anchorView, final MemberNode node) {
        if (null == node) {
            return;
        }

        // Double-click acts only in full-screen grid mode and only on members whose state is
        // Active.
        if (supportsFullScreenGrid && node.member != null &&
                (node.member.getAttendState() == ConfMember.AttendState.Active)) {
             // Focuses the member and then leaves full screen by passing false explicitly rather
             // than toggling.
             Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    focusMember(node);
                    toggleFullScreen(false);
                }
            };
            if (transitionHelper == null) {
                runnable.run();
            } else {
                // The subscription is built from the layout info of the page currently shown; the
                // runnable is handed to the animator along with the tapped view.
                transitionHelper.show(anchorView, node,
                        VideoSubscribeFactory.createSubscription(((VideoConfDynamicGridFragment) currentFragment).page.layoutInfo), runnable);
            }
        }
    }

    @Override
    public Map<String, String> getPageArgs() {
        return EventTracker2.getPageArgs(ConfEngine.Companion.getInstance().getCurrentSession());
    }

    @Override
    public String getPageName() {
        return "Meetings_Room";
    }

    @Override
    public String getPageSpmCnt() {
        return "a21hs.b61281006";
    }

    /**
     * Despite the name this only chooses a grid policy: FourGrid is the default passed to the
     * setting, NineGrid and FourGrid map to fixed policies and any other mode falls back to
     * selectPolicy. Example: with no setting, layoutMode stays FourGrid and the four-grid policy
     * is returned.
     */
    protected final GridPolicy updateDots() {
        // 默认4宫格
        LayoutMode layoutMode = LayoutMode.FourGrid;
        PageLayoutModeItem modeItem = (PageLayoutModeItem) SettingFactory.getSetting2(confSession, TeleSettingKey.PageLayoutMode);
        if (modeItem != null) {
            layoutMode = modeItem.getLayoutMode(layoutMode);
        }
        if (layoutMode == LayoutMode.NineGrid) {
            return GridPolicy.getNineGridPolicy();
        }
        if (layoutMode == LayoutMode.FourGrid) {
            return GridPolicy.getFourGridPolicy();
        }
        // 其他情况走当前策略
        return GridPolicy.selectPolicy(confSession);
    }

    @Override
    public final int getPageSize() {
        // Returns the cell count per page from the active grid policy.
        return updateDots().getGridCount(confSession);
    }

    @Override
    public void onSettingChanged(TeleSettingKey key, Object value) {
        // Other setting keys are ignored.
        if (key == TeleSettingKey.PageLayoutMode) {
            // 大屏高清不允许2+N宫格
            if (!isLargeScreen || (value == LayoutMode.FourGrid || value == LayoutMode.NineGrid)) {
                // Capacity is updated before refreshMembers so the visible page is rebuilt at the
                // new size.
                pageManager.setPageCapacity(updateDots().getGridCount(confSession));
                if (currentFragment != null) {
                    ((VideoConfDynamicGridFragment) currentFragment).refreshMembers();
                }
            }
        }
    }

    @Override
    public void toggleFullScreen(Boolean expected) {
        Fragment parent = getParentFragment();
        // Only a parent that implements IFullScreenConsumer is told; otherwise the request is
        // silently dropped, and the expected value, including null, passes through unchanged.
        if (parent instanceof IFullScreenConsumer) {
            ((IFullScreenConsumer) parent).toggleFullScreen(expected);
        }
    }

    @Override
    public final VideoConfPageFragment createPageFragment(int position) {
        // The layout strategy calls updateDots on every call, so pages follow the current layout
        // setting without being rebuilt.
        VideoConfDynamicGridFragment fragment = new VideoConfDynamicGridFragment(pageManager.getPage(position)) {
            @Override
            public final GridLayout getLayoutStrategy() {
                return updateDots().getLayout(ConfEngine.Companion.getInstance().getCurrentSession());
            }

            @Override
            public final boolean shouldHandleTap() {
                return supportsFullScreenGrid;
            }
        };
        // The scroll observer is attached only when the stream load strategy flag is on for this
        // session.
        if (SessionGrayFlags.isStreamLoadStrategyEnabled(confSession)) {
            fragment.scrollStateObserver = new ViewPagerScrollStateObserver(viewPager);
        }
        // Collaborative nodes get a CollaborativeItemView that is added to the parent before being
        // returned; every other node gets null.
        fragment.itemViewFactory = new INodeItemViewFactory() {
            @Override
            public INodeItemView createNodeItemView(ViewGroup parent, MemberNode node) {
                if (node instanceof CollaborativeNode) {
                    CollaborativeItemView iv = new CollaborativeItemView(parent.getContext());
                    iv.setCollaborativeNode((CollaborativeNode) node);
                    parent.addView(iv);
                    return iv;
                }
                return null;
            }
        };
        // Routes this page's tap, long-press and double-click events back to this fragment.
        fragment.callback = this;
        fragment.setHostActivity(attachToActivity ? activity : getActivity());
        return fragment;
    }
}
