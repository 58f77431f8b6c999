package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

/** The sending state over a video the user sent: "sending" while it goes out, "not sent" when it went offline. */
public final class VideoStatusViewHelper {

    private final TextView statusView;

    private VideoStatusViewHelper(TextView statusView) {
        this.statusView = statusView;
    }

    /** Only the sender's side shows a state. */
    public static VideoStatusViewHelper create(View row, boolean sendSide) {
        TextView status = (TextView) row.findViewById(R.id.chatting_video_status_tv);
        if (!sendSide) {
            status.setVisibility(View.GONE);
        }
        return new VideoStatusViewHelper(sendSide ? status : null);
    }

    /** flag: the message's {@link Message.MessageStatus#typeValue()}. */
    public void bind(Activity activity, Message message, int flag) {
        if (statusView == null) {
            return;
        }
        if (flag == Message.MessageStatus.SENDING.typeValue()) {
            statusView.setText(R.string.im_holders_video_sending);
            statusView.setVisibility(View.VISIBLE);
        } else if (flag == Message.MessageStatus.OFFLINE.typeValue()) {
            statusView.setText(R.string.im_holders_video_not_sent);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }
}
