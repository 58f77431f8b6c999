package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Message;

import unnamed.CardRenderOptions;
import unnamed.R;

/**
 * The row of an interactive card message: the card its "cardInstanceId" extension names, drawn by
 * the chat's card controller, at the height its "height" extension gives until the card tells its own.
 */
public class InteractiveCardViewHolder extends BaseCardViewHolder {
    /** The chat's card controller key; the chat releases it when it closes. */
    public static final String CONTROLLER_KEY = "im_chat_card";
    private static final float DEFAULT_HEIGHT = 120f;

    public InteractiveCardViewHolder(boolean isSelf) {
        super(isSelf);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_card;
    }

    @Override
    protected int getStubLayoutId() {
        return 0;
    }

    @Override
    protected float getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected void applyRenderOptions(CardRenderOptions renderOptions, Message message) {
    }

    @Override
    protected float getServerHeight(Message message) {
        return parse(message.extension("height"));
    }

    @Override
    protected void prepareData(Activity activity, Message msg) {
    }

    @Override
    protected long getCardId(Message message) {
        String id = message.extension("cardInstanceId");
        try {
            return id == null ? -1L : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @Override
    protected void initWithActivity(Activity activity) {
        cardController = CardController.getInstance(ConversationUtils.buildKeyWithContext(CONTROLLER_KEY, activity));
    }

    @Override
    protected void findViews(View itemLayout) {
    }

    /** The card and the message showing it, as the card engine keys its views. */
    @Override
    protected String getCardKey(Message message) {
        return getCardId(message) + ":" + message.messageId();
    }

    private static float parse(String value) {
        try {
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
