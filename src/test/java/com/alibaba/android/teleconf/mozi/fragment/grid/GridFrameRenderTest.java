package com.alibaba.android.teleconf.mozi.fragment.grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.android.moziapp.fragment.PageManager;
import com.alibaba.android.moziapp.ui.MoziFrameBundleRenderView;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.mozisdk.mozi.client.render.frame.McsVideoFrameBundle;
import com.alibaba.android.teleconf.mozi.v3.conf.running.grid.VideoConfDynamicGridFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.mozi.RendererCommon;
import org.webrtc.mozi.VideoFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FrameBundleEglRender;
import unnamed.MemberNode;
import unnamed.TrackedVideoFrame;

/**
 * A grid page's shared frame render starts when the page is shown: it reports its first frame once
 * (an empty bundle is no frame), and once the page is destroyed it gives bundles back undrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class GridFrameRenderTest {

    @Test
    public void theRenderReportsItsFirstFrameOnceWhileShownAndGivesBundlesBackAfterThePageEnds() {
        ConfTestEngine.init("f-host");
        IConfSession host = ConfTestEngine.call("frames");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        PageManager.Page<MemberNode> page = new PageManager.Page<>(0);
        page.setNodes(MemberNodeManager.fromSession(host).getMemberNodes());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        VideoConfDynamicGridFragment fragment = new VideoConfDynamicGridFragment(page);
        fragment.setHostActivity(activity);
        fragment.create();
        activity.setContentView(fragment.view);
        fragment.resume();

        FrameBundleEglRender render = ((MoziFrameBundleRenderView) fragment.gridLayout.getChildAt(0)).eglRenderer;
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
        render.onMcsFrameBundle(new McsVideoFrameBundle(new ArrayList<TrackedVideoFrame>()));
        assertEquals(0, firstFrames.get());
        render.onMcsFrameBundle(bundle(new AtomicInteger()));
        render.onMcsFrameBundle(bundle(new AtomicInteger()));
        assertEquals(1, firstFrames.get());

        fragment.pause();
        fragment.destroy();
        AtomicInteger released = new AtomicInteger();
        render.onMcsFrameBundle(bundle(released));
        assertEquals(1, released.get());
        assertEquals(1, firstFrames.get());
        controller.pause().stop().destroy();
    }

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
