package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDelegateProxy;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindowCallbackCrashFixTask extends BaseNamedTask {
    @Override
    public final List<Process> processInclude() {
        return ListUtils.listOf(Process.MAIN);
    }

    Map<Activity, WindowCallbackProxyHandler> activityCallbacks = new HashMap<>();

    @Override
    public final void run(LaunchContext launchContext) {
        if (StartupFlags.isSkipWindowFix()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (Build.BRAND.equalsIgnoreCase("EEBBK")) {
                EebbkWorkaround.applyFix();
            }
        }
        LifecycleMonitor artifact = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (artifact != null) {
            artifact.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompat() {
                @Override
                public final void onActivityCreated(Activity activity, Bundle bundle) {

                    // 针对androidX了解state state is at least create 的崩溃监测
                    if (activity instanceof FragmentActivity) {
                        FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
                        if (fm != null) {
                            fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                                @Override
                                public final void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                                    super.onFragmentPreCreated(fm, f, savedInstanceState);
                                    Lifecycle lifecycle = f.getLifecycle();
                                    if (lifecycle != null) {
                                        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED && f != null) {
                                            String fragmentName = f.getClass().getName();
                                            String activityName = "";
                                            if (f.getActivity() != null) {
                                                activityName = f.getActivity().getClass().getName();
                                            }
                                            Map<String, String> infoMap = new HashMap<>(10);
                                            Log.e("crash", "fragmentName:" + fragmentName + "activityName:" + activityName);
                                            infoMap.put("crash", "androidXFragmentState");
                                            infoMap.put("fragmentName", fragmentName);
                                            infoMap.put("activityName", activityName);
                                            AlarmMessage alarmMessage = new AlarmMessage("aop_crash", 2022110303);
                                            alarmMessage.message = "androidx fragment create crash";
                                            alarmMessage.data = infoMap;
                                            MainModuleInterface.getInstance().reportAlarm(alarmMessage, StringDecoder.decode(
                                                    "" +
                                                            "" +
                                                            ""), 100);
                                        }
                                    }
                                }
                            }, true);
                        }
                    }
                    WindowCrashReporter.reportEebbkLog("activity", activity + "onCreate");
                }

                @Override
                public final void onActivityDestroyed(Activity activity) {
                    activityCallbacks.remove(activity);
                    WindowCrashReporter.reportEebbkLog("activity", activity + "onDestroyed");
                }

                @Override
                public final void onActivityStarted(Activity activity) {
                    if (activity != null) {
                        WindowCallbackProxyHandler hander = activityCallbacks.get(activity);
                        if (hander != null) {
                            return;
                        }
                        Window window = activity.getWindow();
                        if (window != null) {
                            Window.Callback callback = window.getCallback();
                            if (callback != null) {
                                WindowCallbackProxyHandler hook =
                                        new WindowCallbackProxyHandler(activity, callback);
                                ClassLoader classLoader = WindowCallbackCrashFixTask.this.getClass().getClassLoader();
                                try {
                                    Object proxy = Proxy.newProxyInstance(classLoader,
                                            new Class[]{Window.Callback.class}, hook);
                                    window.setCallback((Window.Callback) proxy);
                                    activityCallbacks.put(activity, hook);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }


                @Override
                public final void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (Build.BRAND.equalsIgnoreCase("EEBBK")) {
                            upgradeAppCompatDelegate(activity);
                        }
                    }
                }
                @Override
                public final void onActivityStopped(Activity activity) {

                }

                @Override
                public final void onActivityPaused(Activity activity) {

                }

                @Override
                public final void onActivityResumed(Activity activity) {

                }

                @Override
                public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }
            });
        }
    }

    /**
     * 将AppCompatActivity的mDelegate替换为AppCompatDelegateProxy
     */
    public static void upgradeAppCompatDelegate(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            AppCompatDelegate delegate = ((AppCompatActivity) activity).getDelegate();
            if (delegate != null && !(delegate instanceof AppCompatDelegateProxy)) {
                AppCompatDelegateProxy proxy = new AppCompatDelegateProxy(delegate);
                try {
                    Field field = AppCompatActivity.class.getDeclaredField("mDelegate");
                    field.setAccessible(true);
                    field.set(activity, proxy);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getName() {
        return "WindowCallbackCrashFix";
    }
}
