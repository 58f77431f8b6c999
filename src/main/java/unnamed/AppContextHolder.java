package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Holds the application context for code that has none at hand, the activity on top, and the
 * signed-in account as seen by the app (backed by {@link UserEngine}).
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /** The application context (null until the application exists). */
    public Context context;
    public Context appContext;

    /** The same account view under the names the callers use. */
    public final Account account = new Account();
    public final Account accountService = account;
    public final Account accountManager = account;
    public final Account accountProvider = account;
    public final Account userSession = account;
    public final Account userManager = account;
    public final Account userContext = account;
    public final Account userEngine = account;
    public final Account loginManager = account;
    public final Account sessionManager = account;
    public final Account config = account;

    public final LifecycleState lifecycleState = new LifecycleState();
    public final LocaleSetting localeSetting = new LocaleSetting();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    /** The application whose activities are followed (a new application is followed anew). */
    private Application callbacksApplication;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        INSTANCE.ensureContext();
        return INSTANCE;
    }

    public static AppContextHolder get() {
        return getInstance();
    }


    /** Sets the application explicitly (the launch code may call this before anything else). */
    public static void setApplication(Application app) {
        synchronized (INSTANCE) {
            INSTANCE.application = app;
            INSTANCE.context = app;
            INSTANCE.appContext = app;
            INSTANCE.registerCallbacks();
        }
    }

    /** Marks the application's onCreate as done. */
    public void init() {
        ensureContext();
        lifecycleState.onCreateDone = true;
    }

    private void ensureContext() {
        if (application != null) {
            return;
        }
        synchronized (this) {
            if (application != null) {
                return;
            }
            Application app = currentApplication();
            if (app != null) {
                application = app;
                context = app;
                appContext = app;
                registerCallbacks();
            }
        }
    }

    private void registerCallbacks() {
        if (callbacksApplication == application || application == null) {
            return;
        }
        callbacksApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    /** The running application, found through the framework's ActivityThread. */
    private static Application currentApplication() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Object app = cls.getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Throwable e) {
            return null;
        }
    }

    /** The application context; static, so it can be asked of the class or of the holder. */
    public static Context getContext() {
        return getInstance().context;
    }

    public Context getAppContext() {
        return appContext;
    }

    public Application getApplicationContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    /** The last created or resumed activity that is not destroyed, or null. */
    public Activity getTopActivity() {
        Activity activity = topActivity.get();
        return activity == null || activity.isDestroyed() ? null : activity;
    }

    public AppInterface getAppInterface() {
        return new AppInterface();
    }

    /** System services the app hands out. */
    public final class AppInterface {
        public AudioManager genAudioManager() {
            Context c = getContext();
            return c == null ? null : (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        }
    }

    /** The signed-in account. */
    public static final class Account {
        public long getCurrentUid() {
            return UserEngine.getInstance().getCurrentUid();
        }

        public boolean isLogin() {
            return UserEngine.getInstance().isLogin();
        }

        public void logout() {
            UserEngine.getInstance().onKickOut();
        }

        /** Signs out from a page; with keepRecords the kept profiles stay for switching back. */
        public void logout(Context context, boolean keepRecords) {
            if (!keepRecords) {
                logout(context);
                return;
            }
            com.alibaba.wukong.auth.AuthService.getInstance().logout();
            UserEngine.getInstance().signOut();
        }

        /** Signs the account out of the IM engine and the app, from a page. */
        public void logout(Context context) {
            com.alibaba.wukong.auth.AuthService.getInstance().logout();
            logout();
        }

        public void loginSuccess() {
            UserEngine.getInstance().setLogin(true);
        }

        /** The quota center keys on the signed-in uid. */
        public void updateQuotaCenter(long uid) {
            UserEngine.getInstance().setCurrentUid(uid);
        }

        public void setAppFront() {
            AppContextHolder.getInstance().lifecycleState.front = true;
        }
    }

    public static final class LifecycleState {
        volatile boolean onCreateDone;
        volatile boolean front;

        public boolean isOnCreateDone() {
            return onCreateDone;
        }

        public boolean isAppFront() {
            return front;
        }
    }

    public static final class LocaleSetting {
        public Locale getLocale() {
            return Locale.getDefault();
        }
    }
}
