/*
 * Builds a ShareInfoV2 from the session's ConfInfo and reports it through the callback. Missing
 * conference info reports a failure instead. The share link is the join URL, the description is
 * the conference code, and the message joins the title and the link.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ShareService;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * What a member shares to invite others: the join link, title, dial-in code and numbers of the conference,
 * and the invitation text (the title and the link).
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ShareServiceImpl extends BaseService implements ShareService {
    public ShareServiceImpl() {
    }

    public ShareServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public void getShareInfoV2(DDCallback<? super ShareInfoV2> callback) {
        // When rejectIfDestroyed returns true, nothing more is done here.
        if (rejectIfDestroyed(callback)) {
            return;
        }
        ConfInfo info = session.getConfInfo();
        if (info == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.create("conf info is null"));
            return;
        }
        ShareInfoV2 shareInfo = new ShareInfoV2();
        shareInfo.shareLink = info.joinUrl;
        shareInfo.shareTitle = info.getSubject();
        shareInfo.shareDesc = info.getConfCode();
        shareInfo.pstnRoomCode = info.getAccessCode();
        shareInfo.dialInNumbers = info.dialInNumbers;
        // The message is the title line, then the link on the next line: title "Weekly sync" and
        // link L give "Weekly sync\nL". With no join URL the message stays null, and shareLink is
        // null too, so ShareDialogUtils ends in its failure notice.
        shareInfo.shareMsg = info.joinUrl == null ? null : ConfEndReason.getConfTitle(session, true) + "\n" + info.joinUrl;
        CallbackUtils2.notifySuccess(callback, shareInfo);
    }
}
