/*
 * Reacts when a running conference ends. One second later, it shows an end-reason notice on the
 * foreground activity when the notice applies. If the conference ended while the video conference
 * page was on top and end actions are allowed, it checks the OS level, cloud and remote switches
 * to decide on a result page. The page is opened only after the session finishes leaving, or after
 * a 3 second fallback, and only if the conference reports one. It opens directly, or after the
 * conference page closes, with a 20 second fallback.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.UrlUtil;

public final class ConfResultBehavior extends ConfBehavior {
    public ConfResultBehavior() {
    }

    @Override
    public final void setSession(final IConfSession a) {
        super.setSession(a);
        a.addConfStateListener(new IConfSession.ConfStateListener() {
            @Override
            public final void onStateChange(IConfSession.ConfState conf, IConfSession.ConfState conf2) {
                // Only the Running to Ended transition counts; ending from any other state does
                // nothing.
                if (!((conf == IConfSession.ConfState.Running) && (conf2 == IConfSession.ConfState.Ended))) {
                    return;
                }
                // Captured before the delay so the page check below sees what was on top at the
                // moment of ending.
                Activity topActivity = getForegroundActivity();
                ThreadUtils.getHandler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Read again after the delay, since the top activity may have changed.
                        Activity topActivity = getForegroundActivity();
                        if (ActivityUtils.isActivitySafe(topActivity) && ConfEndNotice.shouldShow(a)) {
                            DDAppCompatAlertDialog.Builder builder = DialogBuilders.createBuilder(topActivity);
                            builder.setMessage(ConfEndReason.getEndText(a)).setPositiveButton(R.string.dt_common_i_know, new ConfEndNotice.DismissOnClick(builder)).show();
                        }
                    }
                }, 1000L);

                boolean inConfActivity = topActivity instanceof TeleVideoConfActivity;
                if (ConfSessionUtils.isConfEndActionDisabled(a) || !inConfActivity) {
                    ConfLogger.log("ConfResultBehavior", "not end in video conf activity");
                    return;
                }

                if (a == null) {
                    return;
                }

                // Needs Android N or later, the result page cloud switch (default on) and
                // show_video_conf_detail_android (default off). If any of these fails, the result
                // is false.
                boolean showInH5 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                        false :
                        CloudConfigUtils.getBoolean(ConfigResources.SwitchKeys.is_conf_result_page_enable, true) ?
                                MainModuleInterface.getInstance().getConfigBoolean("conf", "show_video_conf_detail_android", false) :
                                false;

                // True only on foldable sessions with the performance switch on. It is tracked and
                // blocks the page.
                boolean debugDisabled = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "disable_conf_result_page_when_performance_bad", false) && DeviceUtils.isFoldableSession(a);

                if (debugDisabled) {
                    EventTracker.track("not_show_conf_result_when_performance_critical");
                }

                boolean enableShowEngPage = showInH5 && !debugDisabled;
                if (enableShowEngPage) {
                    // The local end page is skipped when the remote config shows it instead
                    if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_show_end_page_by_remote_android", false) && 1 == RealmInterface.getInstance().getIntOrDefault("video_metting_end_page", 0)) {
                        enableShowEngPage = false;
                    }
                    if (!enableShowEngPage) {
                        return;
                    } else {
                        // The task runs when leaving finishes or, through DelayedTask, after 3
                        // seconds, whichever comes first.
                        a.waitLeaveFinish(new DelayedTask() {
                            @Override
                            protected final void execute() {
                                // Needs a conference id and conference info, and the conference
                                // must report a result page.
                                if (!(a == null || StringUtils.isEmpty(a.getConfId()) || a.getConfInfo() == null)) {
                                    if (a.getConfInfo().hasResultPage()) {
                                        final Bundle bundle = new Bundle();
                                        // The conference id and the conference code, which becomes
                                        // empty when null, replace the placeholders in the page
                                        // path, and mainTask=true is appended.
                                        final Uri uri = Uri.parse(UrlUtil.addParam("dingtalk://dingtalkclient/action/open_mini_app?miniAppId=YOUR_MINI_APP_ID&ddMode=push&page=pages%2Fvideo-conf%2Fvideo-conf%3Fcid%3D$cid$%26conferenceId%3D$conferenceId$%26lwfrom%3Dconfend".replace("$conferenceId$", a.getConfId()).replace("$cid$", a.getConfInfo().confCode == null ? "" : a.getConfInfo().confCode), "mainTask", "true"));
                                        final ConfPageLauncher launcher = ConfPageLauncher.Holder.getInstance();
                                        Runnable openPage = new Runnable() {
                                            @Override
                                            public final void run() {
                                                PageNavigator.open(getForegroundActivity(), uri, bundle);
                                            }
                                        };
                                        // If the conference page is no longer in front, the page
                                        // opens immediately.
                                        if (!(getForegroundActivity() instanceof TeleVideoConfActivity)) {
                                            openPage.run();
                                        } else {
                                            // Wait until the conf page is gone, with a 20 second fallback
                                            launcher.pendingTasks.add(openPage);
                                            LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                                            if (monitor != null) {
                                                // The watcher is created once per launcher and
                                                // registered again on each use.
                                                if (launcher.lifecycleCallbacks == null) {
                                                    launcher.lifecycleCallbacks = new ConfPageLauncher.MeetingPageClosedWatcher(launcher);
                                                }
                                                monitor.registerActivityLifecycleCallbacks(launcher.lifecycleCallbacks);
                                            }
                                            // The fallback receives the same openPage runnable
                                            // that was queued above.
                                            ThreadUtils.getHandler().postDelayed(new ConfPageLauncher.PendingPageFallback(launcher, openPage), 20000L);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns null when the lifecycle artifact is unavailable.
     */
    static Activity getForegroundActivity() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (monitor == null) {
            return null;
        }
        return monitor.getForegroundTopActivity();
    }

    // Runs once: when triggered or, as a fallback, 3 seconds after creation
    abstract static class DelayedTask implements Runnable {
        /**
         * Set after execute, so whichever trigger comes second, the explicit run or the timed
         * post, finds it true and does nothing.
         */
        private boolean done;

        public DelayedTask() {
            // The fallback is scheduled in the constructor, so the timer starts as soon as the
            // task is created.
            MainThreadHandler.getHandler().postDelayed(this, (long) 3000);
        }

        @Override
        public final void run() {
            if (!this.done) {
                this.execute();
                // If execute throws, this line is never reached, so the other trigger runs execute
                // again.
                this.done = true;
            }
        }

        protected abstract void execute();
    }
}
