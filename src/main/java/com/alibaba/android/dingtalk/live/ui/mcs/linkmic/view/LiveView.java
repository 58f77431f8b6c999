/*
 * Draws the link-mic video area as a FrameLayout holding one of three things: a RecyclerView grid
 * of members, that grid plus a floating small member window for picture-in-picture, or a full-size
 * screencast panel. initClient must run before start, measuring or any layout callback, because
 * all of them dereference the presenter. start applies the presenter's current layout type and
 * then subscribes, so later changes arrive through onLayoutTypeChanged and are re-applied. While
 * the presenter reports screencasting, layout changes are skipped. Child views are built lazily:
 * clearViews drops every reference, and each show method rebuilds the grid when the adapter or
 * layout manager is null.
 */
package com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.presenter.ILiveViewPresenter;
import com.alibaba.android.dingtalk.live.widget.LiveScreencastingView;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.data.LiveInfo;
import com.alibaba.android.mcslive.services.ScreencastService;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.List;

import unnamed.ActivityProvider;
import unnamed.ToastUtils;
import unnamed.EventTracker;
import unnamed.LiveViewPresenter;
import unnamed.MainScreenHintListener;
import unnamed.LogUtil;
import unnamed.LiveLogger;
import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.NumberParser;
import unnamed.ErrorInfo2;
import unnamed.LiveResources;

/**
 * Acts as the grid adapter's long-click target, the screencast panel's button listener, the
 * client's layout listener and an audio-share observer, so all of these callbacks land in this one
 * view.
 */
public class LiveView extends FrameLayout implements ILiveView, LiveGridAdapter.ItemLongClickListener, LiveScreencastingView.IViewListener, LiveInfo.LayoutChangeListener, ScreencastService.AudioShareObserver {
    private RecyclerView recyclerView;
    private LiveScreencastingView screencastingView;
    private SmallMemberView smallMemberView;
    /**
     * Created by initClient and null until then; most methods dereference it without a check.
     */
    ILiveViewPresenter presenter;
    private LiveGridAdapter gridAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Read by onMeasure to pick 16:9 or 9:16. It is copied into the adapter and the small window
     * when they are created.
     */
    private boolean isLandscape;
    ILiveView.MemberItemViewLongClickListener memberItemViewLongClickListener;
    private ILiveView.MemberItemViewClickListener memberItemViewClickListener;
    /**
     * Supplies where the small window goes; when it is null, showSmallWindow only logs and shows
     * no small window.
     */
    private ILiveView.SmallLayoutParamsProvider smallViewLayoutParamsProvider;

    public LiveView(Context context) {
        super(context);
        this.initBackground();
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initBackground();
    }

