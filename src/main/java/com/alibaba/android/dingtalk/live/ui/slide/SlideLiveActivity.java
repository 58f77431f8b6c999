/*
 * onCreate copies the intent into a SlideLivePresenter.Request and starts the presenter, which
 * answers through the Navigator callbacks with a list to play, a web page or a replay. Each item
 * shown replaces the container and installs a fresh LiveRoomState and scene in LiveEnvironment. It
 * then starts play and either lays the AudienceRoomView over the player or builds the half-screen
 * view. Vertical flings are caught in dispatchTouchEvent. Teardown runs in the same order on
 * replace and on destroy.
 */
package com.alibaba.android.dingtalk.live.ui.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.LiveSceneViewType;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.live.ui.gesture.GestureRelativeLayout;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.dingtalk.live.ui.audience.AudienceRoomView;

import unnamed.H5LiveContainer;
import unnamed.HalfPlayerView;
import unnamed.LiveContainer;
import unnamed.LiveEnvironment;
import unnamed.LiveGrayUtils;
import unnamed.LiveNavigator;
import unnamed.LivePlayData;
import unnamed.LivePlayItem;
import unnamed.LiveRoomState;
import unnamed.LiveSceneRegistry;
import unnamed.PlayerViewCallback;
import unnamed.PublicLiveContainer;
import unnamed.R;
import unnamed.SlideLivePresenter;

/**
 * The page of public lives: extras "liveUuid" (or "liveUuids", a list to swipe through), "url"
 * (its web page), "type", "cid". A live going on plays full screen; a replay opens the replay page,
 * a notice (or a live whose detail cannot be had) its web page. Swiping up or down moves along
 * the list. With the page's slide switch off, a live first plays in half screen, and back from
 * full screen comes back to it.
 */
