package com.alibaba.android.dingtalkui.ptr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PullIndicator;
import unnamed.R;

/** The pull-to-refresh header with the picture: its text and picture follow the pull. */
@RunWith(RobolectricTestRunner.class)
public class DtPullToRefreshTest {

    @Test
    public void sanduoHeaderAsksForReleasePastThreshold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DtPullToRefreshLayout layout = new DtPullToRefreshLayout(activity);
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
