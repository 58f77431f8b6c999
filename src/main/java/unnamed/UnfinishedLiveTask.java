package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

/**
 * Asks the server about the live the anchor did not end; when it is still going on, the
 * continue/stop sheet shows. The callback (named for the permission check) learns whether a
 * screen could show it.
 */
public final class UnfinishedLiveTask implements Runnable {
    final UnfinishedLiveInfo info;
    final Callback<Boolean> permissionResult;

    public UnfinishedLiveTask(UnfinishedLiveInfo info, Callback<Boolean> callback) {
        this.info = info;
        this.permissionResult = callback;
    }

    @Override
    public void run() {
        int type = info.unifyLiveType == null ? 2 : info.unifyLiveType;
        StartLiveUtils.checkLivePermissionRpc(info.liveUuid, type, null, null, new Callback<LivePermissionResult>() {
            @Override
            public void onSuccess(LivePermissionResult result) {
                if (result == null || result.liveInfo == null) {
                    LiveLogger.log("UnfinishedLiveTask: nothing to continue");
                    CallbackUtils.onSuccess(permissionResult, false);
                    return;
                }
                new UnfinishedLiveSheetTask(UnfinishedLiveTask.this, result).run();
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("UnfinishedLiveTask: code=", code, "; reason=", reason);
                CallbackUtils.onSuccess(permissionResult, false);
            }

            @Override
            public void onProgress(LivePermissionResult data, int progress) {
            }
        });
    }
}
