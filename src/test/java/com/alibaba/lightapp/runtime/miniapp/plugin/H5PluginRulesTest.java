/*
 * Sends bridge events through the web container's service, against a page built on a plain
 * activity. One test checks that memory trim levels reach a plugin listening for
 * memoryWarningEvent only while warnings are started. The other checks the permission guide. It
 * answers at once when the permission is held, and otherwise asks for the mapped permissions,
 * answering with an empty object when they are denied.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.nebula.util.H5ServiceUtils;
import dingtalk.alipay.mobile.nebulacore.core.H5PageImpl;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;

/** Bridge plugins handed to the web container at start: memory warnings and the permission guide. */
@RunWith(RobolectricTestRunner.class)
public class H5PluginRulesTest {

    /**
     * Unlike H5PluginsTest.call, this returns the reply without waiting, so the test can act
     * before the answer arrives. It still asserts the event was handled.
     */
    private static H5PluginsTest.Reply send(Activity activity, H5PageImpl page, String action, String params) {
        H5PluginsTest.Reply reply = new H5PluginsTest.Reply();
        H5Event event = new H5Event(action, params == null ? null : JSON.parseObject(params), page, activity);
        assertTrue(action + " handled", H5ServiceUtils.getH5Service().sendEvent(event, reply));
        return reply;
    }

    private static H5PageImpl page(Activity activity) {
        Bundle params = new Bundle();
        params.putString("appId", "1");
        params.putString("url", "https://a.example/");
        // The app id and URL go into the page's params bundle.
        return new H5PageImpl(activity, params);
    }

    @Test
    public void trimLevelsReachThePageOnlyBetweenStartAndStop() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity);
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();
        // Acts as the page's listener: it registers the memoryWarningEvent action and records each
        // event's params.
        H5ServiceUtils.getH5Service().addPlugin(new BasePlugin3() {
            @Override
            public void onPrepare(JsApiRegistry registry) {
                registry.addAction("memoryWarningEvent");
            }

            @Override
            public boolean handleEvent(H5Event event, H5BridgeContext context) {
                heard.add(event.e);
                return true;
            }
        });

        assertTrue(send(activity, page, "startMemoryWarning", null).await().getBooleanValue("success"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(1, heard.size());
        // The event carries the trim level passed to the activity.
        assertEquals(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, heard.get(0).getIntValue("level"));

        send(activity, page, "stopMemoryWarning", null).await();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // Still one event: after stopMemoryWarning the trim call sends nothing.
        assertEquals(1, heard.size());
    }

    @Test
    public void authGuideAsksForTheMappedPermissionsAndAnswersGrantOrNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera is already granted, so the reply comes without a request.
        JSONObject granted = send(activity, page, "showAuthGuide", "{authType:'CAMERA'}").await();
        assertEquals("CAMERA", granted.getString("grantedauthType"));
        assertTrue(granted.getBooleanValue("shown"));

        H5PluginsTest.Reply denied = send(activity, page, "showAuthGuide", "{authType:'PHOTO'}");
        // Lets the permission request start, so its activity and fragment can be found.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // PHOTO maps to both external storage permissions.
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(asked, shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentByTag("PermissionRequester.fragment1000");
        // The fragment takes the request code 1000 masked to its low byte: 1000 & 0xff = 232.
        fragment.onRequestPermissionsResult(1000 & 0xff, asked,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Both permissions were denied, so the reply is an empty object rather than an error code.
        assertTrue(denied.await().isEmpty());
    }
}
