package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Message;

import com.alibaba.android.dingtalk.live.player.linkmic.LinkMicContract;
import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;

/**
 * The actions on a member of a link-mic live: ending its link. The anchor may end anyone's link, a
 * viewer only its own; the choice goes to the listener as message 6 with the member.
 */
public class LinkMicMemberController {
    private final Activity activity;
    private final ILinkMicClientInterface client;
    private final LinkMicDialogListener listener;
    AlertDialog dialog;

    public LinkMicMemberController(Activity activity, ILinkMicClientInterface client, LinkMicDialogListener listener) {
        this.activity = activity;
        this.client = client;
        this.listener = listener;
    }

    public void showMemberActions(final LiveMember member, boolean portrait) {
        boolean viewer = listener instanceof LinkMicContract.View;
        if (member == null || (viewer && !member.isSelf()) || !ActivityUtils.isActivityReady(activity)) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(new CharSequence[] {activity.getString(R.string.dt_live_stop_link_mic)}, (d, which) ->
                        listener.onLinkMicClick(Message.obtain(null, 6, member)))
                .create();
        dialog.show();
    }
}
