/*
 * Drives a single download notification for an exclusive package upgrade, reusing id 220001 so
 * each update replaces the previous one. Progress calls move onto a worker thread and then branch
 * on the value: negative means failure, 100 or more means done and ready to install, and anything
 * else updates the bar. Two pieces of state are shared. The package name must be set before any
 * title can be built, and the progress builder must be non-null before any update takes effect.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.dingtalkbase.notification.DtChannel;

public final class ExclusiveUpgradeNotifier {

    String packageName;
    Notification progressNotification;
    NotificationCompat.Builder progressBuilder;
    Notification failedNotification;
    Notification installNotification;
    /**
     * Fetched when the singleton is created, so the application context must already be set by
     * then.
     */
    NotificationManager notificationManager = (NotificationManager) AppGlobals.context.getSystemService(Context.NOTIFICATION_SERVICE);


    private ExclusiveUpgradeNotifier() {
    }

    /**
     * The holder class is initialized only on first access to instance, which gives a lazy
     * singleton without explicit locking.
     */
    static final class SingletonHolder {
        static ExclusiveUpgradeNotifier instance = new ExclusiveUpgradeNotifier();

        private SingletonHolder() {
        }
    }

    /**
     * Returns null when packageName is empty or the formatted title is empty, and callers treat
     * null as no notification. The local builder shadows the field, so the caller decides whether
     * to store it.
     */
    final NotificationCompat.Builder createProgressBuilder() {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        String title = String.format(AppGlobals.getString(ExclusiveRes.string.exclusive_package_upgrade_dialog_title), packageName);
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        final NotificationCompat.Builder progressBuilder = new NotificationCompat.Builder(AppGlobals.context, ChannelManager.getInstance().getChannelId(DtChannel.Download));
        progressBuilder.setLargeIcon(DtUtils.decodeBitmap(AppGlobals.context.getResources(), ExclusiveRes.drawable.notification_icon_big)).setSmallIcon(ExclusiveRes.drawable.notification_icon_small).
                setAutoCancel(true).setContentTitle(title);
        return progressBuilder;
    }


    public final void updateDownloadProgress(final int progress, final Intent intent) {
        DtUtils.obtainThread("apkDownloadProgressUpdate", 1).start(new Runnable() {
            @Override
            public void run() {
                if (progressBuilder == null) {
                    return;
                }
                // 下载失败
                if (progress < 0) {
                    ExclusiveLog.log("[DtExclusiveUpgrade]update progress is lower than 0");
                    // A fresh builder is used so the failure notice carries no progress bar; if
                    // none can be built, the stale progress notification is cancelled instead.
                    progressBuilder = createProgressBuilder();
                    if (progressBuilder == null) {
                        notificationManager.cancel(220001);
                        return;
                    }
                    progressBuilder.setContentText(AppGlobals.getString(ExclusiveRes.string.exclusive_package_upgrade_download_failed));
                    failedNotification = progressBuilder.build();
                    failedNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(220001, failedNotification);
                    return;
                }
                if (progress >= 100) {
                    ExclusiveLog.log("[DtExclusiveUpgrade]download finished, update notification");
                    // On completion the builder is rebuilt without a progress bar; if that fails,
                    // the last progress notification stays as it was.
                    progressBuilder = createProgressBuilder();
                    if (progressBuilder == null) {
                        return;
                    }
                    // 下载完成，更新文案和PendingIntent
                    progressBuilder.setContentText(String.format(AppGlobals.getString(ExclusiveRes.string.exclusive_package_install_upgrade),packageName));
                    if (intent != null) {
                        // Request code 0 with FLAG_UPDATE_CURRENT makes a repeated completion
                        // update the existing pending intent's extras instead of adding another
                        // one.
                        PendingIntent installPendingIntent = PendingIntent.getActivity(AppGlobals.context, 0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        progressBuilder.setContentIntent(installPendingIntent);
                    }
                    installNotification = progressBuilder.build();
                    installNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(220001, installNotification);
                } else {
                    // 更新进度百分比
                    progressBuilder.setProgress(100, progress, false).setContentText(
                            String.format(" %d %%", progress));
                    // For progress 42 the bar shows 42 of 100 and the text reads " 42 %"; the same
                    // id makes it overwrite the earlier percentage.
                    progressNotification = progressBuilder.build();
                    notificationManager.notify(220001, progressNotification);
                }
            }
        });
    }

}
