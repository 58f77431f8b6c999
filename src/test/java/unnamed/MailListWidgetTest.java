/*
 * Sends 25 mails through MailApi to the signed-in account, then checks the MailList widget data
 * provider, the refresh broadcast and the widget service's rows. The provider keeps the newest 20,
 * newest first, and its refresh fires the local UPDATE_MAIL_LIST_WIDGET_UI broadcast.
 * sendRefreshBroadcast sends MAIL_LIST_WIDGET_REFRESH only once a MailListWidgetProvider widget is
 * placed. The widget service's factory serves the 20 mails plus a final "More" row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.alimei.appwidget.data.DataProviderType;
import com.alibaba.alimei.appwidget.data.IWidgetDataProvider;
import com.alibaba.alimei.appwidget.provider.MailListWidgetProvider;
import com.alibaba.alimei.appwidget.service.MailListWidgetService;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.alimei.sdk.api.MailApi;
import com.alibaba.alimei.sdk.model.AddressModel;
import com.alibaba.alimei.sdk.model.MailSnippetModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.rimet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The mail list widget's rows: the signed-in account's newest 20 mails; refreshes only for a placed widget. */
@RunWith(RobolectricTestRunner.class)
public class MailListWidgetTest {

    /**
     * Scans every broadcast the application has sent under Robolectric; earlier sends stay in that
     * list, so within one test the result can only change from false to true.
     */
    private static boolean refreshSent(Application app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("MAIL_LIST_WIDGET_REFRESH".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void widgetShowsTheNewestTwentyMailsOfTheSignedInAccount() {
        Application app = RuntimeEnvironment.getApplication();
        // The same address is signed in to the mail manager and set as the profile email, so the
        // provider's account and the recipient match.
        MultiMailManager.getInstance().addLoginAccount("me@corp.example");
        UserEngine.getInstance().profile = new UserProfileExtensionObject();
        UserEngine.getInstance().profile.email = "me@corp.example";
        AddressModel me = new AddressModel();
        me.address = "me@corp.example";
        // The listener does nothing, because send results are not checked.
        SDKListener<String> sent = new SDKListener<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onException(AlimeiSdkException e) {
            }
        };
        // Subjects run from "mail 0" to "mail 24", so the last one sent, "mail 24", is the newest
        // and must come first.
        for (int i = 0; i < 25; i++) {
            new MailApi("boss@corp.example").sendMail(Collections.singletonList(me), null, "mail " + i, sent);
        }
        final int[] updates = new int[1];
        LocalBroadcastManager.getInstance(ResourceUtils.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("UPDATE_MAIL_LIST_WIDGET_UI"));

        IWidgetDataProvider provider = WidgetDataProviderFactory.getProvider(DataProviderType.MailList);
        provider.refresh();
        // Runs the main looper so the refresh's posted work and the local broadcast finish before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<?> rows = provider.getDataList();
        assertEquals(20, rows.size());
        assertEquals("mail 24", ((MailSnippetModel) rows.get(0)).subject);
        assertTrue(updates[0] > 0);

        MailListWidgetRefresher.sendRefreshBroadcast(app, false);
        // No widget is placed yet, so no refresh broadcast may be sent.
        assertFalse(refreshSent(app));
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(MailListWidgetProvider.class, R.layout.mail_list_widget);
        MailListWidgetRefresher.sendRefreshBroadcast(app, false);
        assertTrue(refreshSent(app));

        // the placed widget's list gets its rows from the widget service: the mails, then "More"
        RemoteViewsService.RemoteViewsFactory rows2 = Robolectric.setupService(MailListWidgetService.class)
                .onGetViewFactory(new Intent());
        rows2.onDataSetChanged();
        // 20 mail rows plus the "More" row at position 20.
        assertEquals(21, rows2.getCount());
        View first = rows2.getViewAt(0).apply(app, null);
        assertEquals("boss", ((TextView) first.findViewById(R.id.mail_from)).getText().toString());
        assertEquals("mail 24", ((TextView) first.findViewById(R.id.subject)).getText().toString());
        assertEquals(R.layout.alm_mail_list_more_widget, rows2.getViewAt(20).getLayoutId());
    }
}
