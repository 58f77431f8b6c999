/*
 * Collects IDs and sends them to the server in batches, with at most one request at a time. IDs
 * placed in pendingIds are moved into confirmedIds by a runnable posted on the main-thread
 * handler, and a copy of confirmedIds is handed to a BatchConfirmTask on the ThreadPools executor.
 * The runnable and the request listener share the inFlight flag and confirmedIds. The listener
 * clears inFlight on both success and failure. IDs are dropped after success or a business error,
 * and kept after a timeout or broken network so the next flush resends them together with new
 * ones.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.selrovel.protocol.core.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ack管理器
 */
public class BatchConfirmManager {

    /**
     * True from the moment a request is dispatched until its listener reports success or an
     * exception; while true, a flush only reschedules itself.
     */
    private boolean inFlight;

    public List<Long> pendingIds = new ArrayList<Long>();
    /**
     * Holds the IDs of the current request, plus any kept from a failed attempt; being a set, an
     * ID queued again before a retry is sent only once.
     */
    public final Set<Long> confirmedIds = new HashSet<Long>();

    private BatchConfirmManager(){}

    private static volatile BatchConfirmManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two threads each creating one.
     */
    public static BatchConfirmManager getInstance() {
        if (instance == null) {
            synchronized (BatchConfirmManager.class) {
                if (instance == null) {
                    instance = new BatchConfirmManager();
                }
            }
        }
        return instance;
    }


    /**
     * Removing the posted runnable first makes repeated calls collapse into one run, with the
     * delay restarting at each call: delay 1000 at 0 ms and again at 100 ms gives a single flush
     * at about 1100 ms.
     */
    public final void scheduleFlush(long delayMs){
        MainThreadHandler.getHandler().removeCallbacks(confirmRunnable);
        MainThreadHandler.getHandler().postDelayed(confirmRunnable, delayMs);
    }

    private final Runnable confirmRunnable = new Runnable() {
        @Override
        public final void run() {
            // Only one request runs at a time, so this run is put off by 500 ms; nothing moves
            // from pendingIds until a later run finds inFlight false.
            if(inFlight) {
                //保证只有一个请求在进行，稍后重试
                scheduleFlush(500L);
                return;
            }
            inFlight = true;
            //只保留定长的最新的
            if (pendingIds.size() > 300) {
                // Keeps only the last 300 entries: with 350 queued, indices 50 to 349 stay. The
                // sublist is copied into a new list so the old backing list is not kept alive
                // through a view.
                pendingIds = new ArrayList<Long>(pendingIds.subList(pendingIds.size() - 300, pendingIds.size()));
            }
            // The 300 cap limits only this batch; IDs kept in confirmedIds from a failed attempt
            // are added on top.
            confirmedIds.addAll(pendingIds);
            pendingIds.clear();

            ThreadPools threadPools = ThreadPools.getInstance();
            // The task gets its own copy, so later changes to confirmedIds by the listener or the
            // next flush do not change what this request sends.
            threadPools.executor.execute(
                    new BatchConfirmTask(threadPools, new ArrayList<Long>(confirmedIds),
                            new ApiEventListener<Object>() {
                                /**
                                 * @param type 网络异常，超时，业务异常
                                 */
                                @Override
                                public final void onException(String type, String reason) {
                                    inFlight = false;
                                    // Status codes arrive as strings, so each enum code is turned
                                    // into its string form before comparing.
                                    if (!String.valueOf(Constants.Status.REQUEST_TIMEOUT.code).equals(type)
                                            && !String.valueOf(Constants.Status.NETWORK_BROKEN.code).equals(type)) {
                                        //业务异常则丢弃
                                        //网络异常和超时异常保留，下次重试
                                        confirmedIds.clear();
                                    }
                                    DingLogger.log("[BatchConfirmManager]batchConfirm failed, code:", type, ", reason:", reason);
                                }

                                @Override
                                public final void onDataReceived(Object dataObject) {
                                    inFlight = false;
                                    // Success means every ID in the set was sent, so the whole set
                                    // is emptied.
                                    confirmedIds.clear();
                                }

                                @Override
                                public final void onProgress(Object dataObject, int action) {

                                }
                            }
                    ));
        }
    };
}
