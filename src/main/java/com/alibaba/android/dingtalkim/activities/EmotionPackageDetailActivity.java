package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;

/**
 * Holds the step an emotion package's page hands the forward page (the page itself is not in these
 * sources).
 */
public final class EmotionPackageDetailActivity {

    private EmotionPackageDetailActivity() {
    }

    /** Uses the package in the chat the forward page picked: the chat opens with the package. */
    public static class UseEmotionPackageDelegate extends ActivityLogicInjecter implements Serializable {

        @Override
        public Object doLogic(Activity activity, Object[] args) {
            if (args == null || args.length < 2 || !(args[0] instanceof Conversation)) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_emotion_package_id", (String) args[1]);
            IMInterface.getInstance().navToChat(activity, ((Conversation) args[0]).conversationId(), bundle, false);
            return null;
        }
    }
}
