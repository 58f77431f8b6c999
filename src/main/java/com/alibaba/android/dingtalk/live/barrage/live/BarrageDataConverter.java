/*
 * Converts a list of barrage messages into barrage items. Live barrages keep their own nick and
 * timestamp, while other messages take the sender's profile nick and their creation time. Messages
 * without text are dropped, and each kept item is tinted through the colour provider.
 */
package com.alibaba.android.dingtalk.live.barrage.live;

import android.text.TextUtils;

import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.dingtalk.live.im.model.BarrageMessage;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarrageDataFactory;
import unnamed.TextBarrageData;
import unnamed.UserEngine;


/**
 * Turns group messages into barrage items, each titled with its sender's nick, in the colour of
 * textColorRes when one is set.
 */
public class BarrageDataConverter {

    /** Reads a colour resource for the converter. */
    public interface IColorProvider {
        int getColor(int colorRes);
    }

    /** The conversation the messages come from. */
    public final String cid;
    private final IColorProvider colorProvider;
    /**
     * A value of 0 means no colour is applied; any other value is resolved through the provider
     * for every item.
     */
    public int textColorRes;

    public BarrageDataConverter(String cid, IColorProvider colorProvider) {
        this.cid = cid;
        this.colorProvider = colorProvider;
    }

    public List<IBarrageData> convert(List<BarrageMessage> messages) {
        List<IBarrageData> result = new ArrayList<>();
        // A null list gives an empty list, never null.
        if (messages == null) {
            return result;
        }
        for (BarrageMessage message : messages) {
            if (message != null && message.isLiveBarrage) {
                if (!TextUtils.isEmpty(message.liveContent)) {
                    result.add(colored(BarrageDataFactory.createComment(message.liveNick, message.liveContent, message.timestamp, -1L)));
                }
            } else if (message != null && !TextUtils.isEmpty(message.text)) {
                UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile(message.senderId);
                // With no profile or an empty nick, the sender id itself becomes the title; for
                // example, sender 123 is shown as "123".
                String nick = profile == null || TextUtils.isEmpty(profile.nick) ? String.valueOf(message.senderId) : profile.nick;
                result.add(colored(BarrageDataFactory.createComment(nick, message.text, message.createdAt, -1L)));
            }
        }
        return result;
    }

    private TextBarrageData colored(TextBarrageData data) {
        // A null provider also leaves the item's colour as it was created.
        if (textColorRes != 0 && colorProvider != null) {
            data.color = colorProvider.getColor(textColorRes);
        }
        return data;
    }
}
