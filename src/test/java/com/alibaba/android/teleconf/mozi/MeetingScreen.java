package com.alibaba.android.teleconf.mozi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlirtcConfSession;
import unnamed.TeleConfNavigator;

/**
 * Opens the meeting screen as the app does: a conference made through the engine is resumed (the
 * host's) or joined by its id (a guest's) through the navigator, and the started screen is built.
 */
public final class MeetingScreen {
    /** Other members' sessions of the last meeting, by the order they joined. */
    public static final List<AlirtcConfSession> OTHERS = new ArrayList<>();

    /** The last opened meeting screen's lifecycle, to leave it as the system does. */
    public static ActivityController<TeleVideoConfActivity> controller;

    /** What the conference server does with the meeting (by its id) before the screen opens; run once. */
    public static java.util.function.Consumer<String> beforeOpen;

    private MeetingScreen() {
    }

    /** The signed-in "host" starts the meeting; the guests join it. */
    public static TeleVideoConfActivity asHost(String title, String... guests) {
        return asHostWith(new String[0], title, guests);
    }

    /** As {@link #asHost}, with the gray switches turned on. */
    public static TeleVideoConfActivity asHostWith(String[] grays, String title, String... guests) {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("host");
        for (String gray : grays) {
            ConfTestEngine.GRAYS.put(gray, "true");
        }
        IConfSession session = ConfTestEngine.call(title);
        OTHERS.clear();
        for (String guest : guests) {
            ConfTestEngine.signIn(guest);
            OTHERS.add(ConfTestEngine.join(session.getConfId()));
        }
        ConfTestEngine.signIn("host");
        TeleConfNavigator.resumeCurrentConf(app);
        return open(app);
    }

    /** "host" starts the meeting; the signed-in "guest" joins it by its id. */
    public static TeleVideoConfActivity asGuest(String title, String... grays) {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("host");
        for (String gray : grays) {
            ConfTestEngine.GRAYS.put(gray, "true");
        }
        AlirtcConfSession host = new AlirtcConfSession(app);
        com.alibaba.android.mozisdk.request.CreateConfRequest create =
                new com.alibaba.android.mozisdk.request.CreateConfRequest(com.alibaba.android.mozisdk.conf.ConfType.VideoConf);
        create.setConfTitle(title);
        host.makeCall(create, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        OTHERS.clear();
        OTHERS.add(host);
        ConfTestEngine.signIn("guest");
        JoinConfIntent join = new JoinConfIntent();
        join.confId = host.getConfId();
        TeleConfNavigator.getInstance().joinConf(app, join);
        ConfTestEngine.idle();
        return open(app);
    }

    private static TeleVideoConfActivity open(Application app) {
        forgetTaps();
        forgetSharedRoots();
        if (beforeOpen != null) {
            beforeOpen.accept(session().getConfId());
            beforeOpen = null;
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        Intent started = shadowOf(app).getNextStartedActivity();
        controller = Robolectric.buildActivity(TeleVideoConfActivity.class, started).setup();
        ConfTestEngine.idle();
        return controller.get();
    }

    /** Each test has its own data dir, while FileProvider keeps the roots it first read for good. */
    private static void forgetSharedRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The colour the view is drawn on: its nearest painted parent's. */
    public static int drawnOn(View view) {
        android.graphics.drawable.Drawable paint = view.getBackground();
        if (paint instanceof android.graphics.drawable.ColorDrawable) {
            return ((android.graphics.drawable.ColorDrawable) paint).getColor();
        }
        if (paint instanceof android.graphics.drawable.GradientDrawable) {
            return ((android.graphics.drawable.GradientDrawable) paint).getColor().getDefaultColor();
        }
        return drawnOn((View) view.getParent());
    }

    public static IConfSession session() {
        return ConfEngine.getInstance().getCurrentSession();
    }

    /** The first shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the text (or its nearest clickable parent). */
    public static void tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        ConfTestEngine.idle();
    }

    /** The added fragment of the type anywhere under the manager. */
    public static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The user pauses before the next tap: the double-tap guard (a static wall-clock time, kept
     * from any earlier tap, even another test's) forgets the last tap.
     */
    public static void forgetTaps() {
        try {
            java.lang.reflect.Field last = unnamed.ViewUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
