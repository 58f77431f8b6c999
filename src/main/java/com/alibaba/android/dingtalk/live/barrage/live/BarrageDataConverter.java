package com.alibaba.android.dingtalk.live.barrage.live;

import android.text.TextUtils;

import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.dingtalk.live.im.model.BarrageMessage;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarrageDataFactory;
import unnamed.UserEngine;


/** Turns group messages into barrage items, each titled with its sender's nick. */
public class BarrageDataConverter {

    public List<IBarrageData> convert(List<BarrageMessage> messages) {
        List<IBarrageData> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        for (BarrageMessage message : messages) {
            if (message != null && !TextUtils.isEmpty(message.text)) {
                UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile(message.senderId);
                String nick = profile == null || TextUtils.isEmpty(profile.nick) ? String.valueOf(message.senderId) : profile.nick;
                result.add(BarrageDataFactory.createComment(nick, message.text, message.createdAt, -1L));
            }
        }
        return result;
    }
}
