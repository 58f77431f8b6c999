package com.alibaba.android.dingtalkui.ptr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PullIndicator;
import unnamed.R;

/** The pull-to-refresh layout: its header follows the pull, the refresh and its completion. */
@RunWith(RobolectricTestRunner.class)
public class DtPullToRefreshTest {

    @Test
    public void headerTextFollowsRefreshAndPullThreshold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DtPullToRefreshLayout layout = new DtPullToRefreshLayout(activity) {
            {
                addView(new View(activity));
                onFinishInflate();
            }
        };
        layout.setHeaderTextContent(new DtPullToRefreshLayout.HeaderTextContent());
        TextView text = layout.getHeader().getView().findViewById(R.id.ptr_header_text);
        assertEquals("Pull down to refresh", text.getText().toString());

        // Not laid out, so nothing scrolls; the header is then held pulled 50 px down while the refresh completes.
        // (The looper is not run after that: the library's scroll back re-posts itself until the clock moves.)
        PullIndicator position = new PullIndicator();
        layout.setPtrIndicator(position);
        layout.setLoadingMinTime(0);
        layout.autoRefresh(true);
        assertEquals("Refreshing…", text.getText().toString());
        position.setCurrentPos(50);
        layout.refreshComplete();
        assertEquals("Refreshed", text.getText().toString());

        // A pull past the refresh share (1.2 of the header) asks for a release; a shorter one scales the picture.
        DtPull2RefreshHeaderWithSanduo sanduo = new DtPull2RefreshHeaderWithSanduo(activity);
        sanduo.setHeaderTextContent(new DtPullToRefreshLayout.HeaderTextContent());
        TextView sanduoText = sanduo.findViewById(R.id.ptr_header_text);
        PullIndicator indicator = new PullIndicator();
        indicator.setHeaderHeight(100);
        indicator.setCurrentPos(130);
        sanduo.onUIPositionChange(layout, true, PtrFrameLayout.PTR_STATUS_PREPARE, indicator);
        assertEquals("Release to refresh", sanduoText.getText().toString());
        indicator.setCurrentPos(50);
        sanduo.onUIPositionChange(layout, true, PtrFrameLayout.PTR_STATUS_PREPARE, indicator);
        assertEquals("Pull down to refresh", sanduoText.getText().toString());
        assertEquals(0.5f, sanduo.findViewById(R.id.ptr_header_image).getScaleX(), 0.001f);
    }
}
