package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** The central router: how each kind of link opens. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeNavigatorTest {

    private static Intent open(Activity activity, String url) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RuntimeNavigator.open(activity, bundle);
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadow.getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void miniAppLinksStartAHostOrFallBackByTypeAndVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=77&page=index"
                + "&fallbackUrl=https%3A%2F%2Fa.example%2Ffallback";

        Intent started = open(activity, base + "&packageType=1");
        assertEquals(MiniappActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("appId"));

        Intent newer = open(activity, base + "&packageType=1&ddVersion=999.0.0");
        assertEquals(H5Activity.class.getName(), newer.getComponent().getClassName());
        assertEquals("https://a.example/fallback", newer.getStringExtra("url"));

        assertEquals("https://a.example/fallback", open(activity, base).getStringExtra("url"));
        assertNull(open(activity, base + "&packageType=2"));
    }

    @Test
    public void aLinkToTheChatPageOpensThatChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = open(activity, "rimet://page/chat?cid=1%3A22&to_page=to_chat");
        assertEquals(ChatMsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1:22", started.getStringExtra("conversation_id"));
    }

    @Test
    public void appLinkOpensTheHomeUrlOfItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent started = open(activity, "https://applink.dingtalk.com/page/link?url=https%3A%2F%2Fa.example%2Fhome");
        assertNotNull(started);
        assertEquals("https://a.example/home", started.getStringExtra("url"));
    }
}
