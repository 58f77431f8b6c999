/*
 * Exercises the immersive web container: with its switch on, the navigator opens a URL as a
 * fragment tagged ImmerseContainer on the host screen. The tests check the navigation bar color
 * taken from the URL and a local broadcast turned into page JavaScript. They also check that a
 * kept-alive page's web view is released when a later page is kept under the same URL, and that a
 * camera photo reaches the page's file input. Each test sets switches in the shared feature
 * config, and tearDown resets them.
 */
package com.alibaba.lightapp.runtime.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureConfig;
import unnamed.FileChooserDelegate;
import unnamed.RuntimeNavigator;

/** A web page opened by the navigator with the immersive switch on lands in a container over the host screen. */
@RunWith(RobolectricTestRunner.class)
public class ImmerseContainerTest {

    @After
    public void tearDown() {
        // Resetting to null after every test keeps one test's switches from carrying into the
        // next, since the config is shared.
        FeatureConfig.set("lightapp_immerse_enable", null);
        FeatureConfig.set("ra_6535x_immerse_to_common_android", null);
        FeatureConfig.set("ra_6515x_input_camera_result_android", null);
    }

    @Test
    public void pageOpensInContainerWithNavColorAndCheckInEvent() {
        FeatureConfig.set("lightapp_immerse_enable", true);
        FeatureConfig.set("ra_6535x_immerse_to_common_android", true);
        LaunchHomeActivity host = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://example.com/page?dd_nav_bgcolor=ff0000");
        RuntimeNavigator.open(host, bundle, false);
        // The container is added through work posted to the main looper, so the fragment can only
        // be found after idling.
        shadowOf(Looper.getMainLooper()).idle();

        ImmerseWebViewFragment page = (ImmerseWebViewFragment) host.getSupportFragmentManager().findFragmentByTag("ImmerseContainer");
        assertNotNull(page);
        // The URL's dd_nav_bgcolor value ff0000 becomes the opaque color 0xFFFF0000 on the bar's
        // model.
        assertEquals(0xFFFF0000, page.getImmerseBarView().getDelegateModel().backgroundColor);

        // Sent synchronously, so the page must have evaluated its script by the time the next line
        // reads it.
        LocalBroadcastManager.getInstance(host).sendBroadcastSync(new Intent("auto_check_in"));
        String js = shadowOf(page.getImmerseWebView()).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"autoCheckIn\""));
    }

    @Test
    public void aPageKeptAliveAgainUnderTheSameUrlReleasesTheWebViewOfTheOneKeptBefore() {
        FeatureConfig.set("lightapp_immerse_enable", true);
        ImmerseWebViewFragment first = openAndCloseKeptAlive("https://example.com/kept");
        // Both calls use the same URL; only the page kept second still holds its web view.
        ImmerseWebViewFragment second = openAndCloseKeptAlive("https://example.com/kept");
        assertNull(first.getCurrentWebView());
        assertNotNull(second.getCurrentWebView());
    }

    /**
     * Builds a new host for each call and marks the page kept alive before the host is destroyed.
     * It returns the page so its web view can be checked afterwards.
     */
    private static ImmerseWebViewFragment openAndCloseKeptAlive(String url) {
        ActivityController<LaunchHomeActivity> host = Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RuntimeNavigator.open(host.get(), bundle, false);
        shadowOf(Looper.getMainLooper()).idle();
        ImmerseWebViewFragment page = (ImmerseWebViewFragment) host.get().getSupportFragmentManager().findFragmentByTag("ImmerseContainer");
        page.keepAlive = true;
        host.pause().stop().destroy();
        return page;
    }

    @Test
    public void aPhotoTakenForTheFileInputReachesThePage() {
        FeatureConfig.set("lightapp_immerse_enable", true);
        FeatureConfig.set("ra_6515x_input_camera_result_android", true);
        LaunchHomeActivity host = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://example.com/form");
        RuntimeNavigator.open(host, bundle, false);
        shadowOf(Looper.getMainLooper()).idle();
        ImmerseWebViewFragment page = (ImmerseWebViewFragment) host.getSupportFragmentManager().findFragmentByTag("ImmerseContainer");
        List<Uri[]> received = new ArrayList<>();
        // The received list collects every URI array the page hands back to the file input
        // callback.
        page.onShowFileChooser(received::add);
        page.openCamera();

        // the camera app writes the photo where it was told and answers with no data uri
        Intent camera = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result intent carries no data URI, as when a camera writes to the output it was
        // handed. The page must still answer with that output URI.
        page.onActivityResult(FileChooserDelegate.REQUEST_CHOOSE_FILE, Activity.RESULT_OK, new Intent());
        assertEquals(1, received.size());
        assertNotNull(received.get(0));
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), received.get(0)[0]);
    }
}
