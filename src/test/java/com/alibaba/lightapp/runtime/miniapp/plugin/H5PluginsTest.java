/*
 * Sends bridge events through the web container's service to its registered plugins, each against
 * a page built on a test activity. Each test checks the reply or the effect on the activity,
 * system settings, content resolver or files. Reply records the answer, and call waits for it
 * while idling the main looper, so replies from posted work are still seen. Test services go into
 * the service locator where a plugin asks the server. A listening plugin acts as the page where a
 * plugin sends an event back.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Base64;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppMainComponentActivity;
import com.alibaba.lightapp.runtime.miniapp.rpc.OpenAppAuthIService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dingtalk.alipay.mobile.h5container.api.H5BridgeContext;
import dingtalk.alipay.mobile.h5container.api.H5Event;
import dingtalk.alipay.mobile.h5container.api.H5Session;
import dingtalk.alipay.mobile.nebula.util.H5ServiceUtils;
import dingtalk.alipay.mobile.nebulacore.core.H5PageImpl;
import dingtalk.alipay.mobile.nebulacore.core.H5SessionImpl;
import unnamed.BasePlugin3;
import unnamed.JsApiRegistry;
import unnamed.LoadCallback;
import unnamed.ServiceLocator;

/** The bridge plugins the app hands the web container at start, reached through its service. */
@RunWith(RobolectricTestRunner.class)
public class H5PluginsTest {

    /** Keeps the replies of one call. */
    static final class Reply implements H5BridgeContext {
        /**
         * Counted down by the first reply; a later reply overwrites result, but the latch stays at
         * zero.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Volatile so a reply written on another thread is seen by await.
         */
        volatile JSONObject result;

        /**
         * Runs up to 100 rounds of idling the main looper and waiting 50 ms, about five seconds in
         * all. It returns null if no reply came.
         */
        JSONObject await() throws InterruptedException {
            for (int i = 0; i < 100 && done.getCount() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(50, TimeUnit.MILLISECONDS);
            }
            return result;
        }

        public boolean sendBridgeResult(JSONObject r) {
            result = r;
            done.countDown();
            return true;
        }

        public boolean sendBridgeResult(String key, Object value) {
            JSONObject r = new JSONObject();
            r.put(key, value);
            return sendBridgeResult(r);
        }

        /**
         * Only the code is kept and the message is dropped, so tests compare error codes alone.
         */
        public boolean sendError(int error, String message) {
            JSONObject r = new JSONObject();
            r.put("error", error);
            return sendBridgeResult(r);
        }

        public boolean sendError(H5Event event, H5Event.Error error) {
            // Passes the enum's code and name on to the code-only reply above.
            return sendError(error.code, error.name());
        }

        public boolean sendSuccess() {
            // Success is the object {"success": true}.
            return sendBridgeResult("success", true);
        }
    }

    /**
     * Fails the test if no plugin handled the action, then waits for its reply.
     */
    private static JSONObject call(Activity activity, H5PageImpl page, String action, String params) throws Exception {
        Reply reply = new Reply();
        H5Event event = new H5Event(action, params == null ? null : JSON.parseObject(params), page, activity);
        assertTrue(action + " handled", H5ServiceUtils.getH5Service().sendEvent(event, reply));
        return reply.await();
    }

    private static H5PageImpl page(Activity activity, String appId, String url) {
        Bundle params = new Bundle();
        params.putString("appId", appId);
        params.putString("url", url);
        return new H5PageImpl(activity, params);
    }

