/*
 * Handles sync-pushed UndoModel batches on one stream of SyncType.SYNC_A. The newest model in each
 * batch is converted and passed to OATodoManager, and a config switch decides whether the batch is
 * acknowledged before or after that step. A separate listener on the same stream acknowledges
 * too-long pushes, counts them and calls OATodoManager.a().d().
 */
package unnamed;

import com.alibaba.android.rimet.biz.idl.model.UndoModel;
import com.alibaba.android.rimet.syncadapter.OATodoManager;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public final class SyncUndoModelHandler extends SyncDataHandler<UndoModel> {
    private static volatile SyncUndoModelHandler instance;
    private SyncEventListener syncListener;

    /**
     * Synchronized so that concurrent calls create only one handler; constructing the handler is
     * what registers its too-long listener.
     */
    public synchronized static void init() {
        if (instance == null) {
            instance = new SyncUndoModelHandler();
        }
    }

    private SyncUndoModelHandler() {
        super(SyncType.SYNC_A, "13", 13000, UndoModel.class);
        if (syncListener == null) {
            syncListener = new SyncEventListener() {
                @Override
                public final void onTooLong2(SyncAck ack) {
                    if (ack != null) {
                        ack.success();
                    }
                    SpmTracker.getInstance().commitCountEvent("oa", "oa_undo_model_toolong2", 1.0);
                    OATodoManager.a().d();
                }
            };
            SyncService.getInstance().addStreamEventListener(SyncType.SYNC_A, "13", syncListener);
        }
    }

    @Override
    public final void onReceived(List<UndoModel> models, SyncAck ack) {
        boolean needHandleQueue = false;
        Logger5 log = null;
        try {
            // The switch defaults to true. When it is on, the ack waits until the model has been
            // passed on; when it is off, the batch is acknowledged first.
            needHandleQueue = MainModuleInterface.x().a("general", "worktab_undo_reddot_4710x", true);
            log = AuthLogger.begin("[SYNC] UndoModel", "im");

            if (!needHandleQueue && ack != null) {
                ack.success();
            }

            if (models != null && !models.isEmpty()) {
                Logger.log("oa", "onReceived", "UndoModel list, size:" + models.size());
                // Only the last model in the list is used; the earlier models in the same batch
                // are not handed on.
                OATodoManager.a().a(UndoModelConverter.convert(models.get(models.size() - 1)));
            } else {
                log.log("[SYNC] models empty");
            }

            // An exception thrown before this point is only logged, so in this mode the batch then
            // gets no ack from this method.
            if (needHandleQueue && ack != null) {
                ack.success();
                Logger.log("oa", "onReceived", "[SYNC] UndoModel compeleted");
            }
        } catch (Exception e) {
            Logger.log("oa", "onReceived exception:",CommonUtils.getStackMsg(e));
        }finally {
            AuthLogger.end(log);
        }
    }
}
