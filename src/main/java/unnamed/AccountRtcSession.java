/*
 * Supplies an RTC client and an RPC service, each built with the current account's uid, which is
 * fetched from the AccountService bean on every call. Participant join and leave events are
 * received and ignored.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.bean.AccountService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.confrpc.IConfRpcService;
import com.alibaba.android.mozisdk.mozi.client.RtcClient;
import com.alibaba.android.mozisdk.mozi.client.RtcParticipant;
import com.alibaba.android.mozisdk.mozi.client.monitor.ClientMonitor;
import com.alibaba.android.mozisdk.mozi.session.sdk.RtcSession;

public final class AccountRtcSession implements RtcSession {
    @Override
    public RtcClient createClient(Context context, IConfSession session) {
        AccountService accountService = BeanContext.getBean2(AccountService.class);
        // ClientMonitor.reporter is static, so this assignment sets event reporting for the whole
        // process, not only for the client returned below.
        ClientMonitor.reporter = ClientEventReporter.getInstance();
        return new SimpleRtcClient(context, accountService.getUid());
    }

    @Override
    public IConfRpcService createService(IConfSession session) {
        // The uid is looked up again here rather than shared with createClient.
        AccountService accountService = BeanContext.getBean2(AccountService.class);
        return new SimpleConfRpcService(accountService.getUid());
    }

    @Override
    public void onParticipantJoin(IConfSession session, RtcParticipant participant) {

    }

    @Override
    public void onParticipantLeave(IConfSession session, RtcParticipant participant) {

    }
}
