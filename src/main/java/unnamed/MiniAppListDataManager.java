/*
 * Singleton that answers each load in two steps: a copy of the list last kept under its key goes
 * to the local listener at once, if there is one, then an RPC is sent and its result goes to the
 * net listener. Only the first page (offset 0) of "my apps" and every conversation answer are
 * kept, in a concurrent map keyed by the list name or by "chat:" plus the conversation id.
 */
package unnamed;

import com.alibaba.lightapp.runtime.miniapp.datasource.IMiniAppListLocalDataChangeListener;
import com.alibaba.lightapp.runtime.miniapp.datasource.IMiniAppListNetDataChangeListener;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mini-app lists: "my apps" in pages of 20 and a conversation's apps. The last list the
 * server gave is kept and shown first; the server's answer follows on the main thread (a failed
 * request answers an empty page).
 */
public final class MiniAppListDataManager {
    static final int PAGE_SIZE = 20;
    private static final MiniAppListDataManager INSTANCE = new MiniAppListDataManager();
    private static final String MY_APPS = "my_applications";
    private final Map<String, List<MiniAppListItemModel>> localLists = new ConcurrentHashMap<>();

    public static MiniAppListDataManager getInstance() {
        return INSTANCE;
    }

    public void loadMyApps(IMiniAppListLocalDataChangeListener local, IMiniAppListNetDataChangeListener net) {
        deliverLocal(MY_APPS, local);
        // The first page always asks from offset 0 and counts as a first request.
        request(MY_APPS, 0, true, net);
    }

    public void loadConversationApps(final String conversationId, IMiniAppListLocalDataChangeListener local,
            final IMiniAppListNetDataChangeListener net) {
        // The prefix keeps conversation keys apart from MY_APPS; a null id gives the key
        // "chat:null".
        final String key = "chat:" + conversationId;
        deliverLocal(key, local);
        RpcServiceFactory.get(MiniAppIService.class).listConversationApps(conversationId, answer(key, true, net));
    }

    public void loadMore(int offset, boolean isFirstRequest, IMiniAppListNetDataChangeListener net) {
        request(MY_APPS, offset, isFirstRequest, net);
    }

    private void deliverLocal(String key, IMiniAppListLocalDataChangeListener local) {
        List<MiniAppListItemModel> kept = localLists.get(key);
        // Nothing is delivered locally until a server answer has been kept, so on the very first
        // load only the net listener hears back.
        if (kept != null) {
            // A copy, so the listener cannot change the kept list.
            local.onLocalDataChanged(new ArrayList<>(kept));
        }
    }

    private void request(String key, int offset, boolean isFirstRequest, IMiniAppListNetDataChangeListener net) {
        // Only offset 0 is kept: with offset 20 the key is null, so the second page reaches the
        // listener but does not replace the kept first page.
        RpcServiceFactory.get(MiniAppIService.class).listMyApps(offset, PAGE_SIZE, answer(offset == 0 ? key : null, isFirstRequest, net));
    }

    private LoadCallback answer(final String keepKey, final boolean isFirstRequest, final IMiniAppListNetDataChangeListener net) {
        return new LoadCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onLoadSuccess(Object result) {
                // Any result that is not a List, null included, becomes an empty page, and that
                // empty page is kept too when keepKey is set.
                final List<MiniAppListItemModel> page = result instanceof List
                        ? new ArrayList<>((List<MiniAppListItemModel>) result) : new ArrayList<MiniAppListItemModel>();
                if (keepKey != null) {
                    localLists.put(keepKey, page);
                }
                deliver(page);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
                // Failures keep nothing, so the earlier kept list is still shown on the next load.
                deliver(new ArrayList<MiniAppListItemModel>());
            }

            private void deliver(final List<MiniAppListItemModel> page) {
                // Posted so the listener runs on the main handler's thread whatever thread the RPC
                // answers on.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        net.onNetDataChanged(isFirstRequest, page);
                    }
                });
            }
        };
    }
}
