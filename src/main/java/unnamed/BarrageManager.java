package unnamed;

import android.text.TextUtils;

import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.avbase.barrage.plugin.IBarragePlugin;
import com.alibaba.android.avbase.barrage.plugin.IBarrageView;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;

/**
 * The comments of a group live: the text messages of the live's group conversation (its topic),
 * shown as "nick: text" in the barrage list as they come; a comment sent goes to the group.
 */
public class BarrageManager implements IBarragePlugin, MessageListener {
    private String topic;
    private IBarrageView view;
    /** The room's barrage setting; while it is off, comments that come are not shown. */
    private LiveRoomState.BarrageSetting config;

    @Override
    public void init(String liveId, String topic) {
        this.topic = topic;
        IMEngine.getIMService(MessageService.class).addMessageListener(this);
    }

    @Override
    public void setBarrageView(IBarrageView view) {
        this.view = view;
    }

    @Override
    public void sendComment(final String text) {
        if (TextUtils.isEmpty(topic) || interactionSetting != null && interactionSetting.disableComment) {
            ToastUtils.show(R.string.dt_live_comment_disable_tips);
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text);
                message.sendTo(conversation, null);
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("BarrageManager-sendComment: ", code, reason);
                ToastUtils.show(reason, null, 0);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, topic);
    }

    @Override
    public void onAdded(List<Message> messages, DataType dataType) {
        if (view == null || messages == null || config != null && !config.enabled) {
            return;
        }
        List<IBarrageData> barrages = new ArrayList<>();
        for (Message message : messages) {
            if (message != null && TextUtils.equals(topic, message.conversationId())
                    && message.messageContent() instanceof MessageContent.TextContent) {
                TextBarrageData data = new TextBarrageData();
                data.text = nick(message.senderId()) + ": " + ((MessageContent.TextContent) message.messageContent()).text();
                barrages.add(data);
            }
        }
        if (!barrages.isEmpty()) {
            view.addBarrage(barrages, true);
        }
    }

    private static String nick(long uid) {
        UserProfileObject profile = UserEngine.getInstance().getUserProfile(uid);
        return profile == null || TextUtils.isEmpty(profile.nick) ? String.valueOf(uid) : profile.nick;
    }

    @Override
    public void onChanged(List<Message> messages) {
    }

    @Override
    public void onRemoved(List<Message> messages) {
    }

    @Override
    public void destroy() {
        IMEngine.getIMService(MessageService.class).removeMessageListener(this);
        view = null;
    }

    public void setBarrageConfig(LiveRoomState.BarrageSetting config) {
        this.config = config;
    }

    /** The comment rows are drawn again in the page's style. */
    public boolean forceRefreshStyle;
    private LiveInteractionSettingObject interactionSetting;

    /** The anchor page's comment list. */
    public void addBarrageView(IBarrageView view) {
        setBarrageView(view);
    }

    /** Under load the comment list is left out (degraded) until it is brought back. */
    public void handleBarrageDegrade(boolean degrade) {
        if (view != null) {
            view.degradeBarrage(degrade);
        }
    }

    /** The live's interaction setting; with comments disabled none is sent. */
    public void setInteractionSetting(LiveInteractionSettingObject setting) {
        interactionSetting = setting;
    }
}
