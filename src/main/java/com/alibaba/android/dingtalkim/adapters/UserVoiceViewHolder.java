/*
 * Binds a voice message into a chat row by giving the VoicePlayerView its play URL, volume samples
 * and duration, then showing the voice-to-text state that the host activity's
 * VoiceTranslateManager holds for that message. initViews must run before onBindMessage, because
 * binding reads the views it looks up. Subclasses add their own views through initCustomViews and
 * bind their own content through bindAudioContent, which runs after the translation state is
 * applied. Touch listeners on the player and on one chosen container pass press and release to the
 * overridable onTouchDown and onTouchUp hooks. The AutoAudio2TextView interaction view created in
 * the constructor shows the conversion tip that matches each state.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayerView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.models.VoiceTranslateManager;
import com.alibaba.android.dingtalkui.widget.DtCardView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.AudioUrlUtils;
import unnamed.AudioUtils;
import unnamed.AutoAudio2TextView;
import unnamed.BaseClickInteractionView;
import unnamed.BizTypeUtils;
import unnamed.ImGrayUtil;
import unnamed.ImPageUrls;
import unnamed.ImSwitchUtils;
import unnamed.MessageParamsBuilder;
import unnamed.R;
import unnamed.ResourceUtils;
import unnamed.SpmTracker;
import unnamed.StringUtils;
import unnamed.TextIconDrawable;
import unnamed.VoiceToTextHandler;

/**
 * This class is used to show a voice msg in chat panel.
 */
public abstract class UserVoiceViewHolder extends AbsCommentMsgHolder {

    /**
     * Holds -1 when no translation result is known; otherwise holds the TranslateResult.state
     * copied in onBindMessage (0 to 3 are handled there). Every bind resets it to -1 first, so a
     * recycled row never keeps the previous message's value.
     */
    protected int translateState = -1;
    private TextView translateContentView;

    protected LinearLayout cardViewContainerParent;
    protected DtCardView cardView;
    private View divideLineView;
    VoicePlayerView voicePlayerView;
    View voicePlayViewContainer;
    protected TextView translateTipView;

    /**
     * Decides the bubble direction (RIGHT for the user's own messages, LEFT otherwise) and the
     * tracking prefix passed to AudioUtils.
     */
    private final boolean isSelfSent;

    /**
     * The click interaction view is created once per holder and reused for every bound message;
     * getClickInteractionView returns it and each bind rewrites its tip.
     */
    UserVoiceViewHolder(boolean selfSent) {
        super(selfSent);
        this.isSelfSent = selfSent;
        clickInteractionView = new AutoAudio2TextView();
    }

