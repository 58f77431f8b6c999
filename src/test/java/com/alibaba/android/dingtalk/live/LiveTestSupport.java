package com.alibaba.android.dingtalk.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import unnamed.LiveInitTask;
import unnamed.UserEngine;

/** Starts the live module as the launch task does, and helpers the live tests share. */
public final class LiveTestSupport {

    private LiveTestSupport() {
    }

    /** The launch task of the live module runs, as the program's startup runs it. */
    public static void launchLiveModule() {
        // the app's lifecycle monitor follows the activities from the start
        Doraemon.getArtifact("LIFECYCLE");
        InMemoryLiveServer.getInstance().reset();
        // lives left in groups by earlier tests end
        for (Conversation conversation : IMStore.getInstance().listConversations()) {
            if (conversation.extension("live_uuid") != null) {
                conversation.updateExtension("live_uuid", null);
            }
        }
        new LiveInitTask().onLaunch(null);
        idle();
    }

    /** The user uid is logged in, to the IM engine and the app. */
    public static void login(long uid) {
        AuthService.getInstance().init(RuntimeEnvironment.getApplication());
        LoginParam login = new LoginParam();
        login.openId = uid;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);
        UserEngine.getInstance().setCurrentUid(uid);
    }

    /** The live module starts for user 8, and the server holds the ended live "r1" of chat "c1" to replay. */
    public static void putEndedReplay() {
        launchLiveModule();
        login(8L);
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "r1";
        live.cid = "c1";
        live.title = "Weekly talk";
        live.playUrl = "https://live.example/r1.m3u8";
        live.status = InMemoryLiveServer.ENDED;
        InMemoryLiveServer.getInstance().putLive(live);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (work on other threads lands there), 3 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Sets gray switches of the "live" namespace, as the config's debug mock does. */
    public static void grays(final Map<String, Boolean> values) {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.values(values));
    }

    public static Map<String, Boolean> gray(String key, boolean on) {
        Map<String, Boolean> values = new HashMap<>();
        values.put(key, on);
        return values;
    }

    /** Keeps the answer of a call. */
    public static class Result<T> implements Callback<T> {
        public T value;
        public boolean succeeded;
        public String code;

        @Override
        public void onSuccess(T result) {
            value = result;
            succeeded = true;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }
}