    @Test
    public void httpRequestRejectsOtherSchemesAndOfflineCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        // The ftp scheme is answered with error 2.
        assertEquals(2, call(activity, page, "httpRequest", "{url:'ftp://x'}").getIntValue("error"));
        // a method the plugin has no request for, or a URL without a host, is answered, not dropped
        assertEquals(2, call(activity, page, "httpRequest", "{url:'https://a.example/x',method:'PATCH'}").getIntValue("error"));
        assertEquals(2, call(activity, page, "httpRequest", "{url:'https://'}").getIntValue("error"));
        // With no active network, a well-formed request fails with a different code, 22.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(22, call(activity, page, "httpRequest", "{url:'https://a.example/x'}").getIntValue("error"));
    }

    @Test
    public void downloadFileSavesBase64AndImageInfoReadsTheSavedImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(3, 2, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes are sent as Base64 text in place of a URL, and downloadFile saves them to
        // a file.
        String data = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        JSONObject saved = call(activity, page, "downloadFile", "{url:'" + data + "'}");
        // The reply names the saved file's path, which must exist.
        assertTrue(new File(saved.getString("filePath")).isFile());

        com.alibaba.lightapp.runtime.miniapp.model.LocalResModel model =
                com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.createRes(saved.getString("filePath"),
                        com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.FileType.IMAGE);
        // The saved file is turned into the local resource URL form that getImageInfo is given.
        String src = com.alibaba.lightapp.runtime.miniapp.res.LocalResManager.toResUrl(model);
        JSONObject info = call(activity, page, "getImageInfo", "{src:'" + src + "'}");
        // The reply names the same resource URL it was given.
        assertEquals(src, info.getString("path"));
    }

    @Test
    public void screenBrightnessSetsWindowAndSystemValueAndRejectsTheEnds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        assertTrue(call(activity, page, "setScreenBrightness", "{brightness:0.5}").getBooleanValue("success"));
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // The system value is 0.5 of the 0–255 range, 127.5, truncated to 127.
        assertEquals(127, Settings.System.getInt(activity.getContentResolver(), "screen_brightness"));
        // A brightness of 1 is refused with error 2.
        assertEquals(2, call(activity, page, "setScreenBrightness", "{brightness:1}").getIntValue("error"));

        call(activity, page, "setKeepScreenOn", "{keepScreenOn:'true'}");
        // The string 'true' is not taken as true, so the keep-screen-on flag stays clear.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        call(activity, page, "setKeepScreenOn", "{keepScreenOn:true}");
        // Only the boolean true sets the flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void batteryInfoReadsTheStickyBroadcastAndScreenReaderIsOff() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        android.content.Intent battery = new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(android.os.BatteryManager.EXTRA_LEVEL, 50);
        battery.putExtra(android.os.BatteryManager.EXTRA_SCALE, 200);
        battery.putExtra(android.os.BatteryManager.EXTRA_PLUGGED, 1);
        // Made sticky, so the plugin can find it after it was sent.
        activity.sendStickyBroadcast(battery);
        JSONObject info = call(activity, page, "getBatteryInfo", null);
        // Level 50 on a scale of 200 is 50 × 100 / 200 = 25 percent.
        assertEquals(25, info.getIntValue("level"));
        // Plugged value 1 counts as charging.
        assertTrue(info.getBooleanValue("isCharging"));
        // Answered as an explicit false, not a missing key.
        assertEquals(Boolean.FALSE, call(activity, page, "isScreenReaderEnabled", null).getBoolean("screenReaderEnabled"));
    }

    @Test
    public void pageTitleThatIsAUrlIsBlanked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        activity.setTitle("Old");
        H5Event url = new H5Event("h5PageReceivedTitle", JSON.parseObject("{title:'https://x'}"), page, activity);
        // The plugin rewrites the event's own params, so the new title is read back from the
        // event.
        H5ServiceUtils.getH5Service().sendEvent(url, new Reply());
        assertEquals("", url.e.getString("title"));
        // The activity's title, set to Old above, is blanked as well.
        assertEquals("", activity.getTitle().toString());
        H5Event plain = new H5Event("h5PageReceivedTitle", JSON.parseObject("{title:'Plan'}"), page, activity);
        H5ServiceUtils.getH5Service().sendEvent(plain, new Reply());
        // A title that is not a URL passes through unchanged.
        assertEquals("Plan", plain.e.getString("title"));
    }

    @Test
    public void contactAndAuthGuideRejectBadParams() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        // An empty phone list is refused with error 2.
        assertEquals(2, call(activity, page, "addPhoneContact", "{name:'A',phones:[]}").getIntValue("error"));
        // authType is matched case-sensitively: lowercase camera is refused just like an unknown
        // type.
        assertEquals(2, call(activity, page, "showAuthGuide", "{authType:'camera'}").getIntValue("error"));
        assertEquals(2, call(activity, page, "showAuthGuide", "{authType:'unknown'}").getIntValue("error"));
    }

    @Test
    public void addPhoneContactPutsThePersonIntoTheAddressBook() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Write permission is granted first, so the plugin gets as far as the insert.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_CONTACTS");
        H5PageImpl page = page(activity, "1", "https://a.example/");
        assertTrue(call(activity, page, "addPhoneContact", "{name:'Ann',phones:['13800138000']}").getBooleanValue("success"));

        // a raw contact, then its name and its number as data rows of it
        List<ContentProviderOperation> added = shadowOf(activity.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // One batch of three operations under the contacts authority.
        assertEquals(3, added.size());
        // A result for the first operation, as if the raw contact had been inserted with id 5.
        ContentProviderResult[] contact = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/5"))};
        // Resolving back references fills in the row's values from that result.
        assertEquals("Ann", added.get(1).resolveValueBackReferences(contact, 1)
                .getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        ContentValues number = added.get(2).resolveValueBackReferences(contact, 1);
        assertEquals("13800138000", number.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // The number row takes raw contact id 5 by its back reference to the first insert.
        assertEquals(Long.valueOf(5), number.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
    }

    @Test
    public void customMenuKeepsValidItemsAndShareMenuFlagIsSet() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        // Items with no name or an empty name are dropped, leaving one of three.
        call(activity, page, "setCustomPopMenu", "{menus:[{name:'A'},{},{name:''}]}");
        assertEquals(1, ((List<?>) page.getExtra("setCustomPopMenu")).size());
        // A list with no valid item is refused with error 2, and the menu set before is kept.
        assertEquals(2, call(activity, page, "setCustomPopMenu", "{menus:[{}]}").getIntValue("error"));
        assertEquals(1, ((List<?>) page.getExtra("setCustomPopMenu")).size());

        call(activity, page, "hideShareMenu", null);
        // The lookup defaults to true, so false can only come from the plugin having set it.
        assertFalse(page.getParams().getBoolean("SHOW_SHARE_POP_MENU", true));
    }

    @Test
    public void popToClosesPagesAboveTheOldestMatch() throws Exception {
        Activity activity = Robolectric.buildActivity(MiniAppMainComponentActivity.class).setup().get();
        H5SessionImpl session = new H5SessionImpl("s");
        H5PageImpl[] pages = new H5PageImpl[5];
        for (int i = 0; i < 5; i++) {
            // Pages 1 and 3 have detail in their URLs; the others are p0, p2 and p4.
            pages[i] = page(activity, "1", i == 1 || i == 3 ? "https://a.example/detail" + i : "https://a.example/p" + i);
            session.addPage(pages[i]);
        }
        // Sent from the top page with index -1: one page closes, leaving four.
        call(activity, pages[4], "popTo", "{index:-1}");
        assertEquals(4, session.getPages().size());
        Reply reply = new Reply();
        // Sent from pages[3], now the top page. The oldest match is pages[1], so the pages above
        // it close and two remain.
        H5ServiceUtils.getH5Service().sendEvent(new H5Event("popTo", JSON.parseObject("{urlPattern:'detail'}"), pages[3], activity), reply);
        assertEquals(2, session.getPages().size());
        // No page matches, so the plugin answers with error 10.
        assertEquals(10, call(activity, pages[1], "popTo", "{urlPattern:'nothing'}").getIntValue("error"));
    }

    @Test
    public void internalRedispatchesToTheNamedMethodAndTemplateDataAsksTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "42", "https://a.example/");
        // internal runs the named method, here getServerTime, and its reply carries the time.
        assertNotNull(call(activity, page, "internal", "{method:'getServerTime',args:{}}").getLong("time"));
        // An empty method name is refused with error 2.
        assertEquals(2, call(activity, page, "internal", "{method:''}").getIntValue("error"));

        ServiceLocator.register(OpenAppAuthIService.class, new OpenAppAuthIService() {
            public void getUserAppMsgCode(String miniAppId, int codeType, LoadCallback callback) {
                // Joins the app id and code type with a colon, so the answer shows both reached
                // the server call.
                callback.onSuccess(miniAppId + ":" + codeType);
            }
        });
        // App id 42 from the page and codeType 0 from the params give 42:0, returned as formId.
        assertEquals("42:0", call(activity, page, "requestTemplateData", "{codeType:0}").getString("formId"));
    }

    @Test
    public void saveVideoToAlbumTakesOnlyExistingMp4FilesAndCopiesThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        H5PageImpl page = page(activity, "1", "https://a.example/");
        // A path to a file that does not exist is refused with error 2.
        assertEquals(2, call(activity, page, "saveVideoToPhotosAlbum", "{filePath:'file:///no/such.mp4'}").getIntValue("error"));

        File text = new File(activity.getCacheDir(), "clip.txt");
        text.createNewFile();
        // An existing file without the .mp4 extension is refused too.
        assertEquals(2, call(activity, page, "saveVideoToPhotosAlbum", "{filePath:'file://" + text + "'}").getIntValue("error"));

        File video = new File(activity.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[] {1, 2, 3});
        call(activity, page, "saveVideoToPhotosAlbum", "{filePath:'file://" + video + "'}");
        File[] saved = unnamed.FileUtil.getSaveDir(activity).listFiles();
        // Exactly one file, the copy, whose 3 bytes match the source.
        assertEquals(1, saved.length);
        assertEquals(3, saved[0].length());
    }

    @Test
    public void chooseDistrictRepliesAtOnceAndThePickedRegionReachesThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5PageImpl page = page(activity, "1", "https://a.example/");
        // The reply comes at once, before any region is picked.
        assertTrue(call(activity, page, "chooseDistrict", "{region:'330100'}").getBooleanValue("success"));
        // the page's listener for the event, as the container hands it page events
        final List<JSONObject> heard = new CopyOnWriteArrayList<>();
        // Registered after the call; the event comes only when the broadcast below arrives.
        H5ServiceUtils.getH5Service().addPlugin(new BasePlugin3() {
            @Override
            public void onPrepare(JsApiRegistry registry) {
                registry.addAction("sendDistrictEvent");
            }

            @Override
            public boolean handleEvent(H5Event event, H5BridgeContext context) {
                heard.add(event.e);
                return true;
            }
        });
        // Delivered synchronously, so the event has been sent by the next line.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("selector_region")
                .putExtra("region_key", "330100").putExtra("tempCode", "330106"));
        // tempCode becomes the event's regionCode, and region_key its region.
        assertEquals("330106", heard.get(0).getString("regionCode"));
        assertEquals("330100", heard.get(0).getString("region"));
    }

    @Test
    public void debugConsoleSinksItsSessionAndForwardsConsoleMessagesToThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Stack<H5Session> sessions = H5ServiceUtils.getH5Service().getSessions();
        // The service's session stack is shared, so it is cleared before the two test sessions are
        // pushed.
        sessions.clear();
        H5SessionImpl app = new H5SessionImpl("app");
        H5SessionImpl console = new H5SessionImpl("YOUR_VCONSOLE_APP_ID-1");
        sessions.push(app);
        sessions.push(console);
        H5PageImpl page = page(activity, "1", "https://a.example/");
        call(activity, page, "shouldShowConsoleBtn", null);
        // Right after the call, the console session is still on top.
        assertEquals(console, sessions.peek());
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // After 500 ms of looper time the console sits below the app; List.copyOf lists a Stack
        // from bottom to top.
        assertEquals(List.of(console, app), List.copyOf(sessions));

        // the page's web content gets the console's message as the object it holds
        final List<String> toWeb = new CopyOnWriteArrayList<>();
        // Each message the page's web content gets is recorded as its name and data.
        page.setBridge((name, data, callback) -> toWeb.add(name + " " + data.toJSONString()));
        // The content is a JSON string; the page receives it parsed, as the object {"a":1}.
        assertTrue(H5ServiceUtils.getH5Service().sendEvent(new H5Event("sendMsgFromVConsoleToAppx",
                JSON.parseObject("{content:'{\"a\":1}'}"), page, activity), new Reply()));
        // Polls with real sleeps, up to 100 × 20 ms, for the forwarded message.
        for (int i = 0; i < 100 && toWeb.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("sendMsgFromVConsoleToAppx {\"a\":1}"), toWeb);
    }

    @Test
    public void chooseVideoFromTheCameraRecordsWithTheChatsRecorder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        H5PageImpl page = page(activity, "1", "https://a.example/");
        // The current ABI is kept and put back in finally, so later tests see it unchanged.
        String abi = Build.CPU_ABI;
        try {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
            H5Event event = new H5Event("chooseVideo", JSON.parseObject("{sourceType:['camera'],maxDuration:20}"), page, activity);
            assertTrue(H5ServiceUtils.getH5Service().sendEvent(event, new Reply()));
            // Idling runs the posted work that ends in the toast.
            shadowOf(Looper.getMainLooper()).idle();
            // the recorder asks for its native libraries first, which this build has not
            assertEquals("tpffmpeg(so_not_found)", ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }
}
