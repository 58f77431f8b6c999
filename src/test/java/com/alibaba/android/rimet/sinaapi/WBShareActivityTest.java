/*
 * Resolves the share-answer action for this package from the manifest, sets a listener on the Sina
 * executor, and starts the activity with that intent. The activity must finish and pass error code
 * 1 to the listener. Started without any share extras, it stays open.
 */
package com.alibaba.android.rimet.sinaapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.laiwang.tide.share.business.excutor.ShareToManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weibo's share answer, resolved from the manifest, reaches the share executor and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {

    @Test
    public void shareAnswerGoesToTheSinaExecutor() {
        Application app = RuntimeEnvironment.getApplication();
        // The errcode extra, 1, is what must reach the listener; the error string "cancelled" is
        // not checked.
        Intent answer = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(app.getPackageName())
                .putExtra("_weibo_resp_errcode", 1).putExtra("_weibo_resp_errstr", "cancelled");
        ResolveInfo info = app.getPackageManager().resolveActivity(answer, 0);
        assertNotNull(info);
        // The initial -1 separates "no callback" from a callback that reports code 0.
        final int[] code = {-1};
        ShareToManager.getInstance().getSinaExecutor(app).setListener(new ShareToManager.ShareListener() {
            @Override
            public void onShareResult(int c, String message) {
                code[0] = c;
            }
        });
        WBShareActivity screen = Robolectric.buildActivity(WBShareActivity.class,
                answer.setClassName(app, info.activityInfo.name)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(1, code[0]);

        WBShareActivity noAnswer = Robolectric.buildActivity(WBShareActivity.class,
                new Intent().setClassName(app, WBShareActivity.class.getName())).setup().get();
        // An intent without the share extras leaves the screen open instead of finishing it.
        assertFalse(noAnswer.isFinishing());
    }
}