public class SlideLiveActivity extends DingtalkBaseActivity implements SlideLivePresenter.Navigator,
        PlayerViewCallback {
    /**
     * Child 0 is the container's view, taken as the player; the room layer or the half-screen root
     * sits above it.
     */
    FrameLayout root;
    LiveContainer container;
    final List<LivePlayItem> items = new ArrayList<>();
    /**
     * Position in items of the item shown; -1 before the first show.
     */
    int index;
    AudienceRoomView room;
    HalfPlayerView half;
    private View halfRoot;
    private View playerView;
    private GestureRelativeLayout roomLayer;
    private ILiveScene scene;
    private GestureDetector swipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any item is shown, ahead of the isSlideLive check in show.
        LiveEnvironment.instance.setSlideActive(LiveGrayUtils.isVideoPlayPageSlideEnabled());
        root = new FrameLayout(this);
        setContentView(root);
        Intent intent = getIntent();
        SlideLivePresenter.Request request = new SlideLivePresenter.Request();
        request.liveUuid = intent.getStringExtra("liveUuid");
        request.liveUuids = intent.getStringArrayExtra("liveUuids");
        request.cid = intent.getStringExtra("cid");
        request.url = intent.getStringExtra("url");
        // The int type defaults to the public live value. The loop picks the LiveType with that
        // value, and an unknown value leaves request.liveType as it was.
        int type = intent.getIntExtra("type", LiveType.PUBLIC_LIVE.value());
        for (LiveType t : LiveType.values()) {
            if (t.value() == type) {
                request.liveType = t;
            }
        }
        request.liveFromFlag = intent.getBooleanExtra("liveFromFlag", false);
        request.sourceTag = intent.getStringExtra("sourceTag");
        request.extra = intent.getExtras();
        swipe = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mainly vertical fling moves. A negative velocityY, with the finger going
                // up, moves to the next item; otherwise it moves to the previous one. The fling
                // claims the event only if the index changed, so at index 0 a downward fling calls
                // show(-1), changes nothing and returns false.
                if (Math.abs(velocityY) > Math.abs(velocityX)) {
                    int before = index;
                    show(velocityY < 0 ? index + 1 : index - 1);
                    return index != before;
                }
                return false;
            }
        });
        new SlideLivePresenter(this, request).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event first. With SimpleOnGestureListener defaults it returns
        // true only for a fling that moved, and then the children do not get that event.
        return swipe.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onGetDataList(List<LivePlayItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Resetting to -1 lets show(0) pass its same-index check even when 0 was shown before. An
        // empty or null list leaves the current container in place.
        index = -1;
        show(0);
    }

    /** Plays item i of the list; outside the list nothing changes. */
    public void show(int i) {
        if (i < 0 || i >= items.size() || i == index) {
            return;
        }
        index = i;
        PublicLiveContainer live = new PublicLiveContainer(this, getApplication());
        replace(live);
        // The room state is installed empty and filled after startPlay, from the play object and,
        // when the current session has a detail, its liveInfo.
        LiveRoomState state = new LiveRoomState();
        LiveEnvironment.instance.setRoomState(state);
        scene = LiveSceneRegistry.createScene(LiveType.PUBLIC_LIVE);
        LiveEnvironment.instance.getManager().setCurrentScene(scene);
        LiveEnvironment.instance.getManager().setActive(true);
        live.startPlay(items.get(i).params);
        LivePlayData data = LiveEnvironment.instance.getManager().getCurrentSession();
        AudienceRoomView.fillState(state, items.get(i).params.playObject,
                data == null || data.liveDetail == null ? null : data.liveDetail.liveInfo);
        // Taken after startPlay from child 0, which is the view replace just added.
        playerView = root.getChildAt(0);
        if (LiveEnvironment.instance.isSlideLive()) {
            openRoom();
        } else {
            // Inflated against root for its layout params but not attached; trySwitchSceneViewType
            // adds it.
            halfRoot = getLayoutInflater().inflate(R.layout.live_layout_half_player, root, false);
            half = new HalfPlayerView(this, this, halfRoot, (ViewGroup) halfRoot.findViewById(R.id.live_half_container),
                    scene);
            // half must exist first, since the HALF switch returns when half is null.
            trySwitchSceneViewType(LiveSceneViewType.HALF);
            half.refreshData(items.get(i).params.playObject);
        }
    }

    /** The viewer's controls over the live playing full screen now; null on a web page or in half screen. */
    public AudienceRoomView getRoom() {
        return room;
    }

    /** The half-screen view of the live; null in the slide page. */
    public HalfPlayerView getHalf() {
        return half;
    }

    private void openRoom() {
        roomLayer = new GestureRelativeLayout(this);
        root.addView(roomLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        room = new AudienceRoomView(this, roomLayer, this, scene);
        room.onInit();
    }

    private void closeRoom() {
        if (room != null) {
            room.destroy();
            room = null;
            root.removeView(roomLayer);
        }
    }

    @Override
    public void trySwitchSceneViewType(LiveSceneViewType type) {
        if (type == LiveSceneViewType.HALF) {
            if (half == null) {
                return;
            }
            closeRoom();
            // addView throws for a view that already has a parent, hence the check before
            // re-adding the half root.
            if (halfRoot.getParent() == null) {
                root.addView(halfRoot);
            }
            // The player moves into the half container, with the room closed first so no controls
            // stay over it.
            half.toHalfScreen(this, playerView);
            half.onSceneViewChanged(type);
            half.onScreenHalf();
        } else if (room == null && half != null) {
            half.onSceneViewChanged(type);
            half.onScreenFull(playerView.getParent());
        }
    }

    /** The player leaves the half container: it fills the page again, under the room's controls. */
    @Override
    public void onScreenFull(ViewParent playerParent) {
        // The player must leave its old parent before root can take it.
        if (playerParent instanceof ViewGroup) {
            ((ViewGroup) playerParent).removeView(playerView);
        }
        root.addView(playerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only the half root leaves the page; half itself is kept, so a later HALF switch can
        // attach halfRoot again.
        root.removeView(halfRoot);
        openRoom();
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void nav2H5Page(String url, LiveInfoObject liveInfo) {
        H5LiveContainer page = new H5LiveContainer(this, getApplication());
        // replace closes any room and half view and destroys the previous container; index and
        // items stay as they were.
        replace(page);
        page.bindData(new H5LiveContainer.H5PageData(url, liveInfo));
    }

    @Override
    public void nav2LiveReplay(LiveDetailObject detail, SlideLivePresenter.Request request) {
        // A null detail is passed on as null info, which only finishes the page.
        nav2LiveReplay(detail == null ? null : detail.liveInfo, request);
    }

    @Override
    public void nav2LiveReplay(LiveInfoObject info, SlideLivePresenter.Request request) {
        if (info != null) {
            LiveNavigator.openReplay(this, info.playUrl, info.token, info.liveUuid, info.cid, info.title, null);
        }
        finish();
    }

    /** The container shown now. */
    public LiveContainer getContainer() {
        return container;
    }

    private void replace(LiveContainer next) {
        // Order: the room, then the half view, then the old container is deactivated and
        // destroyed, and only then are the views cleared. The new container's view is added before
        // its onStart and onResume.
        closeRoom();
        if (half != null) {
            half.destroy();
            half = null;
        }
        if (container != null) {
            container.onDeactivate();
            container.onDestroy();
        }
        root.removeAllViews();
        container = next;
        root.addView(next.createView(root));
        next.onStart();
        next.onResume();
    }

    @Override
    public void onBackPressed() {
        // The room gets the back press first; the page goes back only when no room is open or the
        // room declines it.
        if (room == null || !room.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        if (container != null) {
            container.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (container != null) {
            container.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        closeRoom();
        if (half != null) {
            half.destroy();
        }
        if (container != null) {
            container.onDeactivate();
            container.onDestroy();
        }
        // The shared session and room state are cleared after the container is destroyed.
        LiveEnvironment.instance.getManager().releaseSession();
        LiveEnvironment.instance.setRoomState(null);
        super.onDestroy();
    }
}