    public LiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initBackground();
    }

    /**
     * Called from all three constructors, so the background is set however the view is created.
     */
    private void initBackground() {
        this.setBackgroundColor(this.getContext().getResources().getColor(LiveResources.ColorResources.live_link_mic_background));
    }

    public void addGridLayout() {
        this.clearViews();
        this.recyclerView = new RecyclerView(this.getContext());
        // Main-screen mode always uses one column; otherwise spanCountFor is used, e.g. 3 members
        // give 2 columns.
        this.gridLayoutManager = new GridLayoutManager(this.getContext(), this.presenter.getLayoutType() == LiveInfo.LayoutType.LAYOUT_MAIN_SCREEN ? 1 : spanCountFor(this.presenter.getGridMemberList().size()));
        this.recyclerView.setLayoutManager(this.gridLayoutManager);
        // A 1dp gap, added only between cells by GridSpacingDecoration.
        this.recyclerView.addItemDecoration(new LiveView.GridSpacingDecoration(ActivityUtils.dp2px(this.getContext(), 1.0F)));
        this.gridAdapter = new LiveGridAdapter(this.presenter.getClient(), this.presenter.getLayoutType());
        this.gridAdapter.itemClickListener = new LiveGridAdapter.ItemClickListener() {
            public final void onGridItemClick(LiveMember liveMember) {
                if (LiveView.this.memberItemViewClickListener != null) {
                    LiveView.this.memberItemViewClickListener.onMemberItemViewClick(liveMember);
                }
            }
        };
        this.gridAdapter.itemLongClickListener = this;
        // The adapter is created fresh here, so it must be given the orientation that
        // setIsLandscape stored earlier.
        this.gridAdapter.isLandscape = this.isLandscape;
        this.recyclerView.setAdapter(this.gridAdapter);
        // The grid wraps its content and is centred, so it sits in the middle of the box that
        // onMeasure sizes.
        LayoutParams layoutParams = new LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        this.addView(this.recyclerView, layoutParams);
        this.gridAdapter.setMembers(this.presenter.getGridMemberList());
    }

    /**
     * clearViews first removes the grid and the small window, so the screencast panel fills the
     * view alone (-1, -1 is match-parent).
     */
    public void addScreencastView() {
        this.clearViews();
        this.screencastingView = new LiveScreencastingView(this.getContext());
        this.screencastingView.setCompactMode(false);
        // audio share state: 0 = off, 1 = starting, 2 = on
        this.screencastingView.setAudioShareState(this.presenter.isAudioSharing() ? 2 : 0);
        this.screencastingView.setItemViewListener(this);
        this.presenter.onStartScreencast();
        this.addView(this.screencastingView, new LayoutParams(-1, -1));
    }

    /**
     * Nulling each reference is what makes the null checks in the show methods rebuild the grid on
     * the next layout change.
     */
    private void clearViews() {
        this.smallMemberView = null;
        this.recyclerView = null;
        this.gridAdapter = null;
        this.gridLayoutManager = null;
        this.screencastingView = null;
        this.removeAllViews();
    }

    /**
     * Screencasting, or an adapter that asks for default measuring, keeps the parent's size as
     * given; every other case forces an exact 16:9 or 9:16 box.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean shouldUse = false;
        if (presenter.isScreencasting()) {
            shouldUse = true;
        } else if ( null != gridAdapter && gridAdapter.useDefaultMeasure() ) {
            shouldUse = true;
        }

        if (shouldUse) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // fit the view into a 16:9 area (9:16 in portrait)
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int newWidth;
            int newHeight;
            if (this.isLandscape) {
                // Landscape 1920x1200: ratio 1.6 is not above 1.7778, so width stays 1920 and
                // height becomes 1920/1.7778 = 1080.
                if ((float)width / (float)height > 1.7777778F) {
                    newWidth = (int)((float)height * 1.7777778F);
                    newHeight = height;
                } else {
                    newWidth = width;
                    newHeight = (int)((float)width / 1.7777778F);
                }
            }
            else if ((float)height / (float)width > 1.7777778F) {
                newWidth = width;
                newHeight = (int)((float)width * 1.7777778F);
            } else {
                newWidth = (int)((float)height / 1.7777778F);
                newHeight = height;
            }

            // EXACTLY specs make the FrameLayout and its centred grid lay out inside the computed
            // box, not the full space offered.
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
        }

    }

    /**
     * Each call builds a new LiveViewPresenter for this view and client; when one already exists,
     * the call only logs before replacing it.
     */
    public void initClient(ILinkMicClientInterface client) {
        if(null != this.presenter) {
            LogUtil.log("LiveView-initClient");
        }

        this.presenter = new LiveViewPresenter(this, client);
    }

    public void setSmallLayoutParamsProvider(ILiveView.SmallLayoutParamsProvider provider) {
        this.smallViewLayoutParamsProvider = provider;
    }

    /**
     * Also updates an adapter that already exists, so the next bind uses the new orientation.
     */
    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if(this.gridAdapter != null) {
            this.gridAdapter.isLandscape = isLandscape;
        }

    }

    /**
     * Order: show the view, start the presenter, draw the current layout once, then subscribe for
     * later layout changes.
     */
    public void start() {
        this.setVisibility(VISIBLE);
        this.presenter.start();
        this.applyLayoutType(this.presenter.getLayoutType());
        this.presenter.getClient().addLayoutChangeListener(this);
    }

    /**
     * Removes all children and unsubscribes, but leaves visibility unchanged.
     */
    public void stop() {
        this.clearViews();
        this.presenter.stop();
        this.presenter.getClient().removeLayoutChangeListener(this);
    }

    public void setMemberItemViewClickListener(ILiveView.MemberItemViewClickListener listener) {
        this.memberItemViewClickListener = listener;
    }

    public void setMemberItemViewLongClickListener(ILiveView.MemberItemViewLongClickListener listener) {
        this.memberItemViewLongClickListener = listener;
    }

    /**
     * Skipped in main-screen mode because updateMemberList would reset the span, e.g. 3 members
     * would give 2 columns and undo the single main column.
     */
    public void onMemberListChange(List<LiveMember> memberList) {
        if (this.presenter.getLayoutType() != LiveInfo.LayoutType.LAYOUT_MAIN_SCREEN) {
            this.updateMemberList(memberList);
        }

    }

    /**
     * Builds the grid if needed, forces one column, then shows a hint. Self gets a fixed text.
     * Another member's nick is formatted into the hint, or the profile is fetched first when the
     * nick is empty. With no top activity, no hint is shown, but the layout still switches.
     */
    private void showMainScreenMember(LiveMember member) {
        if (this.gridAdapter == null || this.gridLayoutManager == null) {
            LogUtil.log("onMainScreen-addGridLayout");
            this.addGridLayout();
        }

        this.setSpanCount(1);
        if (member.isSelf()) {
            ToastUtils.showToast(LiveResources.StringResources.dt_live_you_become_main_screen_hint);
        } else {
            Activity activity = ActivityProvider.getTopActivity();
            if (activity != null) {
                String userName = member.getAgent().userNick;
                long uid = NumberParser.parseLong(member.getUid(), (long)0);
                int resId = LiveResources.StringResources.dt_live_become_main_screen_hint;
                if (!TextUtils.isEmpty(userName)) {
                    ToastUtils.showToastMessage(activity.getString(resId, userName), null, 0);
                } else {
                    // nick unknown: load the user's profile before showing the hint
                    ContactInterface.getInstance().fetchUserProfile(uid, SpmTracker.wrap(new MainScreenHintListener(activity, resId), ApiEventListener.class, activity));
                }
            }
        }
        // The adapter switches to main-screen mode with this member only after the column count
        // and the hint are done.
        this.gridAdapter.setLayoutType(LiveInfo.LayoutType.LAYOUT_MAIN_SCREEN, member);
    }

    /**
     * Makes sure the grid exists, switches it to picture-in-picture and refreshes its members. It
     * then shows the presenter's small-window member in a floating view that is created once and
     * reused.
     */
    private void showSmallWindow() {
        if (null == gridAdapter) {
            LogUtil.log("onPicInPic-addGridLayout");
            addGridLayout();
        }

        gridAdapter.setLayoutType(LiveInfo.LayoutType.LAYOUT_PIC_IN_PIC, null);
        updateMemberList(presenter.getGridMemberList());
        final LiveMember member = presenter.getSmallWindowMember();
        LiveLogger.log("LiveView-", "showSmallWindow uid=", member.getUid());
        if (null == smallViewLayoutParamsProvider) {
            LiveLogger.log("LiveView-", "showSmallWindow mSmallViewLayoutParamsProvider = null");
        } else {
            if (null == smallMemberView) {
                this.smallMemberView = new SmallMemberView(this.getContext());
                this.smallMemberView.setClient(this.presenter.getClient());
                this.smallMemberView.setIsLandScape(this.isLandscape);
                // Layout params are fetched only when the view is created; later calls, such as a
                // swap, reuse that position.
                this.addView(this.smallMemberView, this.smallViewLayoutParamsProvider.getLayoutParams(this.isLandscape, member));
            }

            // The member and both listeners are reset on every call, so after a swap the long
            // press reports the new member rather than the one captured earlier.
            this.smallMemberView.setMember(member);
            this.smallMemberView.setOnCloseClickListener(new OnClickListener() {
                public final void onClick(View v) {
                    LiveView.this.presenter.closeSmallWindow();
                }
            });
            this.smallMemberView.setOnLongClickListener(new OnLongClickListener() {
                public final boolean onLongClick(View v) {
                    return LiveView.this.onGridItemLongPress(member);
                }
            });
        }
    }

    /**
     * Does nothing while screencasting. Every type other than picture-in-picture removes the small
     * window first, so it never lingers over grid or main-screen layouts.
     */
    private void applyLayoutType(LiveInfo.LayoutType layoutType) {
        if (!this.presenter.isScreencasting()) {
            if (layoutType != LiveInfo.LayoutType.LAYOUT_PIC_IN_PIC) {
                this.hideSmallWindow();
            }

            switch(layoutType) {
                case LAYOUT_GRID:
                    this.showGridLayout();
                    break;
                case LAYOUT_PIC_IN_PIC:
                    this.showSmallWindow();
                    break;
                case LAYOUT_MAIN_SCREEN:
                    this.showMainScreenMember(this.presenter.getMainScreenMember());
            }
        }

    }

    /**
     * Rebuilds the grid if clearViews dropped it, then recalculates the column count from the
     * current member list.
     */
    private void showGridLayout() {
        if (this.gridAdapter == null || this.gridLayoutManager == null) {
            LogUtil.log("onGrid-addGridLayout");
            this.addGridLayout();
        }

        this.gridAdapter.setLayoutType(LiveInfo.LayoutType.LAYOUT_GRID, null);
        this.updateMemberList(this.presenter.getGridMemberList());
    }

    public void hideSmallWindow() {
        if (null != this.smallMemberView) {
            this.removeView(this.smallMemberView);
            this.smallMemberView = null;
        }

    }


    /**
     * Acts only while the screencast panel is shown. It stops sharing if active; otherwise it
     * marks the panel as starting (1) and requests sharing.
     */
    public void onToggleAudioShareClick() {
        if (this.screencastingView != null) {
            if (this.presenter.isAudioSharing()) {
                this.presenter.stopAudioShare();
            } else {
                this.screencastingView.setAudioShareState(1);
                this.presenter.startAudioShare(new DDCallback<Object>() {
                    public final void onSuccess(Object data) {
                        // Success does not set state 2 here; onAudioShareChange sets the panel
                        // state from presenter.isAudioSharing().
                        EventTracker.track("scene_live_audio_share", "0");
                    }

                    public final void onFail(ErrorInfo2 errorInfo) {
                        EventTracker.track("scene_live_audio_share", "1");
                        // The panel may have been cleared while the request ran, so the reset to
                        // off (0) is guarded.
                        if (LiveView.this.screencastingView != null) {
                            LiveView.this.screencastingView.setAudioShareState(0);
                        }
                    }
                });

            }
        }
    }

    public void onStopShareClick() {
        // The top activity may be null when passed to the presenter.
        this.presenter.stopScreencast(ActivityProvider.getTopActivity());
    }

    /**
     * Ignores its argument and reads presenter.isAudioSharing() instead. The toast is shown even
     * when no screencast panel is present.
     */
    public void onAudioShareChange(boolean sharing) {
        if (this.screencastingView != null) {
            this.screencastingView.setAudioShareState(this.presenter.isAudioSharing() ? 2 : 0);
        }
        if (this.presenter.isAudioSharing()) {
            ToastUtils.showToast(LiveResources.StringResources.dt_live_sharing_device_audio_on);
        } else {
            ToastUtils.showToast(LiveResources.StringResources.dt_live_sharing_device_audio_off);
        }
    }


    /**
     * Returns false when no listener is set, so the long press is left unconsumed.
     */
    public boolean onGridItemLongPress(LiveMember member) {
        return this.memberItemViewLongClickListener != null ? this.memberItemViewLongClickListener.onMemberItemViewLongClick(member) : false;
    }


    public void onLayoutTypeChanged(LiveInfo.LayoutType type) {
        this.applyLayoutType(type);
    }

    /**
     * Re-running showSmallWindow reuses the existing small view and gives it the presenter's new
     * small-window member.
     */
    public void onSwapBigSmallWindow() {
        if (!this.presenter.isScreencasting()) {
            if (this.presenter.getLayoutType() == LiveInfo.LayoutType.LAYOUT_PIC_IN_PIC) {
                this.showSmallWindow();
            }

        }
    }

    public void onMainScreenMemberChanged(LiveMember mainScreenUser) {
        if (!this.presenter.isScreencasting()) {
            this.showMainScreenMember(mainScreenUser);
        }

    }

    public Context getViewContext() {
        return this.getContext();
    }

    public void setLinkMicListener(LinkMicDialogListener listener) {
        this.presenter.setLinkMicListener(listener);
    }

    /**
     * Does nothing without an adapter. Otherwise it sets the members and recalculates the columns
     * from their count.
     */
    private void updateMemberList(List<LiveMember> memberListDisplayInLinkMicGrid) {
        if (this.gridAdapter != null) {
            this.gridAdapter.setMembers(memberListDisplayInLinkMicGrid);
            this.setSpanCount(spanCountFor(memberListDisplayInLinkMicGrid.size()));
        }
    }

    /**
     * Changes only on a real difference, then rebinds every item. The adapter is non-null whenever
     * the layout manager is, because both are created in addGridLayout and cleared together in
     * clearViews.
     */
    private void setSpanCount(int spanCount) {
        if (this.gridLayoutManager != null && this.gridLayoutManager.getSpanCount() != spanCount) {
            this.gridLayoutManager.setSpanCount(spanCount);
            this.gridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 0 or 1 member gives 1 column, 2 to 4 give 2, and 5 or more give 3; e.g. 5 members give 3
     * columns.
     */
    private static int spanCountFor(int memberCount) {
        return memberCount <= 1 ? 1 : (memberCount <= 4 ? 2 : 3);
    }

    /**
     * Adds top spacing to items after the first row and left spacing to items after the first
     * column, so gaps appear only between cells. For example, with 2 columns, position 3 gets both
     * (3 >= 2 and 3 % 2 = 1), while position 0 gets neither.
     */
    static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int spanCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildLayoutPosition(view);
            outRect.top = position >= spanCount ? this.spacing : 0;
            outRect.left = position % spanCount != 0 ? this.spacing : 0;
        }
    }
}
