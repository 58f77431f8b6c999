/*
 * Opens a ten-member hosted meeting, the host plus nine guests, in nine-grid layout through the
 * MeetingScreen.beforeOpen hook, then feeds the first page's FrameBundleEglRender by hand. The
 * render's listener counts first-frame callbacks, and the bundle helper's buffer counts releases.
 * The test then switches to four-grid and jumps to the last page, far from page 0, so that page is
 * destroyed. A bundle delivered after that must be released without another first frame.
 */
package com.alibaba.android.teleconf.mozi.fragment.grid;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.moziapp.ui.MoziFrameBundleRenderView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameBundle;
import com.alibaba.android.rimet.R;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.LargeVideoConfDynamicGridModeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.VideoFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FrameBundleEglRender;
import unnamed.PageLayoutModeItem;
import unnamed.SettingFactory;
import unnamed.TrackedVideoFrame;

/**
 * The running meeting's paged grid: ten members make two pages of the nine-grid, three of the
 * four-grid. A page's shared frame render reports its first frame once (an empty bundle is no
 * frame), and once the page is swiped far off and destroyed it gives bundles back undrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class GridFrameRenderTest {

    /**
     * Reads the current session's page-layout setting, used before the screen opens and again to
     * change mode mid-meeting.
     */
    private static PageLayoutModeItem layout() {
        return (PageLayoutModeItem) SettingFactory.getSetting(MeetingScreen.session(), TeleSettingKey.PageLayoutMode);
    }

    @Test
    public void tenMembersFillTheGridsPagesWhoseRenderDrawsOnlyWhileThePageLives() {
        // Setting nine-grid in beforeOpen means the screen is first built in that mode: ten
        // members over nine per page gives 2 pages.
        MeetingScreen.beforeOpen = confId -> layout().setLayoutMode(LayoutMode.NineGrid);
        TeleVideoConfActivity screen = MeetingScreen.asHost("frames", "g1", "g2", "g3", "g4", "g5", "g6", "g7", "g8", "g9");
        LargeVideoConfDynamicGridModeFragment grid = MeetingScreen.find(screen.getSupportFragmentManager(), LargeVideoConfDynamicGridModeFragment.class);
        ViewPager pager = grid.getView().findViewById(R.id.conf_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // The first child of page 0 is the render view, and its eglRenderer is fed bundles
        // directly.
        FrameBundleEglRender render = ((MoziFrameBundleRenderView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).eglRenderer;
        final AtomicInteger firstFrames = new AtomicInteger();
        render.renderListener = new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                firstFrames.incrementAndGet();
            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            }
        };
        // An empty bundle carries no frame, so the count stays at 0.
        render.onMcsFrameBundle(new McsVideoFrameBundle(new ArrayList<TrackedVideoFrame>()));
        assertEquals(0, firstFrames.get());
        render.onMcsFrameBundle(bundle(new AtomicInteger()));
        // Two real bundles still give one first frame, since the callback is counted once.
        render.onMcsFrameBundle(bundle(new AtomicInteger()));
        assertEquals(1, firstFrames.get());

        layout().setLayoutMode(LayoutMode.FourGrid);
        ConfTestEngine.idle();
        // At four per page, ten members need 3 pages (4 + 4 + 2).
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps two pages at once without smooth scrolling; the idle after it lets the pager
        // destroy page 0, the one that owns the render.
        pager.setCurrentItem(2, false);
        ConfTestEngine.idle();
        AtomicInteger released = new AtomicInteger();
        render.onMcsFrameBundle(bundle(released));
        // The bundle is handed back undrawn: its buffer is released once and no new first frame is
        // reported.
        assertEquals(1, released.get());
        assertEquals(1, firstFrames.get());
    }

    /**
     * Builds a one-frame 640x360 bundle whose buffer's release bumps the given counter. retain
     * does nothing, so the counter reflects releases alone.
     */
    private static McsVideoFrameBundle bundle(final AtomicInteger released) {
        VideoFrame.Buffer buffer = new VideoFrame.Buffer() {
            @Override
            public int getWidth() {
                return 640;
            }

            @Override
            public int getHeight() {
                return 360;
            }

            @Override
            public void retain() {
            }

            @Override
            public void release() {
                released.incrementAndGet();
            }
        };
        TrackedVideoFrame frame = new TrackedVideoFrame("cam", new VideoFrame(buffer, 0, 0), null);
        return new McsVideoFrameBundle(Collections.singletonList(frame));
    }
}
