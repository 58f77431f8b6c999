/*
 * Opens the mini app's about screen against the test's app service and a stored app package. It
 * checks the title, the version label, the share button's click throttle and the feedback link.
 * The service answers the info request at once with a fixed model, and the package is looked up by
 * the app id and version the intent carries.
 */
package com.alibaba.lightapp.runtime.miniapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.LoadCallback;
import unnamed.ServiceLocator;

/** The mini app's "about" screen: the server's info, the package's version, share and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppInfoActivityTest {

    @Test
    public void showsTheAppsInfoAndVersionAndOpensFeedback() {
        final MiniAppModel model = new MiniAppModel();
        model.miniAppName = "Demo";
        model.desc = "A demo app";
        model.providerOrgName = "Example Org";
        model.feedbackMiniAppId = "99";
        model.feedbackMiniPage = "pages/index";
        // Answers the info request synchronously with the model above; the two list methods are
        // left empty.
        ServiceLocator.register(MiniAppIService.class, new MiniAppIService() {
            public void getMiniAppOpenInfo(String miniAppId, LoadCallback callback) {
                callback.onSuccess(model);
            }

            public void listMyApps(int offset, int size, LoadCallback callback) {
            }

            public void listConversationApps(String conversationId, LoadCallback callback) {
            }
        });
        AppInfoModel info = new AppInfoModel();
        info.setAppId("42");
        info.setVersion("v7");
        info.setDeveloperVersion("1.2.3");
        AppModel app = new AppModel();
        app.setAppInfoModel(info);
        // Stored under app id 42 and version v7, the same values the intent below carries. Its
        // developer version 1.2.3 is what the screen shows.
        RVProxy.get(RVResourceManager.class).putAppModel(app);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniAppInfoActivity.class)
                .putExtra("appId", "42").putExtra("version", "v7")
                .putExtra("SHOW_SHARE_POP_MENU", true).putExtra("ddOriginUrl", "https://a.example/");
        MiniAppInfoActivity activity = Robolectric.buildActivity(MiniAppInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Demo", ((TextView) activity.findViewById(R.id.tv_miniapp_title)).getText().toString());
        // The label uses the developer version 1.2.3, not the package version v7.
        assertEquals("Version 1.2.3", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share).getVisibility());

        activity.findViewById(R.id.btn_share).performClick();
        // A click disables the button until 1000 ms of main-looper time pass.
        assertFalse(activity.findViewById(R.id.btn_share).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(activity.findViewById(R.id.btn_share).isClickable());

        activity.findViewById(R.id.rl_feedback_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String opened = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        // The feedback link opens the mini app named by feedbackMiniAppId, 99.
        assertTrue(opened, opened.startsWith("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=99"));
        // The version=1.2.3 parameter appears URL-encoded inside the link, where '=' becomes %3D,
        // and ddJointNavi=1 is added.
        assertTrue(opened, opened.contains("version%3D1.2.3") && opened.contains("ddJointNavi=1"));
    }
}
