/*
 * Registered plugin implementation that turns the portal on and writes portal entries to the local
 * database. Requests are checked on the caller's thread, then counted, inserted or deleted on
 * AsyncExecutor. Every sendPortalData result is posted back to the UI thread through
 * CallbackUtils. A successful insert or delete calls PortalManager.notifyDataChanged. init and
 * refresh both trigger PortalManager.load, and unInit undoes the manager's listener and receiver
 * registrations.
 */
package com.alibaba.android.portal;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.bee.DBManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CallbackUtils;

import unnamed.AsyncExecutor;
import unnamed.DtDialog;
import unnamed.PermissionCallback;
import unnamed.PermissionRequester;
import unnamed.PortalBucketView;
import unnamed.PortalDataSource;
import unnamed.PortalEntity;
import unnamed.PortalItem;
import unnamed.PortalLimitDialog;
import unnamed.PortalManager;
import unnamed.PortalRequest;
import unnamed.PortalStateManager;
import unnamed.R;
import unnamed.StringUtils;
import unnamed.TrackLogger;

@RegisterPlugin("module_portal_impl")
public class PortalInterfaceImpl extends PortalInterface {

    /**
     * Both flags are fixed to true here, overriding the base class defaults of false.
     */
    @Override
    public final boolean isPortalEnabled() {
        return true;
    }

    @Override
    public final boolean isSimpleMode() {
        return true;
    }

    /**
     * init and refresh do the same thing: ask the PortalManager singleton to load.
     */
    @Override
    public final void init() {
        PortalManager portalManager = PortalManager.getInstance();
        Doraemon.getContext();
        portalManager.load();
    }

    @Override
    public final void refresh() {
        PortalManager portalManager = PortalManager.getInstance();
        Doraemon.getContext();
        portalManager.load();
    }

    /**
     * Runs only if the manager holds a context and a lifecycle monitor. The receiver field is
     * cleared in finally, so a later call does not try to unregister it again.
     */
    @Override
    public final void unInit() {
        // 释放portal
        PortalManager portalManager = PortalManager.getInstance();
        if (portalManager.context != null && portalManager.lifecycleMonitor != null) {
            TrackLogger.log("track", "PortalManager.unInit");
            portalManager.lifecycleMonitor.unregisterAppStateListener(portalManager);
            PortalStateManager.getInstance().release();
            if (portalManager.receiver != null) {
                try {
                    LocalBroadcastManager.getInstance(portalManager.context).unregisterReceiver(portalManager.receiver);
                } catch (Exception e) {
                    TrackLogger.logError(e, "PortalManager.unregisterReceiver");
                } finally {
                    portalManager.receiver = null;
                }
            }
        }
    }

