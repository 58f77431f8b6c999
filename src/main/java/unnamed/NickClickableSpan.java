package unnamed;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.wukong.im.Conversation;

/** A name under a topic message: a tap opens that user's profile. */
public class NickClickableSpan extends ClickableSpan {
    private final Activity activity;
    private final Conversation conversation;
    final long uid;

    public NickClickableSpan(Activity activity, Conversation conversation, long uid) {
        this.activity = activity;
        this.conversation = conversation;
        this.uid = uid;
    }

    @Override
    public void onClick(View widget) {
        ContactInterface.getInstance().a(activity, uid, true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Drawn as the text around it, not as a link.
    }
}
