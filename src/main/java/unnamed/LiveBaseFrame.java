package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.live.widget.BaseFloatWindow;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * A live shown in a window over other apps. While started, the window is on screen and the live's
 * group is followed: the user leaving the group (quit, kicked out, group disbanded) and the live
 * ending (the group no longer shows it) reach the frame.
 */
public abstract class LiveBaseFrame {
    protected final Context context = Doraemon.getContext();
    protected boolean isStarted;
    protected String cid;
    protected String uuid;
    private boolean liveEnded;

    private final ConversationChangeListener groupListener = new ConversationChangeListener() {
        @Override
        public void onConversationsChanged(List<Conversation> conversations) {
            onGroupChanged(conversations);
        }

        @Override
        public void onExtensionChanged(List<Conversation> conversations) {
            onGroupChanged(conversations);
        }
    };

    public abstract BaseFloatWindow getFloatWindow();

    public abstract WindowManager.LayoutParams obtainLayoutParams();

    /** The live uuid going on in group cid is the one the window shows. */
    public void attach(String cid, String uuid) {
        this.cid = cid;
        this.uuid = uuid;
        liveEnded = false;
    }

    /** The window shows and the group is followed. */
    public void onStart() {
        isStarted = true;
        if (!TextUtils.isEmpty(cid)) {
            IMEngine.getIMService(ConversationService.class).addConversationChangeListener(groupListener);
        }
        BaseFloatWindow window = getFloatWindow();
        if (window.getParent() == null) {
            try {
                windowManager().addView(window, obtainLayoutParams());
            } catch (RuntimeException e) {
                // no overlay permission
                LiveLogger.log("LiveBaseFrame-onStart: window not added ", e.getMessage());
            }
        }
    }

    /** The window goes and the group is no longer followed. */
    public void onStop() {
        isStarted = false;
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(groupListener);
        BaseFloatWindow window = getFloatWindow();
        if (window.getParent() != null) {
            try {
                windowManager().removeViewImmediate(window);
            } catch (RuntimeException e) {
                LiveLogger.log("LiveBaseFrame-onStop: ", e.getMessage());
            }
        }
    }

    protected void onLiveEnded(String uuid, Message msg) {
    }

    protected void onConversationStatusChanged(Conversation.ConversationStatus status) {
    }

    void onGroupChanged(List<Conversation> conversations) {
        if (conversations == null || !isStarted) {
            return;
        }
        for (Conversation conversation : conversations) {
            if (conversation == null || !TextUtils.equals(cid, conversation.conversationId())) {
                continue;
            }
            Conversation.ConversationStatus status = conversation.status();
            if (status != null && status != Conversation.ConversationStatus.NORMAL) {
                onConversationStatusChanged(status);
            }
            if (!liveEnded && !TextUtils.isEmpty(uuid) && !TextUtils.equals(uuid, ShareHelper.getLiveUuid(conversation))) {
                liveEnded = true;
                onLiveEnded(uuid, null);
            }
        }
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