    /**
     * Resolves the message on the UI thread and reports it with code "-1"; onDataReceived is not
     * called on this path.
     */
    private void runErrorCallback(final ApiEventListener<Boolean> listener, final int messageId) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorMsg = Doraemon.getContext().getString(messageId);
                TrackLogger.log("track", "PortalInterfaceImpl.callbackError:%s", errorMsg);
                listener.onException("-1", errorMsg);
            }
        });
    }

    @Override
    public final void sendPortalData(final PortalRequest request, final ApiEventListener<Boolean> listener) {
        // Invalid requests fail before any background work: a null request, or a missing id or
        // type. The title is only logged.
        if (request == null || TextUtils.isEmpty(request.id) || TextUtils.isEmpty(request.type)) {
            if (request == null) {
                TrackLogger.log("track", "PortalInterfaceImpl.send empty data");
            } else {
                TrackLogger.log("track", "PortalInterfaceImpl.send invalid data:id=%s,type=%s,title=%s", request.id, request.type, request.title);
            }
            runErrorCallback(listener, R.string.cspace_operation_data_error);
            return;
        }
        TrackLogger.log("track", "PortalInterfaceImpl.send:id=%s", request.id);
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int dbCount = PortalManager.getInstance().dataSource.getCount();
                // DB操作失败
                if (dbCount < 0) {
                    runErrorCallback(listener, R.string.dt_project_space_sorry_to_failed_op);
                    return;
                }
                // At most five entries are accepted: with four stored the request goes on to
                // insert, and with five the limit dialog is shown instead. The check runs before
                // the insert, so once five exist a request reusing an existing id is refused too.
                if (dbCount >= 5) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog needs a FragmentActivity on top; otherwise the caller
                            // gets false at once. When the dialog reports data the caller also
                            // gets false, since nothing was stored.
                            Activity activity = ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).getForegroundTopActivity();
                            if (activity instanceof FragmentActivity) {
                                PortalLimitDialog.show((FragmentActivity) activity, new ApiEventListener() {
                                    @Override
                                    public void onProgress(Object data, int progress) {
                                    }

                                    @Override
                                    public void onDataReceived(Object data) {
                                        listener.onDataReceived(false);
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                    }
                                });
                            } else {
                                listener.onDataReceived(false);
                            }
                        }
                    });
                    return;
                }
                PortalDataSource dataSource = PortalManager.getInstance().dataSource;
                PortalItem item;
                if (request == null) {
                    item = null;
                } else {
                    item = new PortalItem();
                    item.id = request.id;
                    item.type = request.type;
                    item.content = request.content;
                    item.title = request.title;
                    item.icon = request.icon;
                    item.extension = request.extension;
                    // The timestamp is set here at insert time, not taken from the request.
                    item.timestamp = System.currentTimeMillis();
                }
                String databaseName = dataSource.getDatabaseName();
                boolean result = false;
                // Without a database name nothing is written, and the request ends in the failure
                // callback.
                if (!TextUtils.isEmpty(databaseName)) {
                    PortalEntity entity = PortalEntity.fromModel(item);
                    ContentValues values = PortalEntity.toContentValues(entity);
                    if (values != null) {
                        // 5: 冲突时替换
                        long rowId = DBManager.getInstance()
                                .insertWithOnConflict(databaseName, PortalEntity.class, "tb_dt_portal2", values, 5);
                        TrackLogger.log("track", "PortalDataSource.insert:id=%s,ret=%s", entity.id, rowId);
                        // Only a positive row id counts as stored; any other value goes to the
                        // error callback.
                        if (rowId > 0L) {
                            result = true;
                        }
                    }
                }
                // 成功
                if (result) {
                    // Success, like the errors, is posted to the UI thread.
                    PortalManager.getInstance().notifyDataChanged(true);
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataReceived(true);
                        }
                    });
                } else {
                    runErrorCallback(listener, R.string.dt_project_space_sorry_to_failed_op);
                }
            }
        });
    }

    @Override
    public final void deletePortalData(final String type, final String id) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PortalDataSource dataSource = PortalManager.getInstance().dataSource;
                String databaseName = dataSource.getDatabaseName();
                boolean result = false;
                if (!TextUtils.isEmpty(databaseName)) {
                    int deleted = DBManager.getInstance().delete(databaseName, PortalEntity.class, "tb_dt_portal2",
                            StringUtils.join(new String[]{"type", "=? AND ", "id", "=? "}), new String[]{type, id});
                    TrackLogger.log("track", "PortalDataSource.delete:id=%s,type=%s,ret=%s", id, type, deleted);
                    if (deleted > 0) {
                        result = true;
                    }
                }
                if (result) {
                    PortalManager.getInstance().notifyDataChanged(true);
                }
            }
        });
    }

    @Override
    public final void requestOverlayPermission(final FragmentActivity activity, final ApiEventListener<Boolean> listener) {
        if (activity == null) {
            listener.onDataReceived(false);
            return;
        }
        if (!FloatWindowUtil.shouldRequestPermission()) {
            listener.onDataReceived(true);
            return;
        }
        TrackLogger.log("track", "PortalInterfaceImpl.requestPermission");
        final DtDialog dlg = (DtDialog) new DtAlertDialogFragment.Builder(activity, activity.getSupportFragmentManager())
                .setTitle(activity.getString(R.string.multitask_portal_authorityapply))
                .setMessage(activity.getString(R.string.multitask_portal_authority))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onDataReceived(false);
                    }
                })
                .setCancelable(false);
        dlg.setPositiveButton(R.string.dt_dlp_confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Grant reports true; denied and never-ask both report false.
                        PermissionRequester.requestPermissions(activity, 1, new String[]{
                                "android.permission.SYSTEM_ALERT_WINDOW"}, new PermissionCallback() {
                            @Override
                            public void grant() {
                                TrackLogger.log("track", "PortalInterfaceImpl.requestPermission:grant");
                                listener.onDataReceived(true);
                            }

                            @Override
                            public void onDenied() {
                                TrackLogger.log("track", "PortalInterfaceImpl.requestPermission:onDenied");
                                listener.onDataReceived(false);
                            }

                            @Override
                            public void onNeverAsk() {
                                TrackLogger.log("track", "PortalInterfaceImpl.requestPermission:onNeverAsk");
                                listener.onDataReceived(false);
                            }
                        });
                    }
                }).show();
    }

    @Override
    public final void registerClickListener(String portalType, PortalClickListener listener) {
        PortalManager portalManager = PortalManager.getInstance();
        if (TextUtils.isEmpty(portalType)) {
            return;
        }
        portalManager.clickListeners.put(portalType, listener);
    }

    @Override
    public final BasePortalBucketView createBucketView(DingtalkBaseActivity baseActivity) {
        return new PortalBucketView(baseActivity);
    }
}
