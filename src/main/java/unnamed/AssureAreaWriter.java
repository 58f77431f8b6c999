/*
 * Funnels assure-model database writes onto one background HandlerThread, so saves and deletes run
 * one at a time, in message order, off the caller's thread. Callers post messages to workHandler.
 * handleMessage runs on that thread and dispatches on msg.what, either saving through
 * AssureDbManager or deleting rows by keyword. It then returns the message's data Bundle to
 * bundlePool. onDestroy schedules a stop message ten seconds later, and that message ends the
 * worker looper.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.core.util.Pools;

import com.alibaba.android.dingtalkbase.runtime.DDAccountManager;
import com.alibaba.android.search.assure.model.AssureModel;
import com.alibaba.android.search.datasource.entry.SearchAssureEntry;
import com.alibaba.bee.DBManager;

import java.util.ArrayList;
import java.util.Collections;

public class AssureAreaWriter implements Handler.Callback,
                                         DDAccountManager {

    /**
     * Message code that ends the worker looper; it is negative so it cannot collide with the TYPE_
     * codes 0 to 2.
     */
    private static final int STOP_SIGN = -1;

    private static final int TYPE_SAVE = 0;
    private static final int TYPE_SAVE_ALL = 1;
    private static final int TYPE_REMOVE = 2;

    /**
     * Bound to the worker thread's looper with this class as callback, so every message sent to it
     * is handled by handleMessage on that thread.
     */
    public final Handler workHandler;
    /**
     * Holds up to 10 Bundles; handleMessage releases each message's data Bundle here after
     * dispatch.
     */
    public final Pools.SimplePool<Bundle> bundlePool;

    /**
     * Looks up the shared instance through ServiceManager; each constructor call starts a new
     * worker thread.
     */
    public static AssureAreaWriter getInstance() {
        return ServiceManager.getInstance().getService(AssureAreaWriter.class);
    }

    @Deprecated
    public AssureAreaWriter() {
        // The thread is started before getLooper is called, because HandlerThread only creates its
        // looper once running and getLooper waits for it.
        HandlerThread workThread = new HandlerThread("AssureAreaDbManager");
        workThread.start();
        workHandler = new Handler(workThread.getLooper(), this);
        bundlePool = new Pools.SimplePool<>(10);
    }

    public final void saveAssureModels(ArrayList<AssureModel> assureModels) {
        // Null or empty lists return here, so no message is queued for them.
        if (CollectionUtils.isEmpty(assureModels)) {
            return;
        }

        // The list travels by reference in msg.obj, so the caller's list is what the worker later
        // saves.
        Message msg = Message.obtain(workHandler, TYPE_SAVE_ALL);
        msg.obj = assureModels;
        msg.sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Read before the switch so the same Bundle can be returned to the pool after whichever
        // case runs.
        final Bundle extra = msg.getData();
        switch (msg.what) {
            case STOP_SIGN:
                // quitSafely exists from API 18 and still runs messages already due; quit on older
                // versions drops everything left in the queue.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    workHandler.getLooper().quitSafely();
                } else {
                    workHandler.getLooper().quit();
                }
                break;
            case TYPE_SAVE:
                if (extra != null) {
                    AssureModel assureModel =
                            extra.getParcelable("AssureModel");
                    if (assureModel != null) {
                        // Wraps the single model in a one-element list so it goes through the same
                        // save call as batch writes.
                        AssureDbManager.getInstance().save(Collections.singletonList(assureModel));
                    } else {
                        LogUtils2.log("assureModel is null");
                    }
                } else {
                    LogUtils2.log("data = null");
                }
                break;
            case TYPE_SAVE_ALL:
                // For this code msg.obj must hold an ArrayList of AssureModel, as saveAssureModels
                // puts there; any other object throws ClassCastException here.
                ArrayList<AssureModel> assureModels = (ArrayList<AssureModel>) msg.obj;
                if (!CollectionUtils.isEmpty(assureModels)) {
                    AssureDbManager.getInstance().save(assureModels);
                } else {
                    LogUtils2.log("assureModels is empty");
                }
                break;
            case TYPE_REMOVE:
                final Object remove = msg.obj;
                if (remove instanceof AssureModel) {
                    AssureModel model = (AssureModel) remove;
                    AssureDbManager assureDbManager = AssureDbManager.getInstance();
                    if (model != null) {
                        try {
                            DBManager dbManager = assureDbManager.mDBManager;
                            String databaseName = assureDbManager.getDatabaseName();
                            // The two parts are joined into one selection with the keyword bound
                            // as an argument, deleting every tb_search_assure row whose keyword
                            // equals the model's.
                            String[] whereParts = {"keyword", "= ?"};
                            dbManager.delete(databaseName, SearchAssureEntry.class, "tb_search_assure",
                                    StringConcatUtils.concat(whereParts), new String[]{model.getKeyWord()});
                        } catch (Throwable e) {
                            LogUtils2.log(StringConcatUtils.concat(
                                    new String[]{"remove error: ", Log.getStackTraceString(e)}));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Runs after every case, including unknown codes and the stop message.
        if (extra != null) {
            bundlePool.release(extra);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Messages posted within the next 10 000 ms are still handled before the stop message
        // arrives.
        workHandler.sendEmptyMessageDelayed(STOP_SIGN, 10 * 1000);
    }
}
