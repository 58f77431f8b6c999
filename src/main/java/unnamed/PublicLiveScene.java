package unnamed;

import android.text.TextUtils;

import com.alibaba.android.avbase.barrage.plugin.IBarragePlugin;
import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.wukong.Callback;

/**
 * The full-screen scene of a public live. Its detail (live info, whether it is a replay or a
 * notice yet) comes from the live server.
 */
public final class PublicLiveScene implements ILiveScene {
    private int dataChanges;
    private final PluginManager plugins = new PluginManager(LiveEnvironment.INSTANCE.get().getRoomState());
    private final IBarragePlugin barrage = new LegacyBarragePlugin();

    /** The detail of live uuid; forRevert reads it as it was (for lives since ended). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void fetchLiveDetail(boolean forRevert, String uuid, Callback callback) {
        if (TextUtils.isEmpty(uuid)) {
            LiveRpcFacade.notifyRpcError(callback);
            return;
        }
        LiveLogger.log("PublicLiveScene-fetchLiveDetail: ", uuid, " forRevert=", forRevert);
        LiveRpcFacade.getLiveDetailForRevert(uuid, (Callback<LiveDetailObject>) callback);
    }

    @Override
    public void onDataChanged() {
        dataChanges++;
    }

    /** How often the live's data changed while the scene showed it. */
    public int getDataChanges() {
        return dataChanges;
    }

    @Override
    public boolean useNewFull() {
        return false;
    }

    @Override
    public PluginManager getPluginManager() {
        return plugins;
    }

    @Override
    public IBarragePlugin getBarragePlugin() {
        return barrage;
    }
}
