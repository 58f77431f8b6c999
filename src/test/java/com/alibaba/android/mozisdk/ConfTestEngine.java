package com.alibaba.android.mozisdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.android.mozisdk.bean.AccountService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.behavior.BehaviorManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import owt.base.utils.GrayField;
import unnamed.AlirtcConfSession;
import unnamed.ErrorInfo2;
import unnamed.McsAbortStatistic;

/**
 * Sets the conference engine up as the app's conference module does at start (engine config with
 * gray switches, the signed-in account), and runs calls through it.
 */
public final class ConfTestEngine {
    /** Gray switches the engine and its sessions read, by key. */
    public static final Map<String, String> GRAYS = new HashMap<>();

    private ConfTestEngine() {
    }

    public static void init(final String uid) {
        IConfSession previous = ConfEngine.getInstance().getCurrentSession();
        if (previous != null) {
            if (ConfEngine.getInstance().getAppContext() != RuntimeEnvironment.getApplication()) {
                keepScreenReceiver(previous);
            }
            previous.leave();
            // The server's answers to that leave are for the earlier test's sessions, not this test's.
            try {
                Field main = unnamed.SimpleConfRpcService.class.getDeclaredField("MAIN");
                main.setAccessible(true);
                ((android.os.Handler) main.get(null)).removeCallbacksAndMessages(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        GRAYS.clear();
        INVITATIONS.clear();
        ConfPushEventDispatcher.getInstance().addPushEventHandler(KEEP_INVITATIONS);
        signIn(uid);
        ConfEngine.getInstance().init(RuntimeEnvironment.getApplication(), new ConfEngine.IEngineConfigProvider() {
            @Override
            public EngineConfig createConfig() {
                return new EngineConfig(new EngineConfig.GrayProvider() {
                    @Override
                    public boolean getGray(String key, GrayField.Platform platform, boolean defaultValue) {
                        String value = GRAYS.get(key);
                        return value == null ? defaultValue : Boolean.parseBoolean(value);
                    }

                    @Override
                    public String getGrayString(String key, GrayField.Platform platform, String defaultValue) {
                        String value = GRAYS.get(key);
                        return value == null ? defaultValue : value;
                    }
                });
            }
        });
    }

    /**
     * An earlier test's meeting ends in this one: the screen receiver its abort statistic
     * registered went with that test's application, so this one takes it to let it go again.
     */
    private static void keepScreenReceiver(IConfSession session) {
        McsAbortStatistic statistic = BehaviorManager.getInstance().getBehavior(session, McsAbortStatistic.class);
        if (statistic == null) {
            return;
        }
        try {
            Field receiver = McsAbortStatistic.class.getDeclaredField("screenReceiver");
            receiver.setAccessible(true);
            RuntimeEnvironment.getApplication().registerReceiver((BroadcastReceiver) receiver.get(statistic), new IntentFilter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the user the signed-in one, whose sessions are started from now on. */
    public static void signIn(final String uid) {
        BeanContext.getInstance().register(AccountService.class, new AccountService() {
            @Override
            public String getUid() {
                return uid;
            }

            @Override
            public String getNick() {
                return "nick" + uid;
            }

            @Override
            public String getAvatarMediaId() {
                return null;
            }
        });
    }

    /** Starts a video conference of the signed-in user and waits for the server's answer. */
    public static IConfSession call(String title) {
        CreateConfRequest request = new CreateConfRequest(ConfType.VideoConf);
        request.setConfTitle(title);
        Result result = new Result();
        ConfEngine.getInstance().createConf(request, ConfEngine.callOut(request, result));
        idle();
        return ConfEngine.getInstance().getCurrentSession();
    }

    /** A session of the signed-in user that joined the conference. */
    public static AlirtcConfSession join(String confId) {
        AlirtcConfSession session = new AlirtcConfSession(RuntimeEnvironment.getApplication());
        session.join(new JoinConfRequest(confId), new Result());
        idle();
        return session;
    }

    /** The server's invitations since init, which ring their callees' own devices. */
    private static final List<ConfPushEvent> INVITATIONS = new ArrayList<>();
    private static final ConfPushEventDispatcher.ConfPushEventHandler KEEP_INVITATIONS = new ConfPushEventDispatcher.ConfPushEventHandler() {
        @Override
        public void onPushEvent(ConfPushEvent event) {
            if (event instanceof ConfPushEvent.ConfInvitePushEvent) {
                INVITATIONS.add(event);
            }
        }
    };

    /**
     * The signed-in user's own device, reached by the server's invitations to it: the session its
     * engine makes ring for them (there its own call, not this device's running one).
     */
    public static IConfSession ring() {
        final IConfSession[] ringing = new IConfSession[1];
        ConfEngine engine = ConfEngine.getInstance();
        ConfEngine.ConfIncomingInterceptor here = engine.getConfIncomingInterceptor();
        engine.setConfIncomingInterceptor(new ConfEngine.ConfIncomingInterceptor() {
            @Override
            public boolean intercept(IConfSession session) {
                ringing[0] = session;
                return true;
            }
        });
        for (ConfPushEvent invitation : new ArrayList<>(INVITATIONS)) {
            ConfPushEventDispatcher.getInstance().dispatch(invitation);
        }
        INVITATIONS.clear();
        engine.setConfIncomingInterceptor(here);
        return ringing[0];
    }

    /** The conference server keeps purchases for the whole run: a test that buys forgets them after. */
    public static void forgetPurchases() {
        try {
            Field bought = unnamed.SimpleConfRpcService.class.getDeclaredField("BOUGHT");
            bought.setAccessible(true);
            ((java.util.Set<?>) bought.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what a callback was told. */
    @SuppressWarnings("rawtypes")
    public static final class Result implements DDCallback {
        public Object value;
        public ErrorInfo2 error;
        public boolean done;

        @Override
        public void onSuccess(Object o) {
            value = o;
            done = true;
        }

        @Override
        public void onFail(ErrorInfo2 e) {
            error = e;
            done = true;
        }
    }
}