    /**
     * Final, so subclasses hook in through initCustomViews, which is called last so that their
     * code can use every field set here. voicePlayerView is used without a null check, so every
     * layout must contain voice_play_view; the other lookups are checked before use.
     */
    @Override
    protected final void initViews(Activity activity, View view) {
        super.initViews(activity, view);
        this.voicePlayerView = (VoicePlayerView) this.rootView.findViewById(R.id.voice_play_view);
        this.divideLineView = this.rootView.findViewById(R.id.chatting_divide_line_v);
        this.translateContentView = (TextView) this.rootView.findViewById(R.id.chatting_content_translate_tv);
        this.voicePlayViewContainer = this.rootView.findViewById(R.id.voice_play_view_container);
        this.cardViewContainerParent = (LinearLayout) view.findViewById(R.id.card_view_container_parent);
        this.cardView = (DtCardView) view.findViewById(R.id.chatting_card_view);

        // Each touch listener here returns false, so the event is not consumed and the view's own
        // click and long-press handling still runs; the listener only observes press and release.
        voicePlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp();
                        break;
                    default:
                }
                return false;
            }
        });

        // Only one container gets the second touch listener. When the gray-list check passes and
        // the card parent exists, the card parent gets it. Otherwise the voice container gets it
        // if present, falling back to the root view.
        if (ImGrayUtil.isWhiteListed3()) {
            if (this.cardViewContainerParent == null) {
                if (this.voicePlayViewContainer == null) {
                    bindRootViewTouch();
                } else {
                    bindVoiceContainerTouch();
                }
            } else {
                this.cardViewContainerParent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                onTouchDown();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                onTouchUp();
                                break;
                            default:
                        }
                        return false;
                    }
                });
            }
        } else if (this.voicePlayViewContainer == null) {
            bindRootViewTouch();
        } else {
            bindVoiceContainerTouch();
        }

        this.translateTipView = (TextView) this.rootView.findViewById(R.id.tv_voice_translate_tip);
        // The tip is optional in the layout. Its click is ignored until a message is bound and a
        // host activity is set, because the handler needs both the message and its conversation.
        if (this.translateTipView != null) {
            this.translateTipView.setText(R.string.dt_im_message_long_press_menu_voice_to_text);
            this.translateTipView.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View view) {
                    if (UserVoiceViewHolder.this.hostActivity != null && UserVoiceViewHolder.this.currentMessage != null) {
                        new VoiceToTextHandler().handle(
                                UserVoiceViewHolder.this.hostActivity,
                                UserVoiceViewHolder.this.currentMessage.conversation(),
                                UserVoiceViewHolder.this.currentMessage, 0, null, null);
                    }
                }
            });
        }

        initCustomViews(view);
    }

    /**
     * Same press and release forwarding as the player listener, attached to the container around
     * the player.
     */
    private void bindVoiceContainerTouch() {
        this.voicePlayViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp();
                        break;
                    default:
                }
                return false;
            }
        });
    }

    /**
     * Fallback used when the layout has no voice container, so presses anywhere on the row still
     * reach the hooks.
     */
    private void bindRootViewTouch() {
        this.rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onTouchDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        onTouchUp();
                        break;
                    default:
                }
                return false;
            }
        });
    }

    /**
     * Empty hooks for subclasses. They are called on ACTION_DOWN, on ACTION_UP or ACTION_CANCEL,
     * and once more at the end of every onBindMessage.
     */
    void onTouchDown() {
    }

    void onTouchUp() {
    }

    /**
     * The message content is cast to AudioContent, so binding a non-audio message throws
     * ClassCastException. The translation views are reset before the stored result is applied,
     * which keeps a recycled row from showing another message's text.
     */
    @Override
    protected final void onBindMessage(Activity activity, Message message, int position) {
        MessageContent.AudioContent audioContent = (MessageContent.AudioContent) message.messageContent();
        if (this.isSelfSent) {
            this.voicePlayerView.setDirection(VoicePlayerView.Direction.RIGHT);
        } else {
            this.voicePlayerView.setDirection(VoicePlayerView.Direction.LEFT);
        }
        // A switch picks between two ways of building the play URL; both receive the same content
        // and message.
        String path = ImSwitchUtils.isAudioAuthUrlObtainOptEnabled()
                ? AudioUrlUtils.getPlayUrlWithAuthOpt(audioContent, message)
                : AudioUrlUtils.getPlayUrl(audioContent, message);
        String smsgId = String.valueOf(message.messageId());
        List<Integer> volumeList = audioContent.volumns();
        long duration = audioContent.duration();
        Map<String, String> bizParam = BizTypeUtils.getDefaultParams();
        Map<String, String> trackParam = MessageParamsBuilder.buildMessageParams(message, audioContent.getAuthCode(), message.extension());
        // The prefix tells the tracking parameters whether the row is the sent or the received
        // variant.
        String prefix = isSelfSent ? "UserVoiceToViewHolder" : "UserVoiceFromViewHolder";
        this.voicePlayerView.setVoiceData(smsgId, path, volumeList, duration, bizParam, trackParam,
                AudioUtils.buildMessageParams(prefix, this.currentMessage));

        // Hidden first so that only the state branches below can show the translate layout again.
        if (this.translateLayout != null) {
            // 隐藏语音翻译组件
            this.translateLayout.setVisibility(View.GONE);
            this.translateStatusView.setVisibility(View.GONE);
        }
        this.translateState = -1;
        // Translation state is read only when the host is a ChatMsgBaseActivity. In any other host
        // the row keeps the reset state and translateState stays -1.
        if (!(this.hostActivity == null || !(this.hostActivity instanceof ChatMsgBaseActivity))) {
            final VoiceTranslateManager voiceTranslateManager = ((ChatMsgBaseActivity) activity).getVoiceTranslateManager();
            final VoiceTranslateManager.TranslateResult translateResult = voiceTranslateManager.getTranslateResult(message);
            if (translateResult != null) {
                this.translateState = translateResult.state;
                // State 0 means no text yet. The text and divider are hidden, the "voice to text"
                // tip is offered (subject to the filters in setTranslateTipVisible), and the
                // automatic tip is hidden.
                if (translateResult.state == 0) {
                    if (this.divideLineView != null) {
                        this.divideLineView.setVisibility(View.GONE);
                    }
                    if (this.translateContentView != null) {
                        this.translateContentView.setVisibility(View.GONE);
                    }
                    setTranslateTipVisible(true);
                    clickInteractionView.hideAutoAudio2TextTip();
                } else if (translateResult.state == 1) {
                    // State 1 means conversion is in progress. The layout is built and shown, the
                    // tip is hidden, and any partial text already received is shown.
                    initTranslateView();
                    if (this.translateLayout != null) {
                        this.translateLayout.setVisibility(View.VISIBLE);
                        this.translateStatusView.setVisibility(View.GONE);
                        this.translateStatusView.setText(R.string.voice_translate_loading_tip);
                    }
                    setTranslateTipVisible(false);
                    if (!TextUtils.isEmpty(translateResult.text)) {
                        if (this.divideLineView != null) {
                            this.divideLineView.setVisibility(View.VISIBLE);
                        }
                        if (this.translateContentView != null) {
                            this.translateContentView.setVisibility(View.VISIBLE);
                            SpannableString spannableString = new SpannableString(translateResult.text);
                            int strLength = spannableString.length();
                            // Only the tail is coloured. For example, "hello world" (length 11)
                            // colours characters 8 to 11, the last three. A text of length 3 or
                            // less is coloured whole: "ok" colours 0 to 2. Empty text never
                            // reaches here because of the isEmpty check.
                            if (strLength > 3) {
                                spannableString.setSpan(new ForegroundColorSpan(getResColor(R.color.ui_common_black2_color)),
                                        strLength - 3, strLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                spannableString.setSpan(new ForegroundColorSpan(getResColor(R.color.ui_common_black2_color)),
                                        0, strLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            this.translateContentView.setText(spannableString);
                        }
                    } else {
                        if (this.divideLineView != null) {
                            this.divideLineView.setVisibility(View.GONE);
                        }
                        if (this.translateContentView != null) {
                            this.translateContentView.setVisibility(View.GONE);
                        }
                    }

                    // During conversion the tip shows the "transforming" text in the level-2
                    // colour with no click handlers.
                    clickInteractionView.updateAutoAudio2TextTip(null, getResString(R.string.dt_msg_transform_ing),
                            getResColor(R.color.ui_common_level2_base_color), null, null);
                } else if (translateResult.state == 2) {
                    // State 2 means the text is complete. It is shown in full with no colour span,
                    // and the tip gets two click listeners: the first records a click and opens
                    // the translate settings page, the second asks the manager to translate again.
                    if (this.divideLineView != null) {
                        this.divideLineView.setVisibility(View.VISIBLE);
                    }
                    if (this.translateContentView != null) {
                        this.translateContentView.setVisibility(View.VISIBLE);
                        this.translateContentView.setText(translateResult.text);
                    }
                    setTranslateTipVisible(false);
                    clickInteractionView.updateAutoAudio2TextTip(null,
                            getResString(R.string.chat_audio_to_text_tip), getResColor(R.color.ui_common_link_color),
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    SpmTracker.getInstance().uploadClickPropsWithSpmD("translate_entrance");
                                    ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(ImPageUrls.TRANSLATE_SETTING_URL);
                                }
                            }, new View.OnClickListener() {
                                public void onClick(View view) {
                                    // The callback updates this holder's views directly. If the
                                    // row has been rebound to another message by the time the
                                    // result arrives, the views of the new message are the ones
                                    // changed.
                                    voiceTranslateManager.translate(activity,
                                            "UserVoiceViewHolder", message, message,
                                            new VoiceTranslateManager.TranslateCallback() {
                                                public void onResult(int state, String result) {
                                                    // A result state of 0 hides the text and offers the
                                                    // tip again. Any other state shows the returned text
                                                    // and hides the tip.
                                                    if (state == 0) {
                                                        if (UserVoiceViewHolder.this.divideLineView != null) {
                                                            UserVoiceViewHolder.this.divideLineView.setVisibility(View.GONE);
                                                        }
                                                        if (UserVoiceViewHolder.this.translateContentView != null) {
                                                            UserVoiceViewHolder.this.translateContentView.setVisibility(View.GONE);
                                                        }
                                                        UserVoiceViewHolder.this.setTranslateTipVisible(true);
                                                    } else {
                                                        if (UserVoiceViewHolder.this.divideLineView != null) {
                                                            UserVoiceViewHolder.this.divideLineView.setVisibility(View.VISIBLE);
                                                        }
                                                        if (UserVoiceViewHolder.this.translateContentView != null) {
                                                            UserVoiceViewHolder.this.translateContentView.setVisibility(View.VISIBLE);
                                                            UserVoiceViewHolder.this.translateContentView.setText(result);
                                                        }
                                                        UserVoiceViewHolder.this.setTranslateTipVisible(false);
                                                    }
                                                    // The indicator is optional. It is shown only when
                                                    // this holder's stored translateState is 0 and the
                                                    // manager reports the indicator enabled; in every
                                                    // other case it is hidden.
                                                    View findViewById = rootView.findViewById(R.id.voice_indicate_view);
                                                    if (findViewById == null) {
                                                        return;
                                                    }
                                                    if (UserVoiceViewHolder.this.translateState != 0 || !voiceTranslateManager.isIndicatorEnabled()) {
                                                        findViewById.setVisibility(View.GONE);
                                                    } else {
                                                        findViewById.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                            }, true);
                                }
                            });

                } else if (translateResult.state == 3) {
                    // 翻译失败
                    TextIconDrawable warningDrawable = new TextIconDrawable(
                            getResString(R.string.icon_warn_fill),
                            ResourceUtils.getColor(R.color.ui_common_level2_base_color));
                    // The warning icon is drawn as a 10 dp square so it lines up with the tip
                    // text.
                    warningDrawable.height = ActivityUtils.dp2px(activity, 10.0f);
                    warningDrawable.width = ActivityUtils.dp2px(activity, 10.0f);
                    // The leading space separates the text from the warning icon. After a failure
                    // the text area is hidden and the user is offered the tip again.
                    clickInteractionView.updateAutoAudio2TextTip(warningDrawable,
                            StringUtils.concat(new String[]{" ",
                            getResString(R.string.msg_transform_audio_to_text_failed)}),
                            getResColor(R.color.ui_common_level2_base_color), null, null);
                    if (this.divideLineView != null) {
                        this.divideLineView.setVisibility(View.GONE);
                    }
                    if (this.translateContentView != null) {
                        this.translateContentView.setVisibility(View.GONE);
                    }
                    setTranslateTipVisible(true);
                }
            }
        }
        // Subclass content is bound after the translation views are set, so a subclass sees the
        // final visibility of those views.
        bindAudioContent(activity, message, audioContent, position);

        // The description depends on the duration set by setVoiceData above, so it must be built
        // after that call.
        this.voicePlayerView.setContentDescription(getVoiceContentDescription());

        // Every bind ends in the released state, so a press left on a recycled row does not carry
        // over.
        onTouchUp();
    }

    /**
     * Called at the end of every onBindMessage with the message's audio content.
     */
    protected abstract void bindAudioContent(Activity activity, Message message, MessageContent.AudioContent audioContent, int position);

    /**
     * Called last in initViews with the inflated view.
     */
    protected abstract void initCustomViews(View view);

    /**
     * A request to hide always hides. A request to show is turned into a hide when the message has
     * already been clicked, or when the chat is in multi-select mode. Example: visible true,
     * message not clicked, select mode on: the tip becomes GONE. With no tip view in the layout,
     * nothing happens.
     */
    private void setTranslateTipVisible(boolean visible) {
        if (this.translateTipView != null) {
            if (visible && this.currentMessage != null) {
                visible = !this.currentMessage.isClicked();
            }
            if (visible && this.hostActivity instanceof ChatMsgBaseActivity) {
                MessagesSelectManager messageSelectManager = ((ChatMsgBaseActivity) this.hostActivity).getMessagesSelectManager();
                if (messageSelectManager != null) {
                    visible = !messageSelectManager.isSelectMode;
                }
            }
            this.translateTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected final BaseClickInteractionView getClickInteractionView() {
        return clickInteractionView;
    }

    @Override
    public String getAccessibilityText() {
        return StringUtils.concat(new String[]{getSenderName(),
                getResString(R.string.dt_accessibility_conversation_send_audio),
                voicePlayerView.getDurationString()});
    }

    @Override
    public String getVoiceContentDescription() {
        return StringUtils.concat(new String[]{getResString(R.string.lst_msg_tip_voice),
                voicePlayerView.getDurationString()});
    }
}
