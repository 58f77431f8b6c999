/*
 * Checks that Feedback, under More then Settings, opens the survey the in-memory satisfaction
 * server publishes for "tele_video_conf", queried as the signed-in user, and how showFeedback
 * reports failure. The test signs in as uid 42, publishes a survey and walks the menus. It then
 * calls showFeedback twice with one callback that records codes in call order. The teardown
 * unpublishes the survey, makes the server reachable, clears recorded queries and kicks the user
 * out, so no sign-in or survey carries into another test.
 */
package com.alibaba.android.teleconf.mozi.panel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.dingding.bean.idl.InMemorySatisfactionServer;
import com.alibaba.dingding.bean.idl.SatisfactionResponse;
import com.alibaba.dingtalk.feedback.FeedbackCallback;
import com.alibaba.dingtalk.feedback.FeedbackInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserEngine;

/** More, Settings, Feedback: the satisfaction server's survey for the meeting is asked as the user. */
@RunWith(RobolectricTestRunner.class)
public class MeetingFeedbackTest {

    @After
    public void forget() {
        InMemorySatisfactionServer.publish("tele_video_conf", null);
        InMemorySatisfactionServer.setReachable(true);
        InMemorySatisfactionServer.QUERIES.clear();
        UserEngine.getInstance().onKickOut();
    }

    @Test
    public void theSurveyTheServerShowsOpensAndAnUnansweredQueryIsANetworkError() {
        // Signed in as 42, the long link up.
        com.selrovel.protocol.android.LWP.connect();
        UserProfileExtensionObject me = new UserProfileExtensionObject();
        me.uid = 42;
        UserEngine.getInstance().saveProfile(me, 42);
        UserEngine.getInstance().setCurrentUid(42);
        SatisfactionResponse survey = new SatisfactionResponse();
        // With show at 1 and a title in data, the test expects the dialog to carry that title.
        survey.show = 1;
        survey.bizInfo = "{}";
        survey.data = "{\"title\":\"How was the meeting?\"}";
        InMemorySatisfactionServer.publish("tele_video_conf", survey);

        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Settings");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Feedback");
        Dialog question = ShadowDialog.getLatestDialog();
        assertNotNull(MeetingScreen.withText(question.getWindow().getDecorView(), "How was the meeting?"));
        // The first recorded query carries the uid as the string "42", matching the saved profile.
        assertEquals("42", InMemorySatisfactionServer.QUERIES.get(0).uid);

        final List<FeedbackCallback.Code> codes = new ArrayList<>();
        FeedbackCallback callback = new FeedbackCallback() {
            @Override
            public void onCompletion(FeedbackCallback.Code code, String msg) {
                codes.add(code);
            }
        };
        // The first call runs with the server unreachable and completes with NetworkError;
        // reachability is restored right after.
        InMemorySatisfactionServer.setReachable(false);
        FeedbackInterface.getInstance().showFeedback("tele_video_conf", null, null, callback);
        InMemorySatisfactionServer.setReachable(true);
        // The second call finds the server reachable but with no survey published, and completes
        // with Limited.
        InMemorySatisfactionServer.publish("tele_video_conf", null);
        FeedbackInterface.getInstance().showFeedback("tele_video_conf", null, null, callback);
        assertEquals(FeedbackCallback.Code.NetworkError, codes.get(0));
        assertEquals(FeedbackCallback.Code.Limited, codes.get(1));
    }
}
