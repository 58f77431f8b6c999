/*
 * Checks the Flutter plugin in Robolectric: FlutterInterface.getInstance gives a FlutterImpl whose
 * start has registered the Flutter statistic points. openFlutterPageByOriginUrl takes a dingtalk
 * page URL, starts the Flutter engine and opens the page named by f_page. A plain page opens
 * DTFlutterActivity, which hosts a DTFlutterFragment for that page, while f_t_mode=modal places
 * the page in a DTFlutterDialogFragment on the host activity. A second test checks how a nested,
 * encoded f_query value is decoded.
 */
package com.alibaba.dingtalk.flutterimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.dingtalk.flutterimpl.container.DTFlutterActivity;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterDialogFragment;
import com.alibaba.dingtalk.flutterimpl.container.DTFlutterFragment;
import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.FlutterEngineManager;

/** The Flutter plugin opens a page's screen after starting the engine, and a modal page in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageTest {

    @Test
    public void pageOpensInItsScreenAndModalPageInADialog() {
        // A plain host activity that serves as the origin of both opens.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterInterface flutter = FlutterInterface.getInstance();
        assertTrue(flutter instanceof FlutterImpl);
        // the start's Flutter task registered the engine and page statistic points
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        assertTrue(statistics.isRegistered("Flutter_Hummer", "FlutterPagesLoad"));

        flutter.openFlutterPageByOriginUrl(host, Uri.parse("dingtalk://dingtalkclient/page/flutter?f_page=calendar_home&f_unique_id=7"));
        // The engine is already up when the open returns, before any looper idle.
        assertTrue(FlutterEngineManager.getInstance().initialized.get());
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DTFlutterActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("calendar_home", opened.getStringExtra("f_page"));
        DTFlutterActivity screen = Robolectric.buildActivity(DTFlutterActivity.class, opened).setup().get();
        DTFlutterFragment page = null;
        // Keeps the last DTFlutterFragment among the screen's fragments and skips fragments of
        // other types.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            page = f instanceof DTFlutterFragment ? (DTFlutterFragment) f : page;
        }
        assertNotNull(page);
        assertEquals("calendar_home", page.getUrl());

        flutter.openFlutterPageByOriginUrl(host, Uri.parse("dingtalk://dingtalkclient/page/flutter?f_page=picker&f_t_mode=modal"));
        // Runs the main looper so the dialog fragment's pending transaction completes before the
        // lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("DTFlutterDialogFragment");
        assertTrue(dialog instanceof DTFlutterDialogFragment);
        // The dialog hosts the page as its first child fragment.
        assertTrue(dialog.getChildFragmentManager().getFragments().get(0) instanceof DTFlutterFragment);
    }

    @Test
    public void anEncodedAmpersandStaysInsideItsQueryValue() {
        // f_query decodes once to title=R%26D&day=7, which splits on the plain & into two pairs;
        // each value is then decoded again, giving R&D and 7, whereas decoding twice before the
        // split would cut R&D in two.
        Fragment page = FlutterInterface.getInstance().getFlutterFragment(
                "dingtalk://dingtalkclient/page/flutter?f_page=calendar_home&f_query=title%3DR%2526D%26day%3D7", false);
        assertEquals("R&D", ((DTFlutterFragment) page).getUrlParams().get("title"));
        assertEquals("7", ((DTFlutterFragment) page).getUrlParams().get("day"));
    }
}
