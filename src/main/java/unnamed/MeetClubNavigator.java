/*
 * Starts a meeting from a create or join launch intent and, once the conference engine reports the
 * session, opens the meet-club main page; on failure it shows the error's message as a toast.
 * createConf copies the intent's type, biz type, title, conversation, extension and callees into a
 * create request, while joinConf copies only the meeting id and extension. Both hand the engine
 * the callback built by openPage.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.webconf.meetclub.page.MeetClubMainActivity;

/** Creates and joins meet-club meetings, then opens their page; a failure is told. */
public final class MeetClubNavigator {

    private MeetClubNavigator() {
    }

    public static void createConf(final Context context, CreateConfIntent intent) {
        CreateConfRequest request = new CreateConfRequest(ConfType.parse(intent.confType));
        request.setBizType(intent.bizType);
        request.setConfTitle(intent.confTitle);
        request.setConversationId(intent.fromCid);
        request.setExtInfo(intent.extInfo);
        if (intent.calleeList != null) {
            // Callee uids are longs in the intent but strings in the request, for example 1001
            // becomes "1001"; a null list adds no callees.
            for (Long uid : intent.calleeList) {
                request.addCallee(String.valueOf(uid));
            }
        }
        // Unlike joinConf, the page callback is passed through ConfEngine.callOut together with
        // the request before it reaches the engine.
        ConfEngine.getInstance().createConf(request, ConfEngine.callOut(request, openPage(context)));
    }

    public static void joinConf(Context context, JoinConfIntent intent) {
        JoinConfRequest request = new JoinConfRequest(intent.confId);
        request.setExtInfo(intent.extInfo);
        ConfEngine.getInstance().joinConf(request, openPage(context));
    }

    private static DDCallback<IConfSession> openPage(final Context context) {
        return new DDCallback<IConfSession>() {
            @Override
            public void onSuccess(IConfSession result) {
                MeetClubMainActivity.start(context);
            }

            @Override
            public void onFail(ErrorInfo error) {
                // A null error still reaches the toast call, with null as its text.
                ActivityUtils.showToast(error == null ? null : error.message);
            }
        };
    }
}
